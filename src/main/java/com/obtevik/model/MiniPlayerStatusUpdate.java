/*
 * Callback contract that adds close, card-data, full-screen, start and completion events to the
 * player status updates it extends.
 */
package com.obtevik.model;

public interface MiniPlayerStatusUpdate extends PlayerStatusUpdate {

    void onClosePlayer();

    void onUpdatePlayerData(CardData data);

    void onChangeCardData(CardData data);

    void onFullScreen(boolean isFullScreenMode);

    void onPlayerStarted(boolean isPlayerStarted);

    void onCompleted(boolean isCompleted);
}

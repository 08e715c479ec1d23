/*
 * Mutable holder for the listeners, handlers, track and player objects of a playback session;
 * canceled is volatile, so a cancel set on one thread is seen by others.
 */
package app.player;

import app.network.ContextHolder;
import app.playback.PlaybackHandler;
import app.ui.nav.ContentTrack;

import com.brimevo.obtevik.ui.fragment.AppCallbackHandler;

public final class PlaybackContext {
    public ContextHolder adListener;
    public AppCallbackHandler fragmentHost;
    public PlaybackHandler settings;
    public PlaybackHandler timeout;
    public volatile boolean canceled;
    public ContentTrack playerInfo;
    public ContentTrack contentInfo;
    public VideoPlayer sessionInfo;

}

/*
 * Callback contract for home content to report actions, card selection, loaded carousel info,
 * loading changes, results and dismissal.
 */
package com.brimevo.obtevik.ui.fragment;

import com.obtevik.model.CardData;
import com.obtevik.model.CarouselInfoData;

public interface HomeContentListener {
    void onAction();

    void onCardSelected(CardData cardData, boolean autoSelected);

    void onCarouselInfoLoaded(CarouselInfoData carouselInfoData);

    void onDismiss();

    void onLoadingChanged(boolean isLoading);

    void onResult(Boolean bool);
}

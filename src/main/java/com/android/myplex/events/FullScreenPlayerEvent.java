/*
 * Event carrying a CardData and, when the two-argument constructor is used, a CarouselInfoData;
 * the one-argument constructor leaves carouselInfoData null.
 */
package com.android.myplex.events;

import com.obtevik.model.CardData;
import com.obtevik.model.CarouselInfoData;

public class FullScreenPlayerEvent {
    public CardData cardData;
    public CarouselInfoData carouselInfoData;
    public FullScreenPlayerEvent(CardData cardData,CarouselInfoData carouselInfoData) {
        this.cardData = cardData;
        this.carouselInfoData = carouselInfoData;
    }
    public FullScreenPlayerEvent(CardData cardData) {
        this.cardData = cardData;
    }
}

/*
 * Event carrying a CardData and, with the two-argument constructor, its CarouselInfoData;
 * otherwise that stays null.
 */
package com.android.myplex.events;

import com.obtevik.model.CardData;
import com.obtevik.model.CarouselInfoData;

public class ContentDetailEvent {
    public CardData cardData;
    public CarouselInfoData carouselInfoData;
    /**
     * Neither constructor sets source or sourceDetails, so they stay null until a sender assigns
     * them.
     */
    public String source;
    public String sourceDetails;

    public ContentDetailEvent(CardData cardData,CarouselInfoData carouselInfoData) {
        this.cardData = cardData;
        this.carouselInfoData = carouselInfoData;
    }
    public ContentDetailEvent(CardData cardData) {
        this.cardData = cardData;
    }
}

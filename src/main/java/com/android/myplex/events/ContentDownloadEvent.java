/*
 * Event object carrying one CardData, set at construction.
 */
package com.android.myplex.events;

import com.obtevik.model.CardData;

public class ContentDownloadEvent {
    public CardData cardData;
    public  ContentDownloadEvent(CardData cardData){
        this.cardData=cardData;
    }
}

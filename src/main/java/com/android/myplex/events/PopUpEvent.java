/*
 * Event carrying a Point and a CardData, plus optionally a ServiceResponseCheckForContent listener
 * and a favourite-section flag; the three constructors set progressively more of these, leaving
 * the rest null or false.
 */
package com.android.myplex.events;

import android.graphics.Point;

import com.android.myplex.utils.listener.ServiceResponseCheckForContent;
import com.obtevik.model.CardData;

public class PopUpEvent {
    /**
     * Every constructor overwrites this default Point with the argument, so p is null if null is
     * passed.
     */
    public Point p=new Point();
    public CardData cardData;

    public ServiceResponseCheckForContent listenerForFavouriteContent;

    /**
     * Only the four-argument constructor sets this; otherwise it stays false.
     */
    public boolean isComingFromFavouriteSection=false;

    public PopUpEvent(Point p, CardData cardData) {
        this.cardData=cardData;
        this.p=p;
    }
    public PopUpEvent(Point p, CardData cardData,ServiceResponseCheckForContent listenerForFavouriteContent) {
        this.cardData=cardData;
        this.p=p;
        this.listenerForFavouriteContent=listenerForFavouriteContent;
    }
    public PopUpEvent(Point p, CardData cardData,ServiceResponseCheckForContent listenerForFavouriteContent,boolean isComingFromFavouriteSection) {
        this.cardData=cardData;
        this.p=p;
        this.listenerForFavouriteContent=listenerForFavouriteContent;
        this.isComingFromFavouriteSection=isComingFromFavouriteSection;
    }

}

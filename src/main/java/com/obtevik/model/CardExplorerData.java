package com.obtevik.model;

import java.io.Serializable;

public class CardExplorerData implements Serializable {
    public CardData cardDataToSubscribe;
}

package com.obtevik.model;

import java.io.Serializable;

public class CardDataImagesItem implements Serializable {
    public String link;
    public String type;
    public String profile;
}

package com.obtevik.model;

import java.io.Serializable;

public class CardDataRelatedCastItem implements Serializable {
    public String name;
    public java.util.List<String> types;
}

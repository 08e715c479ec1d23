package com.obtevik.model;

import java.io.Serializable;

public class CardDataGenre implements Serializable {
    public String name;
}

package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

public class CardDataImages implements Serializable {
    public List<CardDataImagesItem> values;
}

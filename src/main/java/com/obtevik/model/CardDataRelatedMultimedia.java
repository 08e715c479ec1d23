package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

public class CardDataRelatedMultimedia implements Serializable {
    public List<CardDataRelatedMultimediaItem> values;
}

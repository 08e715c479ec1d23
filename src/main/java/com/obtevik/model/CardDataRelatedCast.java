package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

public class CardDataRelatedCast implements Serializable {
    public List<CardDataRelatedCastItem> values;
}

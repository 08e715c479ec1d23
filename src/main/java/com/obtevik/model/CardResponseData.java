package com.obtevik.model;

import java.util.List;

public class CardResponseData extends BaseResponseData {
    public List<CardData> results;
}

package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

public class CardDataContent implements Serializable {
    public List<CardDataGenre> genre;
    public List<String> language;
    public String categoryType;
    public String contentCreater;
    public String rightsHolder;
    public String videoQuality;
    public String duration;
    public String releaseDate;
    public String categoryName;
    public String serialNo;
}

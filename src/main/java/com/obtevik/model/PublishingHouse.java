package com.obtevik.model;

import java.io.Serializable;

public class PublishingHouse implements Serializable {
    public int publishingHouseId;
    public String publishingHouseName;
}

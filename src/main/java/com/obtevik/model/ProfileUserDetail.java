package com.obtevik.model;

import java.util.List;

public class ProfileUserDetail {
    public int _id;
    public int parent_id;
    public String name;
    public String first;
    public String image;
    public String language;
    public List<String> languages;
    public String authenticationType;
    public String maturityRestrictions;
    public boolean isKid;
    public boolean isPinEnabled;
}

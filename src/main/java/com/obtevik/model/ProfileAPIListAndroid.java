package com.obtevik.model;

import java.io.Serializable;

/**
 * One profile-screen section: display name, layout, type, publisher id, ordering, language, page
 * count and a view-all flag.
 */
public class ProfileAPIListAndroid implements Serializable {
    public String displayName;
    public String layoutType;
    public String type;
    public String publishingHouseId;
    public String orderBy;
    public String language;
    public int pageCount;
    public boolean viewAll;
}

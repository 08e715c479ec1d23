package com.obtevik.model;

import java.io.Serializable;

/**
 * One search carousel or filter option with its checked state, publisher id, layout and search
 * fields.
 */
public class SearchFilterResponse implements Serializable {
    public boolean isChecked;
    public String publishingHouseId;
    public String displayName;
    public String layoutType;
    public String searchFields;
    public String key;
}

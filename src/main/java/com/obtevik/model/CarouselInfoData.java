package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

/** One row (carousel) of a menu: its name for the content call, paging and load state. */
public class CarouselInfoData implements Serializable {
    public String name;
    public String title;
    public String analyticalTitle;
    public String layoutType;
    public boolean enableShowAll;
    public int pageSize;
    public int startIndex = 1; // the page last asked for: pages count from 1, as the app pages elsewhere
    public List<CardDataImagesItem> images;
    public transient List<CardData> listCarouselData;
    public transient RequestState requestState = RequestState.NOT_LOADED;

    public String getLayoutType() { return layoutType; }

    /** The first xxhdpi icon of the row, its "{ICON}" placeholder set to selected or unselected. */
    public String getIconUrl(boolean selected) {
        if (images != null)
            for (CardDataImagesItem i : images)
                if ("icon".equalsIgnoreCase(i.type) && "xxhdpi".equalsIgnoreCase(i.profile) && i.link != null)
                    return i.link.replace("{ICON}", selected ? "selected" : "unselected");
        return null;
    }
}

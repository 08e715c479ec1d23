package com.brimevo.obtevik.model;

import java.io.Serializable;

/** Written from its caller (MovieCardPresenter): a cast member card, shown with its photo and name. */
public class RelatedCast implements Serializable {
    public String name;
    public String imageLink;

    public String getName() {
        return name;
    }

    public String getImageLink() {
        return imageLink;
    }
}

package com.obtevik.model;

import java.io.Serializable;

public class PreviewDataValues implements Serializable {
    public String link;
    public String alternateLink;
    public String maxPreviews;
    public String layoutType;
    public String previewType;
}

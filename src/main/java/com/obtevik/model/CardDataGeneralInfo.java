package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

public class CardDataGeneralInfo implements Serializable {
    public String _id;
    public String type;
    public String title;
    public String displayTitle;
    public String description;
    public String briefDescription;
    public String relatedTitle;
    public String tagLine;
    public String altLanguage;
    public String altGenre;
    public String actionURL;
    public String contentStatusTag = "";
    public String preferredCdn;
    public String category;
    public String studioDescription;
    public String actionType;
    public String streamType;
    public String seasonId;
    public String seasonNo;
    public String seriesId;
    public String tmdbseason_id;
    public String isHdr;
    public String isHdr10;
    public String isHdr10plus;
    public String isDolby;
    public String isAtmos;
    public String isDolbyvision;
    public boolean isSellable;
    public boolean videoAvailable;
    public boolean showWatermark;
    public int autoPlayDuration;
    public List<String> contentRights;
    public List<LanguageTitleData> altTitle;
    public List<LanguageTitleData> altDescription;
    public List<LanguageTitleData> alternateRelatedTitle;
    public DisplayTabs showDisplayTabs;

    public String getAltTitle(String language) {
        String alt = pick(altTitle, language, true);
        return alt != null ? alt : title;
    }

    public String getAltDescription(String language) {
        String alt = pick(altDescription, language, false);
        return alt != null ? alt : description;
    }

    public int getAutoPlayDuration() { return autoPlayDuration; }

    public boolean getShowWatermark() { return showWatermark; }

    private static String pick(List<LanguageTitleData> list, String language, boolean title) {
        if (list == null || language == null) return null;
        for (LanguageTitleData d : list)
            if (language.equalsIgnoreCase(d.language)) return title ? d.title : d.description;
        return null;
    }
}

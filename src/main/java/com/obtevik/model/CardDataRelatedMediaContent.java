/*
 * Holds a media item's related content as public fields, from nested content, images and cast to
 * packages and child cards. getGenre derives a slash-joined label from the nested content's genre
 * list. httpSource starts as ONLINE and downloadData holds any download information for the item.
 */
package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

/**
 * @description object class is used to parse the response of CardData object.
 */

public class CardDataRelatedMediaContent implements Serializable {
    /**
     * The httpSource field below uses CardData.HTTP_SOURCE, not this nested enum, so the two
     * types' values cannot be assigned to each other.
     */
    public enum HTTP_SOURCE {
        CACHE,
        CACHE_REFRESH_NEEDED,
        ONLINE
    }
    public static final String TAG = "CardData";

    public String _expiresAt;
    public int pageIndex;
    public String _lastModifiedAt;
    public String _aid;
    public CardDataVideos videos;
    public String liveTv;
    public String promoText;
    public List<LanguageTitleData> altTitle;
    public String globalServiceId;
    public String nextProgram;
    public String globalServiceName;
    public String duration;
    public String categoryName;
    public CardDataComments comments;
    public CardDataRelatedCast relatedCast;
    public CardDataCriticReviews criticReviews;
    public CardDataImages images;
    public String contentProvider;
    public VideoInfo videoInfo;
    public CardDataRelatedMultimedia relatedMultimedia;
    public CardDataContent content;
    public String _id;
    public CardDataSimilarContent similarContent;
    public String endDate;
    public CardDataUserReviews userReviews;
    public CardDataGeneralInfo generalInfo;
    public PublishingHouse publishingHouse;
    public CardDataRelatedContent relatedContent;
    public StartDate startDate;
    public List<CardDataAwards> awards;

    public CardDataCurrentUserData currentUserData;
    public List<CardDataPackages> packages;
    public MatchInfo matchInfo;

    /**
     * Returns null when content is null, an empty string when the genre list is null or empty, and
     * otherwise the names joined by slashes, e.g. genres Drama and Comedy give "Drama/Comedy"; a
     * genre with a null name adds the text "null".
     */
    public String getGenre() {
        if(content != null) {
            StringBuilder sb = new StringBuilder();
            if (content.genre != null && content.genre.size() > 0) {
                for (CardDataGenre genre : content.genre) {
                    // The slash goes in only once something is already in the builder, so the
                    // result never starts with a separator.
                    if (sb.length() != 0) {
                        sb.append("/");
                    }
                    sb.append(genre.name);
                }
            }
            return sb.toString();
        }
        return null;
    }
    public List<CardData> childs;

    /**
     * Download state codes 1 to 3, for in progress, complete and failed.
     */
    public static final int ESTDOWNLOADINPROGRESS = 1;
    public static final int ESTDOWNLOADCOMPLETE = 2;
    public static final int ESTDOWNLOADFAILED = 3;
    /**
     * Stays ONLINE unless a caller sets a different source.
     */
    public CardData.HTTP_SOURCE httpSource = CardData.HTTP_SOURCE.ONLINE;
    public CardDownloadData downloadData;
}

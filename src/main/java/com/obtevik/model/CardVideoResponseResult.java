package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * @description object class is used to parse the response of CardVideoResponseResult object.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CardVideoResponseResult {
    public CardDataContent content;
    public CardDataGeneralInfo generalInfo;
    public PublishingHouse publishingHouse;
    public CardResponseVideoData videos;
    public CardDataRelatedCast relatedCast;
    public CardResponseSubtitleData subtitles;
    public String thumbnailSeekPreview;
    /**
     * Defaults to 0 when the key is absent, which cannot be told apart from a real zero.
     */
    public int elapsed_time;
}

package com.obtevik.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One content item (movie, show, episode, channel, programme) as the API returns it. */
public class CardData implements Serializable {
    public enum HTTP_SOURCE { CACHE, CACHE_REFRESH_NEEDED, ONLINE }

    public String _id;
    public String title;
    public String startDate;
    public String endDate;
    public String globalServiceId;
    public String globalServiceName;
    public String trackingId;
    public String thumbnailSeekPreview;
    public String customPlaylistSource;
    public CardDataGeneralInfo generalInfo;
    public CardDataContent content;
    public CardDataImages images;
    public CardDataVideos videos;
    public CardDataSubtitles subtitles;
    public CardDataRelatedCast relatedCast;
    public CardDataRelatedMultimedia relatedMultimedia;
    public PreviewData previews;
    public PublishingHouse publishingHouse;
    public int elapsedTime;
    public int elapsed_time;
    public int carouselPosition;
    public int contentPosition;
    public int rankPos;
    public int startIndex;
    public boolean isAutoPlay;
    public boolean isLoadMoreAvailable;
    public boolean isLoadMoreRequest;
    public boolean freeType;
    public boolean isFavourite;
    public String appAction;
    public String showDolby;
    public String carouselName;
    public String carouselTitle;
    public String source;
    public String sourceDetails;
    public String sourceNew;
    public String sourceDetailsNew;
    public String link;
    public String subtitle;
    public String cdnType;
    public String drmToken;
    public String streamingProfile;
    public CarouselName liveCarouselName;

    private boolean isType(String type) {
        return generalInfo != null && type.equalsIgnoreCase(generalInfo.type);
    }

    public boolean isLive() { return isType("live"); }

    public boolean isProgram() { return isType("program"); }

    public boolean isLiveOrProgram() { return isLive() || isProgram(); }

    public boolean isMovie() { return isType("movie"); }

    public boolean isVideo() { return isType("video") || isType("vod"); }

    public boolean isMusicVideo() { return isType("musicvideo"); }

    public boolean isTVEpisode() { return isType("tvepisode"); }

    public boolean isTVSeries() { return isType("tvseries"); }

    public boolean isTVShow() { return isType("vodcategory") || isType("vodchannel") || isType("vodyoutubechannel") || isType("tvseason"); }

    public boolean isLoadingCard() { return generalInfo != null && "loading".equals(generalInfo.type); } // the placeholder RowRefreshRunnable adds

    public String getTitle() { return generalInfo != null && generalInfo.title != null ? generalInfo.title : title; }

    public String getdisplayTitle() {
        return generalInfo != null && !TextUtils.isEmpty(generalInfo.displayTitle) ? generalInfo.displayTitle : getTitle();
    }

    public String getDescription() { return generalInfo == null ? null : generalInfo.description; }

    public String getBriefDescription() { return generalInfo == null ? null : generalInfo.briefDescription; }

    public String getGenre() {
        if (content == null || content.genre == null) return null;
        List<String> names = new ArrayList<>();
        for (CardDataGenre g : content.genre) names.add(g.name);
        return TextUtils.join("/", names);
    }

    public String getLanguage() {
        return content == null || content.language == null ? null : TextUtils.join(",", content.language);
    }

    public String getReleaseYear() {
        return content == null || content.releaseDate == null || content.releaseDate.length() < 4 ? null : content.releaseDate.substring(0, 4);
    }

    public String getCastMembers() {
        if (relatedCast == null || relatedCast.values == null) return null;
        List<String> names = new ArrayList<>();
        for (CardDataRelatedCastItem c : relatedCast.values) names.add(c.name);
        return TextUtils.join(", ", names);
    }

    public String getImageLink(String type) {
        if (images == null || images.values == null) return null;
        for (CardDataImagesItem i : images.values) if (type.equalsIgnoreCase(i.type)) return i.link;
        return null;
    }

    public String getRankingImageUrl() { return getImageLink("ranking"); }

    public int getRankPos() { return rankPos; }

    /** The content duration ("HH:MM:SS" or "MM:SS") in seconds, 0 when absent. */
    public int calculateElapsedTimeInSeconds() {
        if (content == null || TextUtils.isEmpty(content.duration)) return 0;
        int seconds = 0;
        try {
            for (String part : content.duration.split(":")) seconds = seconds * 60 + Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    public String convertTimeToMinutes() {
        int seconds = calculateElapsedTimeInSeconds();
        return seconds <= 0 ? "" : (seconds + 59) / 60 + " min";
    }

    public String getGlobalServiceId() { return globalServiceId; }

    /** Free when the card's content rights hold "avod", as the rows mark it (setFreeType). */
    public boolean getFreeType() { return freeType || generalInfo != null && generalInfo.contentRights != null && generalInfo.contentRights.contains("avod"); }

    public void setFreeType(boolean freeType) { this.freeType = freeType; }

    public String getCarouselName() { return carouselName; }

    public void setCarouselName(String name) { carouselName = name; }

    public String getCarouselTitle() { return carouselTitle; }

    public CarouselName getLiveCarouselName() { return liveCarouselName; }

    public void setLiveCarouselName(CarouselName name) { liveCarouselName = name; }

    public void setCarouselPosition(int position) { carouselPosition = position; }

    public int getCarouselPosition() { return carouselPosition; }

    public int getContentPosition() { return contentPosition; }

    public String getSubtitle() { return subtitle; }

    public String getSeasonNo() { return generalInfo == null ? null : generalInfo.seasonNo; }

    public String getShowDolby() { return showDolby; }

    public boolean isVideoAlbum() { return isType("videoalbum"); }

    public void setContentPosition(int position) { contentPosition = position; }

    public String getSource() { return source; }

    public void setSource(String source) { this.source = source; }

    public String getSourceDetails() { return sourceDetails; }

    public void setSourceDetails(String sourceDetails) { this.sourceDetails = sourceDetails; }

    public String getSourceNew() { return sourceNew; }

    public void setSourceNew(String sourceNew) { this.sourceNew = sourceNew; }

    public String getSourceDetailsNew() { return sourceDetailsNew; }

    public void setSourceDetailsNew(String sourceDetailsNew) { this.sourceDetailsNew = sourceDetailsNew; }

    public void setLink(String link) { this.link = link; }

    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    public void setCdnType(String cdnType) { this.cdnType = cdnType; }

    public void setDrmToken(String drmToken) { this.drmToken = drmToken; }

    public void setStreamingProfile(String profile) { streamingProfile = profile; }
}

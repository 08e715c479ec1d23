/*
 * Carries the data for one media item as public fields with getters and setters, and is
 * Serializable so a whole Movie, with its nested image holder and card, can be written out and
 * read back. Most accessors only store or return a field. The real work sits in getDuration, which
 * parses the stored duration string into milliseconds on each call, and in the two URI helpers,
 * which turn image URL strings into URI objects or null. A static counter, count, is shared by
 * every instance and changes only through incCount.
 */
package com.brimevo.obtevik.model;

import com.obtevik.model.CardData;
import com.obtevik.model.CarouselName;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class Movie implements Serializable {

    /**
     * Pinning the serial version keeps Movie objects written by one build readable by another
     * while the fields stay compatible; changing the number makes older serialized data throw
     * InvalidClassException.
     */
    static final long serialVersionUID = 727566175075960653L;
    /**
     * Static, so Java serialization skips it and one value is shared by all instances in the
     * process; only incCount changes it, by one per call, and nothing here links it to id.
     */
    public static long count = 0;
    public long id;
    public String title;
    public String description;
    public String bgImageUrl;
    public String cardImageUrl;
    public String videoUrl;
    public String studio;
    public String category;
    public String source;
    public String streamingProfile;
    public String cdnType;
    public String drmToken;
    /**
     * Raw duration text; setDuration stores it unchecked, so a malformed value fails only when
     * getDuration parses it.
     */
    public String duration;
    public String globalServiceName;
    public String globalServiceId;
    public String startDate;
    public String endDate;
    public String carouselName;
    public int elapsedTime;
    public CarouselName liveCarouselName;
    public String hd;
    public String carouselTitle;
    /**
     * Java serialization writes every non-null object field, including this holder, cardData,
     * liveCarouselName and the actorsList instance, so each must be Serializable or writeObject
     * throws NotSerializableException.
     */
    public MovieImagesHolder movieImagesHolder;
    public String releaseDate;
    public String genre;
    public boolean freeType;
    public String type;
    public String language;
    public String subtitle;
    public String sourceDetails;
    public String showDolby;
    public boolean showSubTitle;
    public String subTitleURL;
    public String showWatermark;
    public int publishingHouseId;
    public List<String> actorsList;
    /** The card this movie was made from (CallbackBridge.toMovies): its details open with it. */
    public CardData cardData;

    public static long getCount() {
        return Movie.count;
    }

    public static void incCount() {
        Movie.count++;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBackgroundImageUrl() {
        return bgImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.bgImageUrl = backgroundImageUrl;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getStudio() {
        return studio;
    }

    public void setStudio(String studio) {
        this.studio = studio;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStreamingProfile() {
        return streamingProfile;
    }

    public void setStreamingProfile(String streamingProfile) {
        this.streamingProfile = streamingProfile;
    }

    public String getCdnType() {
        return cdnType;
    }

    public void setCdnType(String cdnType) {
        this.cdnType = cdnType;
    }

    /**
     * Returns null both when no URL is set and when the text is not valid URI syntax, for example
     * a URL containing a space, so callers cannot tell the two cases apart.
     */
    public URI getBackgroundImageURI() {
        try {
            String uri = getBackgroundImageUrl();
            if (uri == null)
                return null;
            return new URI(uri);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * Same rule as getBackgroundImageURI, applied to the card image URL.
     */
    public URI getCardImageURI() {
        try {
            String uri = getCardImageUrl();
            if (uri == null)
                return null;
            return new URI(uri);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public String getGlobalServiceName() {
        return globalServiceName;
    }

    public void setGlobalServiceName(String globalServiceName) {
        this.globalServiceName = globalServiceName;
    }

    /**
     * Expects text that getDuration can parse: a 'T', then hours, minutes and seconds separated by
     * colons, then a '.'.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getGlobalServiceId() {
        return globalServiceId;
    }

    public void setGlobalServiceId(String globalServiceId) {
        this.globalServiceId = globalServiceId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public CarouselName getLiveCarouselName() {
        return liveCarouselName;
    }

    public void setLiveCarouselName(CarouselName liveCarouselName) {
        this.liveCarouselName = liveCarouselName;
    }

    public String getCarouselName() {
        return carouselName;
    }

    public void setCarouselName(String carouselName) {
        this.carouselName = carouselName;
    }

    /**
     * Covers only some fields and leaves out drmToken, duration, language, the subtitle settings
     * and others; movieImagesHolder prints as a class name and hash code, since MovieImagesHolder
     * has no toString.
     */
    @Override
    public String toString() {
        return "Movie{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", bgImageUrl='" + bgImageUrl + '\'' +
                ", cardImageUrl='" + cardImageUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", studio='" + studio + '\'' +
                ", category='" + category + '\'' +
                ", globalServiceId='" + globalServiceId + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", movieImagesHolder=" + movieImagesHolder +
                ", carouselName=" + carouselName +
                '}';
    }

    /**
     * Parses the time part ("...THH:MM:SS.xxx") of the duration into milliseconds.
     */
    public int getDuration() {
        // A null duration throws NullPointerException at the first indexOf.
        String string = duration;
        // Hours start right after the first 'T'; with no 'T' the index is -1 and parsing starts at
        // the beginning of the string.
        int tNdx = string.indexOf('T');
        int hNdx = string.indexOf(':');
        // The first and last colons bound the minutes; with only one colon they coincide, the
        // minutes substring is empty and parseInt throws NumberFormatException.
        int mNdx = string.lastIndexOf(':');
        // The first '.' ends the seconds, and anything after it, such as milliseconds, is dropped;
        // without a '.' the index is -1 and substring throws StringIndexOutOfBoundsException.
        int sNdx = string.indexOf('.');
        int hours = Integer.parseInt(string.substring(tNdx + 1, hNdx));
        int mins = Integer.parseInt(string.substring(hNdx + 1, mNdx));
        int secs = Integer.parseInt(string.substring(mNdx + 1, sNdx));
        // For "T01:30:05.000" the T is at 0, the colons at 3 and 6 and the dot at 9, giving 1
        // hour, 30 minutes and 5 seconds, so 3,600,000 + 1,800,000 + 5,000 = 5,405,000 ms. The sum
        // is an int, so results past Integer.MAX_VALUE, reached at about 596 hours 31 minutes,
        // overflow to wrong values.
        return 1000 * secs + 1000 * 60 * mins + 1000 * 3600 * hours;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public String getCarouselTitle() {
        return carouselTitle;
    }

    public void setCarouselTitle(String carouselTitle) {
        this.carouselTitle = carouselTitle;
    }

    public MovieImagesHolder getMovieImagesHolder() {
        return movieImagesHolder;
    }

    public void setMovieImagesHolder(MovieImagesHolder movieImagesHolder) {
        this.movieImagesHolder = movieImagesHolder;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public boolean getFreeType() {
        return freeType;
    }

    /**
     * Returns the value it was given, so the call can sit inline in an expression.
     */
    public boolean setFreeType(boolean freeType) {
        this.freeType = freeType;
        return freeType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSourceDetails() {
        return sourceDetails;
    }

    public void setSourceDetails(String sourceDetails) {
        this.sourceDetails = sourceDetails;
    }

    public String getDrmToken() {
        return drmToken;
    }

    public void setDrmToken(String drmToken) {
        this.drmToken = drmToken;
    }

    public String getShowDolby() {
        return showDolby;
    }

    public void setShowDolby(String showDolby) {
        this.showDolby = showDolby;
    }

    public boolean isShowSubTitle() {
        return showSubTitle;
    }

    public void setShowSubTitle(boolean showSubTitle) {
        this.showSubTitle = showSubTitle;

    }

    public String getSubTitleURL() {
        return subTitleURL;
    }

    public void setSubTitleURL(String subTitleURL) {
        this.subTitleURL = subTitleURL;
    }

    public String getShowWatermark() {
        return showWatermark;
    }

    public void setShowWatermark(String showWatermark) {
        this.showWatermark = showWatermark;
    }
}

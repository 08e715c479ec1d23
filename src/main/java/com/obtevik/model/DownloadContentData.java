package com.obtevik.model;

import java.io.Serializable;

/**
 * Serializable bundle of everything one offline download needs: media URLs, file names, DRM token
 * and licence URL, user agent, subtitle link and a Wi-Fi-only flag.
 */
public class DownloadContentData implements Serializable {
    public String aUrl;
    public boolean shouldDownloadOnWifi;
    public String size;
    public String fileName;
    public String audioFileName;
    public String videoFileName;
    public String drmToken;
    public String drmLicenseUrl;
    public String userAgent;
    public String subtitleLink;
    public String mAudioUrl;
    public String mVideoUrl;
    /**
     * Java serialization of this object fails unless the CardData it refers to is serializable
     * too.
     */
    public CardData aMovieData;
}

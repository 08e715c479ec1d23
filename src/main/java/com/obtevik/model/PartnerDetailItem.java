package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

/**
 * Settings for one content partner: logos, watermark, subtitle options, package name, playback
 * order and web-view close text.
 */
public class PartnerDetailItem implements Serializable {
    public String imageURL;
    public List<String> logoEnabledLayouts;
    /**
     * Both subtitle flags start as false when no value is assigned.
     */
    public boolean subtitlesEnabled = false;
    public String name;
    public boolean loadSubtitleFromManifest = false;
    public String playerWatermarkURL;
    public String packageName;
    public String episodePlaybackOrder;
    public String webViewCloseString;

    /**
     * Prints only the name, image URL, subtitle flag and watermark URL, leaving the other fields
     * out.
     */
    @Override
    public String toString() {
        return "PartnerDetailItem name: " + name + " imageURL: " + imageURL + " subtitlesEnabled " + subtitlesEnabled
                + " playerWatermarkURL " + playerWatermarkURL;
    }
}

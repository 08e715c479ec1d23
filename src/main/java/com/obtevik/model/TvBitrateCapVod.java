/*
 * Serializable holder for five bitrate-group objects.
 */
package com.obtevik.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TvBitrateCapVod implements Serializable {
    public Sdbitrate sd_bitrate;
    public Hdbitrate hd_bitrate;
    public Dvbitrate dv_bitrate;
    public Hdrbitrate hdr_bitrate;
    /**
     * Java identifiers cannot begin with a digit, so Gson maps the key "4k_bitrate" onto this
     * field.
     */
    @SerializedName("4k_bitrate")
    public UltraHdResolution uhd_bitrate;
}

/*
 * Jackson model grouping four bitrate objects, one per field; unknown JSON keys are ignored.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TVBitrateCapLive implements Serializable {
    public Sdbitrate sd_bitrate;
    public Hdbitrate hd_bitrate;
    public Dvbitrate dv_bitrate;
    public Hdrbitrate hdr_bitrate;
}

/*
 * Pairs HD and SD bitrate caps for video on demand; Jackson skips unknown JSON properties when
 * binding it.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MobileBitrateCapVod implements Serializable {

    public Hdbitrate hd_bitrate;
    public Sdbitrate sd_bitrate;

}

/*
 * Serializable holder, used by Movie, for four image URL strings (thumbnail, preview, cover poster
 * and square image), reached only through accessors.
 */
package com.brimevo.obtevik.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape, and adding or
 * removing a field stops Movie data serialized earlier from reading back.
 */
public class MovieImagesHolder implements Serializable {

    private String thumbnail;
    private String preview;
    private String coverPoster;
    private String squareImage;

    public String getCoverPoster() {
        return coverPoster;
    }

    public String getPreview() {
        return preview;
    }

    public String getSquareImage() {
        return squareImage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setCoverPoster(String coverPoster) {
        this.coverPoster = coverPoster;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setSquareImage(String squareImage) {
        this.squareImage = squareImage;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}

/*
 * Gson model pairing a language string with the artist carousel entries read from the
 * artistcarousel key; the list stays null if that key is absent.
 */
package com.brimevo.obtevik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArtistConfig {

    @SerializedName("language")
    @Expose
    public String language;
    @SerializedName("artistcarousel")
    @Expose
    public List<Artistcarousel> artistcarousel = null;

}

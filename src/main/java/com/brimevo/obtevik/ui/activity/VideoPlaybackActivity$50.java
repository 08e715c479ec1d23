/*
 * Keeps List<CardData> as a generic type Gson can read despite erasure.
 */
package com.brimevo.obtevik.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.obtevik.model.CardData;

import java.util.List;

class VideoPlaybackActivity$50 extends TypeToken<List<CardData>> {
    public VideoPlaybackActivity$50() {}
}

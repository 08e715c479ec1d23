package analytics;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.View;

import com.brimevo.obtevik.ui.activity.PlayerEventListener;

import java.util.Map;

/** What the player wrapper is built from: source, DRM headers, bitrate bounds, views, subtitles. */
public final class PlayerConfig {
    public Context context;
    public String url;
    public String baseUrl;
    public String authorization;
    public Map<String, String> headers;
    public PlayerEventListener callbacks;
    public int maxBitrate;
    public int minBitrate;
    public View view;
    public SurfaceHolder surfaceHolder;
    public String subtitleUrl;
    public String subtitleMimeType;
    public String subtitleLanguage;
}

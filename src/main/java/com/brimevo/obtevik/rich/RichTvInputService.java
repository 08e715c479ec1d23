package com.brimevo.obtevik.rich;

import android.content.Context;
import android.media.tv.TvInputService;
import android.net.Uri;
import android.view.Surface;

/** The app's TV input: channels synced by the EPG job are tuned here (the picture comes from the app's player). */
public class RichTvInputService extends TvInputService {
    @Override
    public Session onCreateSession(String inputId) {
        return new RichSession(this);
    }

    static final class RichSession extends Session {
        RichSession(Context context) { super(context); }
        @Override public void onRelease() { }
        @Override public boolean onSetSurface(Surface surface) { return true; }
        @Override public void onSetStreamVolume(float volume) { }
        @Override public void onSetCaptionEnabled(boolean enabled) { }
        @Override public boolean onTune(Uri channelUri) {
            notifyVideoAvailable();
            return true;
        }
    }
}

/*
 * Receives platform audio focus changes and reposts each one to the given handler as a
 * DispatchRunnable of kind 0 carrying this listener and the focus-change code.
 */
package app.dispatch;

import android.media.AudioManager;
import android.os.Handler;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusManager focusManager;

    public final Handler handler;

    public AudioFocusListener(AudioFocusManager focusManager, Handler handler) {
        this.focusManager = focusManager;
        this.handler = handler;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        this.handler.post(new DispatchRunnable(this, focusChange, 0));
    }
}

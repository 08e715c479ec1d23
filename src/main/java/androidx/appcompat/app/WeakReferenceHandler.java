package androidx.appcompat.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brimevo.obtevik.ui.fragment.PlaybackControlsFragment;

import java.lang.ref.WeakReference;

/** Written from its callers: the app's weak-reference handler; kind 1 hides the playback controls on MSG_HIDE. */
public final class WeakReferenceHandler extends Handler {
    public final int kind;
    public WeakReference owner;

    public WeakReferenceHandler(int kind) {
        super(Looper.getMainLooper());
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        Object target = owner == null ? null : owner.get();
        if (kind == 1 && msg.what == 1 && target != null) {
            ((PlaybackControlsFragment) target).hideControlsAndPreview();
        }
    }
}

package androidx.appcompat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.brimevo.obtevik.rich.RichSetupFragment;

/** The app's shared broadcast receiver: kind picks what a broadcast drives for its owner. */
public final class StatusReceiver extends BroadcastReceiver {
    public final Object owner;
    public final int kind;

    public StatusReceiver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 10:
                // EPG sync status for the TV input setup screen, handled on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> RichSetupFragment.onSyncStatus((RichSetupFragment) owner, intent));
                return;
            default:
        }
    }
}

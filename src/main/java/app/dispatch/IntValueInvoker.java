package app.dispatch;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

/**
 * Carries one int to every listener it is invoked on. Each listener must be a Player.Listener,
 * or the cast throws.
 */
public final class IntValueInvoker implements ListenerSet.Event {
    public final int value;

    public final int kind;

    public IntValueInvoker(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Kind 0 reports an audio session id change, any other kind a repeat mode change.
     */
    @Override
    public final void invoke(Object listener) {
        switch (kind) {
            case 0: {
                int value = this.value;
                Player.Listener playerEventListener = (Player.Listener) listener;
                playerEventListener.onAudioSessionIdChanged(value);
                break;
            }
            default: {
            int repeatMode = this.value;
            Player.Listener playerEventListener2 = (Player.Listener) listener;
            playerEventListener2.onRepeatModeChanged(repeatMode);
            }
        }
    }
}

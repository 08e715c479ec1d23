package app.dispatch;

import playercore.PlayerEventListener;
import playerutil.EventInvoker;

/**
 * Carries one int to every listener it is invoked on. Each listener must be a PlayerEventListener,
 * or the cast throws.
 */
public final class IntValueInvoker implements EventInvoker {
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
                PlayerEventListener playerEventListener = (PlayerEventListener) listener;
                playerEventListener.onAudioSessionIdChanged(value);
                break;
            }
            default: {
            int repeatMode = this.value;
            PlayerEventListener playerEventListener2 = (PlayerEventListener) listener;
            playerEventListener2.onRepeatModeChanged(repeatMode);
            }
        }
    }
}

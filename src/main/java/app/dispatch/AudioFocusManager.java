/*
 * Tracks audio focus for one player and scales that player's volume to match. setAudioAttributes
 * sets focusGain to 1 when attributes are present and 0 when they are null. requestFocus uses
 * focusGain, the playback state and playWhenReady to request, keep or abandon focus, and returns
 * -1, 0 or 1. Each outcome goes through updateFocusState, which records the new state and pushes a
 * rescaled volume to the player only when the multiplier changes. The AudioManager is looked up
 * lazily through a memoized supplier.
 */
package app.dispatch;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.util.Objects;

import playercore.AudioAttributes2;
import playerutil.Assertions;
import playerutil.Util;

public final class AudioFocusManager {
    public final AudioFocusListener focusListener;
    /**
     * Scale applied to the player's volume: 0.2 while focusState is 4 and 1.0 in every other
     * state.
     */
    public float volumeMultiplier = 1.0F;
    /**
     * Memoized, so the AudioManager is fetched from the context on the first get() and that same
     * instance is reused afterwards.
     */
    public final Supplier audioManagerSupplier;
    public AudioAttributes2 audioAttributes;
    /**
     * Built on API 26+ the first time focus is requested, then reused by later requests;
     * abandonFocus needs it to release focus on those versions.
     */
    public AudioFocusRequest focusRequest;
    public SurfaceEntry player;
    /**
     * 0 after construction or abandonment, 2 after a granted request, 1 after a refused one; the
     * value 4 lowers the volume.
     */
    public int focusState;
    /**
     * 1 when audio attributes are set and 0 when they are null; requestFocus only asks for focus
     * when this is 1.
     */
    public int focusGain;

    public AudioFocusManager(Context context, Handler handler, SurfaceEntry player) {
        this.audioManagerSupplier = Suppliers.memoize(new Device2(context, 0));
        this.player = player;
        this.focusListener = new AudioFocusListener(this, handler);
        this.focusState = 0;
    }

    public final void abandonFocus() {
        // States 0 and 1 mean no request can be outstanding, so there is nothing to release.
        if (this.focusState != 1 && this.focusState != 0) {
            int i = Util.SDK_INT;
            Supplier audioManager = this.audioManagerSupplier;
            if (i >= 26) {
                // A request that was never built was never sent, so there is nothing to abandon.
                if (this.focusRequest != null) {
                    Category.abandonFocusRequest(
                            (AudioManager) audioManager.get(),
                            this.focusRequest);
                }
            } else {
                ((AudioManager) audioManager.get()).abandonAudioFocus(this.focusListener);
            }
        }
    }

    public final void setAudioAttributes(final AudioAttributes2 audioAttributes) {
        final int i = Util.SDK_INT;
        // Passing attributes equal to the current ones changes nothing, so focusGain stays as it
        // was.
        if (!Objects.equals(this.audioAttributes, audioAttributes)) {
            this.audioAttributes = audioAttributes;
            this.focusGain = ((audioAttributes == null) ? 0 : 1);
            boolean b2 = true;
            if (this.focusGain != 1 && this.focusGain != 0) {
                b2 = false;
            }
            Assertions.checkArgumentWithMessage(b2, "Automatic handling of audio focus is only available for USAGE_MEDIA and USAGE_GAME.");
        }
    }

    public final void updateFocusState(final int focusState) {
        // Repeating the current state returns early, so the player gets no redundant volume
        // message.
        if (this.focusState == focusState) {
            return;
        }
        this.focusState = focusState;
        final float volumeMultiplier = (focusState == 4) ? 0.2f : 1.0f;
        // Going from state 2 to 1 keeps the multiplier at 1.0 and sends nothing. Going from 2 to 4
        // changes it to 0.2, so a player volume of 0.5 is resent as 0.1.
        if (this.volumeMultiplier == volumeMultiplier) {
            return;
        }
        this.volumeMultiplier = volumeMultiplier;
        final SurfaceEntry player = this.player;
        if (player != null) {
            final VideoPlayer videoPlayer = player.videoPlayer;
            videoPlayer.sendRendererMessage(1, 2, Float.valueOf(videoPlayer.volume * videoPlayer.audioFocusManager.volumeMultiplier));
        }
    }

    public final int requestFocus(final int playbackState, final boolean playWhenReady) {
        int result = 1;
        // Playback state 1, or a gain of 0 because no attributes are set, falls through to
        // abandoning focus and returning 1.
        if (playbackState != 1 && this.focusGain == 1) {
            if (playWhenReady) {
                // When focus is already held (state 2), no new request is made and 1 is returned.
                if (this.focusState != 2) {
                    final int sdk = Util.SDK_INT;
                    final Supplier audioManager = this.audioManagerSupplier;
                    final AudioFocusListener audioFocusListener = this.focusListener;
                    int requestAudioFocus;
                    if (sdk >= 26) {
                        final AudioFocusRequest focusRequest = this.focusRequest;
                        if (focusRequest == null) {
                            AudioFocusRequest.Builder audioFocusRequestBuilder;
                            if (focusRequest == null) {
                                Category.checkAvailable();
                                audioFocusRequestBuilder = Category.newBuilder(this.focusGain);
                            } else {
                                Category.checkAvailable();
                                audioFocusRequestBuilder = Category.copyBuilder(this.focusRequest);
                            }
                            final AudioAttributes2 audioAttributes = this.audioAttributes;
                            // Throws if attributes are null; focusGain 1 is only set when they are
                            // non-null.
                            audioAttributes.getClass();
                            this.focusRequest = Category.prepareBuilder(audioFocusRequestBuilder.setAudioAttributes((AudioAttributes) audioAttributes.getPlatformAttributes().value)).setOnAudioFocusChangeListener(audioFocusListener).build();
                        }
                        requestAudioFocus = ((AudioManager) audioManager.get()).requestAudioFocus(this.focusRequest);
                    } else {
                        final AudioManager audioManager2 = (AudioManager) audioManager.get();
                        this.audioAttributes.getClass();
                        requestAudioFocus = audioManager2.requestAudioFocus(audioFocusListener, 3, this.focusGain);
                    }
                    // 1 is AUDIOFOCUS_REQUEST_GRANTED. Any other answer counts as refused: the
                    // state becomes 1 and the caller gets -1.
                    if (requestAudioFocus == 1) {
                        this.updateFocusState(2);
                    } else {
                        this.updateFocusState(1);
                        result = -1;
                    }
                }
                return result;
            }
            // Without playWhenReady the current state is mapped without a new request: 1 gives -1,
            // 3 gives 0 and any other state gives 1.
            final int state = this.focusState;
            if (state != 1) {
                if (state != 3) {
                    return 1;
                }
                return 0;
            }
            return -1;
        }
        this.abandonFocus();
        this.updateFocusState(0);
        return 1;
    }
}

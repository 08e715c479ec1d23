package app.dispatch;

import androidx.recyclerview.widget.RecyclerView;

import com.brimevo.obtevik.ui.activity.LanguageSelectionActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;

import fontcompat.FontRetrievalCallback;
import apiclient.ApiClientHelper;

/**
 * Posted task that runs one of several callbacks chosen by kind, passing value along. The target
 * must be the type that its kind casts to, or run throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public final int value;

    public DispatchRunnable(Object obj, int v, int kind) {
        this.kind = kind;
        this.target = obj;
        this.value = v;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Runs on the handler's thread, so focus changes reported by AudioManager reach the
            // manager and player there, not on the thread that reported them.
            case 0: {
                AudioFocusManager focusManager = ((AudioFocusListener) target).focusManager;
                focusManager.getClass();
                int focusChange = this.value;
                // AudioManager codes: -3 moves to state 4, which cuts volume to 0.2. -2 pauses
                // playback and moves to state 3. -1 pauses, releases focus and moves to state 1. 1
                // restores state 2 at full volume.
                if (focusChange != -3 && focusChange != -2) {
                    if (focusChange != -1) {
                        if (focusChange != 1) {
                            ApiClientHelper.logWarning(focusChange, "Unknown focus change type: ", "AudioFocusManager");
                        } else {
                            focusManager.updateFocusState(2);
                            SurfaceEntry playerControl = focusManager.player;
                            if (playerControl != null) {
                                VideoPlayer simpleExoPlayer = playerControl.videoPlayer;
                                simpleExoPlayer.updatePlayWhenReady(1, 1, simpleExoPlayer.getPlayWhenReady());
                            }
                        }
                    } else {
                        SurfaceEntry playerControl2 = focusManager.player;
                        if (playerControl2 != null) {
                            VideoPlayer simpleExoPlayer2 = playerControl2.videoPlayer;
                            simpleExoPlayer2.updatePlayWhenReady(-1, 2, simpleExoPlayer2.getPlayWhenReady());
                        }
                        // abandonFocus does nothing in state 1, so it must run before the state is
                        // set to 1.
                        focusManager.abandonFocus();
                        focusManager.updateFocusState(1);
                    }
                } else if (focusChange != -2) {
                    focusManager.updateFocusState(4);
                } else {
                    SurfaceEntry playerControl3 = focusManager.player;
                    if (playerControl3 != null) {
                        VideoPlayer simpleExoPlayer3 = playerControl3.videoPlayer;
                        simpleExoPlayer3.updatePlayWhenReady(0, 1, simpleExoPlayer3.getPlayWhenReady());
                    }
                    focusManager.updateFocusState(3);
                }
                break;
            }

            case 1: {
                ((FontRetrievalCallback) target).onFontRetrievalFailed(value);
                return;
            }

            case 2: {
                LanguageSelectionActivity activity = (LanguageSelectionActivity) target;
                final int position = value;
                RecyclerView.ViewHolder viewHolder =
                        activity.languageRecyclerView.findViewHolderForAdapterPosition(position);
                // No holder exists for a row that is off screen or not yet laid out; focus then
                // stays where it is.
                if(viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                }
                break;
            }

            default: {
                SideSheetBehavior.b((SideSheetBehavior)target, value);
                return;
            }
        }
    }
}

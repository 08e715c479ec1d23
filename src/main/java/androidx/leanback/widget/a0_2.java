package androidx.leanback.widget;

import com.brimevo.obtevik.ui.fragment.PlaybackControlsFragment;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brimevo.obtevik.model.CustomLanguages;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.brimevo.obtevik.ui.fragment.MyProfileFragmentNew;
import com.brimevo.obtevik.ui.fragment.PlaybackOverlayFragment;
import com.brimevo.obtevik.ui.fragment.ProfilePasswordDialogFragment;
import com.brimevo.obtevik.ui.fragment.ProfilePinDialogFragment;
import com.brimevo.obtevik.ui.fragment.ResultCallback;
import com.obtevik.model.CardData;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import app.ui.adapter.LanguageAdapter;
import app.ui.adapter.LanguageViewHolder;
import app.ui.adapter.ProfileAdapter;
import app.ui.adapter.ProfileViewHolder;
import analytics.AdAwarePlayer;
import app.bridge.CallbackBridge;
import player.PlayerEventListener;

import java.util.ArrayList;

/**
 * One click listener for three kinds of row. a picks the branch, d is the owner, b is the position
 * captured when the listener was created, and c is the view holder.
 */
public final class a0_2 implements View.OnClickListener {
    public final int a;
    public final Object d;
    public final int b;
    public final Object c;

    /**
     * This constructor always produces kind 0.
     */
    public a0_2(b0_2 owner, int position, androidx.leanback.widget.Presenter.ViewHolder viewHolder) {
        this.a = 0;
        this.d = owner;
        this.b = position;
        this.c = viewHolder;
    }

    /**
     * A kind of 1 handles a language row. Any other value other than 0 handles a profile row.
     */
    public a0_2(androidx.recyclerview.widget.RecyclerView.Adapter owner, androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position, int kind) {
        this.a = kind;
        this.d = owner;
        this.c = viewHolder;
        this.b = position;
    }

    @Override
    public final void onClick(View view) {
        Object payload = this.c;
        int position = this.b;
        Object that = this.d;
        switch (this.a) {
            case 0:
                b0_2 positionExtractor = (b0_2) that;
                // The item is looked up by the position captured at construction, not by the
                // holder's current position.
                Object clickedItem = positionExtractor.d().a(position);
                CallbackBridge item = positionExtractor.i.b;
                if (item != null) {
                    androidx.leanback.widget.RowPresenter.ViewHolder tvComponent = positionExtractor.c.d;
                    androidx.leanback.widget.OnItemViewClickedListener clickedListener = tvComponent.m;
                    // The generic item-clicked listener runs before any playback action is
                    // matched.
                    if (clickedListener != null) {
                        androidx.leanback.widget.Row row = tvComponent.d;
                        clickedListener.u((androidx.leanback.widget.Presenter.ViewHolder) payload, clickedItem, tvComponent, row);
                    }
                    n0_2 host = (n0_2) item.target;
                    ResultCallback callback = host.l;
                    // Only items of type c_2 carry an id that is compared with the overlay's
                    // actions. Every other click ends here.
                    if (callback == null || !(clickedItem instanceof c_2)) {
                        return;
                    }
                    long id = ((c_2) clickedItem).a;
                    PlaybackOverlayFragment playbackOverlayFragment = callback.fragment;
                    if (id == playbackOverlayFragment.playPauseAction.a) {
                        // State 0 moves the action to state 1 and its second drawable. Any other
                        // state moves it back to 0 and its first drawable, so the state index and
                        // the drawable index stay in step.
                        boolean startPlayback = playbackOverlayFragment.playPauseAction.f == 0;
                        if (startPlayback) {
                            playbackOverlayFragment.setPlayingState(true);
                            playbackOverlayFragment.playPauseAction.c(1);
                            i0_2 action = playbackOverlayFragment.playPauseAction;
                            Drawable[] drawableArr = action.g;
                            action.b = drawableArr == null ? null : drawableArr[1];
                            playbackOverlayFragment.updateAction(action);
                        } else {
                            playbackOverlayFragment.setPlayingState(false);
                            playbackOverlayFragment.playPauseAction.c(0);
                            i0_2 action = playbackOverlayFragment.playPauseAction;
                            Drawable[] drawableArr = action.g;
                            action.b = drawableArr == null ? null : drawableArr[0];
                            playbackOverlayFragment.hostActivity.getResources().getColor(R.color.white);
                            playbackOverlayFragment.updateAction(playbackOverlayFragment.playPauseAction);
                        }
                        if (playbackOverlayFragment.autoHideEnabled2) {
                            int color = playbackOverlayFragment.hostActivity.getResources().getColor(R.color.yellow);
                            playbackOverlayFragment.closedCaptionAction.b.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                            VideoPlaybackActivity videoPlaybackActivity = (VideoPlaybackActivity) playbackOverlayFragment.hostActivity;
                            videoPlaybackActivity.getClass();
                            throw null;
                        } else if (playbackOverlayFragment.shouldUpdateProgress()) {
                            PlayerEventListener playerEventListener = playbackOverlayFragment.playPauseListener;
                            if (playerEventListener != null) {
                                playbackOverlayFragment.playbackRow.b(((VideoPlaybackActivity) playerEventListener).getCurrentPosition());
                            } else {
                                playbackOverlayFragment.playbackRow.b(0);
                            }
                        }
                        PlayerEventListener playPauseListener = playbackOverlayFragment.playPauseListener;
                        if (playPauseListener != null) {
                            VideoPlaybackActivity playbackActivity = (VideoPlaybackActivity) playPauseListener;
                            if (startPlayback) {
                                // On the start path, a view that is already playing is paused
                                // instead. The tracker is told about a resume only when not
                                // casting.
                                if (playbackActivity.videoView.isPlaying()) {
                                    playbackActivity.pausePlayback();
                                    return;
                                }
                                playbackActivity.resumePlayback();
                                if (!playbackActivity.isCasting) {
                                    playbackActivity.playbackTracker.onPlayStateChanged();
                                }
                                return;
                            }
                            playbackActivity.pausePlayback();
                            // Pausing clears the casting flag before the tracker is notified.
                            playbackActivity.isCasting = false;
                            playbackActivity.playbackTracker.onPlayStateChanged();
                        }
                        return;
                    }
                    if (id == playbackOverlayFragment.nextAction.a) {
                        Activity activity = playbackOverlayFragment.hostActivity;
                        if (activity instanceof VideoPlaybackActivity) {
                            VideoPlaybackActivity videoPlaybackActivity2 = (VideoPlaybackActivity) activity;
                            CardData cardData = playbackOverlayFragment.cardData;
                            if (cardData.publishingHouse.publishingHouseId == 45) {
                                cardData.generalInfo.type.equals("vod");
                            }
                            videoPlaybackActivity2.playbackTracker.getClass();
                        }
                        return;
                    } else if (id == playbackOverlayFragment.previousAction.a) {
                        Activity activity2 = playbackOverlayFragment.hostActivity;
                        if (activity2 instanceof VideoPlaybackActivity) {
                            VideoPlaybackActivity videoPlaybackActivity3 = (VideoPlaybackActivity) activity2;
                            CardData cardData2 = playbackOverlayFragment.cardData;
                            if (cardData2.publishingHouse.publishingHouseId == 45) {
                                cardData2.generalInfo.type.equals("vod");
                            }
                            videoPlaybackActivity3.playbackTracker.getClass();
                        }
                        return;
                    } else if (id == playbackOverlayFragment.fastForwardAction.a) {
                        // Fast forward does nothing without a listener. Rewind below still seeks
                        // without one, starting from a target of 0.
                        if (playbackOverlayFragment.playPauseListener != null) {
                            playbackOverlayFragment.prepareSeek();
                            int target = ((VideoPlaybackActivity) playbackOverlayFragment.playPauseListener).getCurrentPosition() + playbackOverlayFragment.hideDelayMillis;
                            if (target > 0) {
                                PlaybackOverlayFragment.unusedCounter = 0;
                            } else {
                                int offset = PlaybackOverlayFragment.unusedCounter;
                                if (offset > 0) {
                                    PlaybackOverlayFragment.unusedCounter = offset + 10000;
                                } else {
                                    PlaybackOverlayFragment.unusedCounter = target + 10000;
                                }
                            }
                            ((VideoPlaybackActivity) playbackOverlayFragment.getActivity()).eventPosted = true;
                            playbackOverlayFragment.seekTo(PlaybackOverlayFragment.unusedCounter);
                            return;
                        }
                        return;
                    } else if (id == playbackOverlayFragment.fastRewindAction.a) {
                        playbackOverlayFragment.prepareSeek();
                        PlayerEventListener fastRewindListener = playbackOverlayFragment.playPauseListener;
                        int target = 0;
                        if (fastRewindListener != null) {
                            target = ((VideoPlaybackActivity) fastRewindListener).getCurrentPosition() - playbackOverlayFragment.hideDelayMillis;
                        }
                        // Example: at position 30000 with hideDelayMillis 5000, the target is
                        // 25000. With the counter at 0 and the flag unset, the first press seeks
                        // to 15000. While the counter stays positive, each press steps it down by
                        // 10000. Once it reaches 0 or below with the flag set, it resets to 0.
                        int offset = PlaybackOverlayFragment.unusedCounter;
                        if (offset > 0) {
                            PlaybackOverlayFragment.unusedCounter = offset - 10000;
                        } else if (offset <= 0 && !PlaybackOverlayFragment.unusedFlag) {
                            // This branch only ever sets the flag, so the jump from the target
                            // happens once while the flag stays set.
                            PlaybackOverlayFragment.unusedFlag = true;
                            PlaybackOverlayFragment.unusedCounter = target - 10000;
                        } else {
                            PlaybackOverlayFragment.unusedCounter = 0;
                        }
                        ((VideoPlaybackActivity) playbackOverlayFragment.getActivity()).eventPosted = true;
                        // The activity's eventPosted flag is set before the seek.
                        playbackOverlayFragment.seekTo(PlaybackOverlayFragment.unusedCounter);
                        return;
                    } else if (id == playbackOverlayFragment.qualityAction.a) {
                        VideoPlaybackActivity videoPlaybackActivity4 = (VideoPlaybackActivity) playbackOverlayFragment.hostActivity;
                        // The dialog stays closed while the progress bar is VISIBLE. Otherwise it
                        // opens when quality change is supported or controlsTimeout is 2.
                        if (videoPlaybackActivity4.progressBar.getVisibility() == 0 || (!videoPlaybackActivity4.isQualityChangeSupported() && (videoPlaybackActivity4.isQualityChangeSupported() || videoPlaybackActivity4.controlsTimeout != 2))) {
                            return;
                        }
                        VideoPlaybackActivity videoPlaybackActivity5 = (VideoPlaybackActivity) playbackOverlayFragment.hostActivity;
                        videoPlaybackActivity5.showQualityDialog(videoPlaybackActivity5.getQualityDialog());
                        // The dialog's listener is assigned after the dialog has been shown.
                        videoPlaybackActivity5.getQualityDialog().listener = videoPlaybackActivity5;
                        return;
                    } else if (id == playbackOverlayFragment.closedCaptionAction.a) {
                        // Here autoHideEnabled2 holds the subtitle state. A click turns it off
                        // with a white tint, or on with a yellow tint, and stores the new value in
                        // preferences.
                        if (playbackOverlayFragment.autoHideEnabled2) {
                            ObtevikPrefs.getInstance().setSubtitleEnabled(false);
                            int color2 = playbackOverlayFragment.hostActivity.getResources().getColor(android.R.color.white);
                            playbackOverlayFragment.closedCaptionAction.b.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);
                            playbackOverlayFragment.autoHideEnabled2 = false;
                            VideoPlaybackActivity videoPlaybackActivity_2 = (VideoPlaybackActivity) playbackOverlayFragment.hostActivity;
                            videoPlaybackActivity_2.getClass();
                            if (VideoPlaybackActivity.player != null) {
                                ((VideoPlaybackActivity) playbackOverlayFragment.hostActivity).getClass();
                                throw null;
                            }
                            return;
                        }
                        playbackOverlayFragment.autoHideEnabled2 = true;
                        ObtevikPrefs.getInstance().setSubtitleEnabled(true);
                        int color3 = playbackOverlayFragment.hostActivity.getResources().getColor(R.color.yellow);
                        playbackOverlayFragment.closedCaptionAction.b.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP);
                        VideoPlaybackActivity videoPlaybackActivity6 = (VideoPlaybackActivity) playbackOverlayFragment.hostActivity;
                        videoPlaybackActivity6.getClass();
                        if (VideoPlaybackActivity.player != null) {
                            ((VideoPlaybackActivity) playbackOverlayFragment.hostActivity).getClass();
                            throw null;
                        }
                        return;
                    } else if (id == PlaybackOverlayFragment.sharedDolbyAction.a) {
                        boolean dolbyEnabled = PlaybackControlsFragment.dolbyEnabled;
                        // Both branches pass the inverse of the static dolbyEnabled flag, and this
                        // method never changes that flag.
                        if (dolbyEnabled) {
                            VideoPlaybackActivity videoPlaybackActivity7 = (VideoPlaybackActivity) playbackOverlayFragment.fragmentCallbacks;
                            ((AdAwarePlayer) videoPlaybackActivity7.exoPlayer).setDolbyEnabled(videoPlaybackActivity7.playlist, videoPlaybackActivity7.adListener, !dolbyEnabled);
                            return;
                        }
                        VideoPlaybackActivity videoPlaybackActivity8 = (VideoPlaybackActivity) playbackOverlayFragment.fragmentCallbacks;
                        ((AdAwarePlayer) videoPlaybackActivity8.exoPlayer).setDolbyEnabled(videoPlaybackActivity8.playlist, videoPlaybackActivity8.adListener, !dolbyEnabled);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            // The checkbox is toggled, and the new state is written to both its tag and the
            // adapter's entry at the captured position.
            case 1:
                LanguageViewHolder languageViewHolder = (LanguageViewHolder) payload;
                CustomLanguages tag = (CustomLanguages) languageViewHolder.checkBox.getTag();
                if (languageViewHolder.checkBox.isChecked()) {
                    languageViewHolder.checkBox.setChecked(false);
                } else {
                    languageViewHolder.checkBox.setChecked(true);
                }
                tag.setChecked(languageViewHolder.checkBox.isChecked());
                LanguageAdapter languageAdapter = (LanguageAdapter) that;
                ((CustomLanguages) languageAdapter.languages.get(position)).setChecked(languageViewHolder.checkBox.isChecked());
                return;
            default:
                MyProfileFragmentNew myProfileFragmentNew = (MyProfileFragmentNew) ((ProfileAdapter) that).listener;
                myProfileFragmentNew.getClass();
                ArrayList restrictedProfiles = myProfileFragmentNew.restrictedProfiles;
                // Profile clicks are ignored when there are no restricted profiles or a switch is
                // already in progress.
                if (restrictedProfiles.isEmpty() || myProfileFragmentNew.isSwitching) {
                    return;
                }
                myProfileFragmentNew.selectedProfile = (String) restrictedProfiles.get(position);
                // The five profile lists are read at the same position, so they must line up index
                // for index and be longer than that position.
                ObtevikPrefs.getInstance().setProfileCategory((String) myProfileFragmentNew.adultProfiles.get(position));
                ObtevikPrefs.getInstance();
                // These preferences are written before the lock type is checked, so they are
                // stored even if a PIN or password dialog follows.
                ObtevikPrefs.prefs.putString("MATURITY_LEVEL", (String) myProfileFragmentNew.guestProfiles.get(position));
                ProfileViewHolder profileViewHolder = (ProfileViewHolder) payload;
                ((InputMethodManager) profileViewHolder.itemView.getContext().getSystemService("input_method")).hideSoftInputFromWindow(profileViewHolder.itemView.getWindowToken(), 0);
                if (!restrictedProfiles.isEmpty()) {
                    myProfileFragmentNew.selectedProfile = (String) restrictedProfiles.get(position);
                    String profileName = (String) myProfileFragmentNew.profileList.get(position);
                    String lockType = (String) myProfileFragmentNew.kidsProfiles.get(position);
                    // The lock type is matched against "pin" and "password" ignoring case. Any
                    // other value switches profile directly.
                    if (lockType.equalsIgnoreCase("pin")) {
                        String profileId = myProfileFragmentNew.selectedProfile;
                        ProfilePinDialogFragment profilePinDialogFragment = new ProfilePinDialogFragment();
                        myProfileFragmentNew.getFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("USERID", profileId);
                        bundle.putString("USERNAME", profileName);
                        profilePinDialogFragment.setArguments(bundle);
                        // The request code tells the target fragment which dialog sent the result
                        // it receives.
                        profilePinDialogFragment.setTargetFragment(myProfileFragmentNew, 13579);
                        profilePinDialogFragment.show(myProfileFragmentNew.getActivity().getFragmentManager(), "pin dialog");
                        return;
                    } else if (lockType.equalsIgnoreCase("password")) {
                        // This method only sets isPremium and never clears it, so after a password
                        // profile is chosen, the direct switch below is skipped.
                        myProfileFragmentNew.isPremium = true;
                        String profileId = myProfileFragmentNew.selectedProfile;
                        ProfilePasswordDialogFragment profilePasswordDialogFragment = new ProfilePasswordDialogFragment();
                        myProfileFragmentNew.getFragmentManager().beginTransaction();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("USERID", profileId);
                        bundle2.putString("USERNAME", profileName);
                        profilePasswordDialogFragment.setArguments(bundle2);
                        profilePasswordDialogFragment.setTargetFragment(myProfileFragmentNew, 15379);
                        profilePasswordDialogFragment.show(myProfileFragmentNew.getActivity().getFragmentManager(), "password dialog");
                        return;
                    } else if (restrictedProfiles.isEmpty() || myProfileFragmentNew.isPremium) {
                        return;
                    } else {
                        String profileId = (String) restrictedProfiles.get(position);
                        myProfileFragmentNew.selectedProfile = profileId;
                        // isSwitching is set before the switch, so the check at the top ignores
                        // further clicks.
                        myProfileFragmentNew.isSwitching = true;
                        myProfileFragmentNew.switchProfile(profileId, "", "", "");
                        return;
                    }
                }
                return;
        }
    }
}

/*
 * Shows a top preview area: an ExoPlayer bound to a SurfaceView, plus a delayed hide task.
 * onCreateView inflates the layout, records the display size, sizes the surface to 614×324 and
 * builds the player. showPreview resizes the surface (full screen for "banner" content), stores
 * the card, releases any existing player and reschedules hideRunnable 5000 ms later. releasePlayer
 * frees the player, hides the surface and cancels the pending hide; collapse, showPreview and
 * onDestroyView all use it.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.obtevik.model.CardData;
import com.obtevik.model.PreviewData;
import com.obtevik.model.PreviewDataValues;
import com.suntv.sunnxt.R;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import app.task.TaskRunnable;
import com.brimevo.obtevik.ui.activity.BaseActivity;

public class ContentTopFragment extends Fragment {
    public final int playerWidth = 614;
    public final int playerHeight = 324;
    public BaseActivity activityListener;
    public CardData cardData;
    public PreviewData previewData;
    public String contentType;
    public PreviewDataValues previewDataValues;
    public DisplayMetrics displayMetrics;
    public SurfaceView playerSurface;
    public ExoPlayer player;
    public BannerDotFragment bannerFragment;
    public final int hideDelayMs = 5000;
    public final Handler handler = new Handler();
    public final TaskRunnable hideRunnable = new TaskRunnable(this, 19);
    public final PlayerEventListener playerListener = new PlayerEventListener(this);

    public final void initPlayer(Activity activity) {
        // The bandwidth meter is built from the application context, so it is not tied to the
        // activity passed in.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(getActivity().getApplicationContext()).build();
        DefaultRenderersFactory audioCapabilitiesProvider = new DefaultRenderersFactory(activity);
        ExoPlayer.Builder simpleExoPlayerBuilder = new ExoPlayer.Builder(activity);
        simpleExoPlayerBuilder.setRenderersFactory(audioCapabilitiesProvider);
        AdaptiveTrackSelection.Factory trackSelectorFactory = new AdaptiveTrackSelection.Factory();
        // Adaptive track selection uses the bandwidth meter set on the same builder to pick stream
        // quality.
        simpleExoPlayerBuilder.setTrackSelector(new DefaultTrackSelector(activity, trackSelectorFactory));
        simpleExoPlayerBuilder.setBandwidthMeter(bandwidthMeter);
        player = simpleExoPlayerBuilder.build();
        // The listener is attached to each newly built player, so it has to be added again
        // whenever initPlayer builds a new one.
        player.addListener(playerListener);
    }

    public final void collapse() {
        releasePlayer();
    }

    /**
     * The player reference is set to null after release, so repeated calls skip that block.
     * Cancelling hideRunnable sits outside the try, so it still runs if release throws.
     */
    public final void releasePlayer() {
        try {
            if (player != null) {
                player.release();
                player = null;
                if (playerSurface != null) {
                    playerSurface.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * contentType must be non-null, because .equals is called on it directly.
     */
    public final void showPreview(CardData cDAta, String contentType) {
        if (contentType.equals("banner")) {
            // Uses the pixel size recorded in onCreateView, so this method must only run after the
            // view has been created.
            playerSurface.getHolder().setFixedSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            playerSurface.getHolder().setFixedSize(playerWidth, playerHeight);
        }
        cardData = cDAta;
        // After this, player stays null until initPlayer runs again.
        if (player != null) {
            releasePlayer();
        }
        if (handler != null) {
            // Removing before posting keeps a single pending hide. Repeated calls restart the
            // timer: calls at 0 s and 3 s make the hide run at 8 s.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, hideDelayMs);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from XML are not applied
        // here.
        View view = inflater.inflate(R.layout.main_activity_top_fragment_layout, null);
        playerSurface = (SurfaceView) view.findViewById(R.id.playerSurfaceView);
        displayMetrics = new DisplayMetrics();
        // The display size is captured once, when the view is created, and reused by later
        // showPreview calls.
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        playerSurface.getHolder().setFixedSize(playerWidth, playerHeight);
        initPlayer(getActivity());

        return view;
    }

    @Override
    public void onDestroyView() {
        // Released before super so the surface view still exists when its visibility is set to
        // GONE.
        releasePlayer();
        super.onDestroyView();
    }
}

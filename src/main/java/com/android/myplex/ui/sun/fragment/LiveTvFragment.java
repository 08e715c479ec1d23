/*
 * Shows a horizontal carousel of live channels and plays a tapped channel in a mini video player
 * supplied from outside. onCreateView fills the list with ten blank cards, starts a content
 * request, and swaps in the returned cards when the response arrives. Taps go to the player held
 * in mPlayer, which is read at click time, so a player set through setmPlayer after the view is
 * built is still used. The draggable listener keeps the player's minimized state, media controller
 * and screen orientation in step with the flyout being maximized or minimized.
 */
package com.android.myplex.ui.sun.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.myplex.R;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.ui.adapters.AdapterMedHorizontalCarousel;
import com.android.myplex.ui.views.MiniCardVideoPlayer;
import com.android.myplex.utils.Util;
import com.github.pedrovgs.DraggablePanel;
import com.github.pedrovgs.a_2;
import com.github.pedrovgs.c;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.content.RequestContentList;
import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.CarouselInfoData;

import java.util.ArrayList;
import java.util.List;

public class LiveTvFragment extends com.android.myplex.ui.sun.fragment.BaseFragment {
    private CardData mData;
    private DraggablePanel mDraggablePanel;
    /**
     * Player used for trailers; while it is null, taps and panel callbacks leave playback alone.
     */
    private MiniCardVideoPlayer mPlayer;
    public MiniCardVideoPlayer getmPlayer() {
        return mPlayer;
    }
    public void setmPlayer(MiniCardVideoPlayer mPlayer) {
        this.mPlayer = mPlayer;
    }
    private View rootView;
    private Toolbar toolbar;
    private List<CarouselInfoData> mListCarouselInfo;
    private AdapterMedHorizontalCarousel medHorizontalCarousel;
    private RequestContentList mRequestContentList;
    private RecyclerView channelList;

    /**
     * Placeholder cards shown before the request returns; the field is final, so they are built
     * once per fragment instance.
     */
    private final List<CardData> mDummyCarouselData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseActivity = (BaseActivity) getActivity();
        View view = inflater.inflate(R.layout.live_tv,container, false);
        // Ten empty cards fill the carousel until updateCarouselInfo replaces them with the
        // response's results.
        medHorizontalCarousel = new AdapterMedHorizontalCarousel(mContext, getDummyCarouselData(), true);
        channelList = (RecyclerView)view.findViewById(R.id.live_tv_list);
        channelList.setAdapter(medHorizontalCarousel);
        LinearLayoutManager mmanager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false);
        channelList.setLayoutManager(mmanager);
        // The request runs through APIService, and its callback hands the results to
        // updateCarouselInfo.
        loadCarouselInfo();
        medHorizontalCarousel.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
        // Assigns the field its own value; the player itself only arrives through setmPlayer.
        mPlayer = getmPlayer();
        // This listener is registered after mOnItemClickListenerMovies. It plays the tapped card
        // only when a player exists and the card has videos.
        ItemClickListenerWithData listener = new ItemClickListenerWithData() {
            @Override
            public void onClick(View view, int pos, int id, CardData mData) {
                if (mPlayer != null && mData.videos != null) {
                    mPlayer.playTrailerContent(mData);
                }
            }
        };
        medHorizontalCarousel.setOnItemClickListenerWithMovieData(listener);
        return view;
    }
    private void playTheContent() {  }

    private void fetchCardData(CardData cardData) {
            if (cardData._id == null) return;
               }

    /**
     * Stores the given bundle as the fragment's arguments.
     */
    public static LiveTvFragment newInstance(Bundle bundle) {
        LiveTvFragment fragment = new LiveTvFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Plays the tapped card only when it has videos; onPlayTrailer then checks that a player is
     * set.
     */
    public final ItemClickListenerWithData mOnItemClickListenerMovies = new ItemClickListenerWithData() {
        @Override
        public void onClick(View view, int pos, int id, CardData mData) {
            if (mData.videos != null) {
                onPlayTrailer(mData);
            }
        }
    };

    private void loadCarouselInfo() {
        // Requests "live" content with the parameters 1 and 60, passed as given.
        final RequestContentList.Params params = new RequestContentList.Params("live", 1, 60);
        mRequestContentList = new RequestContentList(params, new APICallback<CardResponseData>() {
            @Override
            public void onResponse(APIResponse<CardResponseData> response) {
                // The response body's results list goes straight to the adapter.
                List<CardData> test = response.body().results;
                updateCarouselInfo(test);
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
            }
        });
        APIService.getInstance().execute(mRequestContentList);
    }

    private List<CardData> getDummyCarouselData() {
        // Later calls return the same list instead of adding another ten cards.
        if (!mDummyCarouselData.isEmpty()) {
            return mDummyCarouselData;
        }
        for (int i = 0; i < 10; i++) {
            mDummyCarouselData.add(new CardData());
        }
        return mDummyCarouselData;
    }

    private void updateCarouselInfo(List<com.obtevik.model.CardData> dataList) {
        // Sets the new list and attaches the adapter again, so the list rebinds from the fresh
        // data.
        medHorizontalCarousel.setData(dataList);
        channelList.setAdapter(medHorizontalCarousel);
    }

    /**
     * Lets the panel be dragged again; returns at once when no panel is present.
     */
    public void enableDraggablePanel() {
        if (mDraggablePanel == null) {
            return;
        }
        mDraggablePanel.setDisableDraggableViewOnTouch(false);
        mDraggablePanel.setDraggableViewEnabled(true);
    }

    /**
     * Blocks dragging by touch and disables the draggable view; returns at once without a panel.
     */
    public void disableDraggablePanel() {
        if (mDraggablePanel == null) {
            return;
        }
        mDraggablePanel.setDisableDraggableViewOnTouch(true);
        mDraggablePanel.setDraggableViewEnabled(false);
    }

    private void hideMediaController() {
        if (mPlayer != null) {
            mPlayer.hideMediaController();
        }
    }

    // Draggable flyout listener
    private final a_2 mDraggableListener = new a_2() {
        @Override
        public void onMaximized() {
            c.a("Toolbar: show on onMaximized() ");
            if (mPlayer != null) {
                mPlayer.setMinimized(false);
                mPlayer.enableMediaController(true);
                if (mPlayer.isMediaPlaying()) {
                    mBaseActivity.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    mPlayer.resumePreviousOrientaionTimer();
                }
            }
        }

        @Override
        public void onMinimized() {
            // Locks the activity to portrait, then marks the player minimized, re-enables dragging
            // and restarts the orientation timer. It also hides and disables the media controller,
            // so the small view shows no controls.
            Util.debugLog("onMinimized()");
            ((BaseActivity) mContext)
                    .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (mPlayer != null) {
                mPlayer.setMinimized(true);
                enableDraggablePanel();
                mPlayer.resumePreviousOrientaionTimer();
                hideMediaController();
                mPlayer.enableMediaController(false);
            }
        }

        @Override
        public void onClosedToLeft() {
            Util.debugLog("onClosedToLeft()");
        }

        @Override
        public void onClosedToRight() {
            Util.debugLog("onClosedToRight()");
        }
    };
    /**
     * Plays the given card in the player when one is set.
     */
    public void onPlayTrailer(CardData mData) {
        if (mPlayer != null) {
            mPlayer.playTrailerContent(mData);
        }
    }

}

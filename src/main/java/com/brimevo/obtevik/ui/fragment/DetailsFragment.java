/*
 * Builds and drives a leanback details screen for one Movie, taken from the hosting
 * DetailsActivity and its intent. setupRows assembles the rows adapter: an overview row with
 * poster and cover images, PLAY or RESUME/START OVER actions, and, for video albums and VOD
 * channels, an episode request. onCreate, onResume and onActivityResult all rebuild it, so the
 * buttons follow the latest resume position. Clicks arrive through u into onItemClicked, which
 * opens another details screen for a clicked Movie, or for an action checks the login session and
 * then starts VideoPlaybackActivity or first requests video data when the movie has no URL. Resume
 * positions flow back through request code 1 into timeElapsedExtra and elapsedTime, which
 * setupRows reads, while showLoadingView and the static hideLoadingView toggle a progress bar
 * owned by DetailsActivity.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.leanback.app.k0_2;
import androidx.leanback.app.u_2;
import androidx.leanback.app.y0_2;
import androidx.leanback.widget.b1_2;
import androidx.leanback.widget.c1_2;
import androidx.leanback.widget.c3_2;
import androidx.leanback.widget.c_2;
import androidx.leanback.widget.d1_2;
import androidx.leanback.widget.f1_2;
import androidx.leanback.widget.f_2;
import androidx.leanback.widget.g3_2;
import androidx.leanback.widget.l2_2;
import androidx.leanback.widget.l3_2;
import androidx.leanback.widget.o2_2;
import androidx.leanback.widget.r0_2;
import androidx.leanback.widget.v_2;
import androidx.leanback.widget.x2_2;
import androidx.leanback.widget.y2_2;

import app.bridge.CallbackBridge;
import app.data.obtevik.PlexCallbackHandler;
import apiclient.ApiClientHelper;
import app.display.PlaybackUtils;
import listener.DefaultListener;
import network.ConnectionUtils;
import app.tv.presenters.MovieCardPresenter;
import app.tv.presenters.MovieDetailPresenter;
import app.task.TaskRunnable;
import app.tracking.AnalyticsReporter;

import com.brimevo.obtevik.model.CardListRow;
import com.brimevo.obtevik.model.LayoutType;
import com.brimevo.obtevik.model.Movie;
import com.brimevo.obtevik.model.MovieImagesHolder;
import com.brimevo.obtevik.ui.activity.ActivityCountdownTimer;
import com.brimevo.obtevik.ui.activity.DetailsActivity;
import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.brimevo.obtevik.ui.activity.SignInActivity;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

/**
 * Acts as both item listeners: k reacts to row selection changes and u to clicks, and
 * setItemListeners stores this instance in the inherited listener fields.
 */
public class DetailsFragment extends k0_2 implements x2_2, y2_2 {
    /**
     * Action id shared by the PLAY and RESUME buttons, so onItemClicked handles both on one path;
     * the resume point comes from the elapsed-time fields, not from the button.
     */
    private static final long ACTION_PLAY_NOW = 1;
    /**
     * Action id for START OVER, which setupRows adds only when a resume position exists.
     */
    private static final long ACTION_PLAY_START_OVER = 2;
    public Activity activity;
    public String category;
    public Movie movie;
    public DetailsBackgroundTarget posterTarget;
    public f_2 rowsAdapter;
    public DetailsBackgroundTarget coverTarget;
    /**
     * Resume position read from the intent's "elapsedTime" extra and overwritten by the playback
     * result; together with timeElapsedExtra it decides which buttons setupRows shows.
     */
    public int elapsedTime;
    /**
     * Each DetailsFragment keeps its own value. A value above 0 turns the PLAY button into RESUME
     * plus START OVER.
     */
    public int timeElapsedExtra;
    public Movie selectedMovie;
    public boolean isTransitioning;
    public String appAction;
    public String pendingAction;
    /**
     * Shared API instance used for the episode requests.
     */
    public final obtevikAPI apiClient = obtevikAPI.getInstance();
    public final CallbackBridge pool = new CallbackBridge(15, (byte) 0);
    /**
     * Mirrors movie.getFreeType() and is recomputed in onCreate and onResume, since movie can
     * change between them.
     */
    public boolean isFreeContent = false;

    /**
     * Replaces movie for video albums and VOD channels when set: onResume, onItemClicked and the
     * playback intents prefer it, and setupRows borrows its images when movie has none.
     */
    public Movie previewMovie;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The cast requires the host to be DetailsActivity; category and movie come from its
        // fields, while both resume values and the app action come from the launching intent,
        // defaulting to 0 and null.
        category = ((DetailsActivity) getActivity()).category;
        movie = ((DetailsActivity) getActivity()).movie;
        elapsedTime = getActivity().getIntent().getIntExtra("elapsedTime", 0);
        timeElapsedExtra = getActivity().getIntent().getIntExtra("timeElapsed1", 0);
        appAction = getActivity().getIntent().getStringExtra("APP_ACTION");

        if (movie != null && movie.getFreeType()) {
            isFreeContent = true;
        } else {
            isFreeContent = false;
        }

        // Rows and listeners are set up before tracking, and trackDetailsViewed reads movie
        // without a null check, so it needs the host to supply one.
        setupRows();
        setItemListeners();

        trackDetailsViewed();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The spinner is shown before the request is queued; hideLoadingView is the matching call
        // that hides it.
        showLoadingView();
        ApiClientHelper.createRequest(obtevikAPI.getInstance().obtevikAPIService)
                .enqueue(new DetailsResponseCallback(this, 3));
        Objects.toString(previewMovie);
        Movie tmpMovie = movie;
        // For albums and channels the preview movie, when present, receives the resume position
        // and becomes the current movie.
        if (isVideoAlbumOrChannel() && previewMovie != null) tmpMovie = previewMovie;

        // Only a positive position is written; with 0 the movie keeps its own elapsed time.
        if (timeElapsedExtra > 0) {
            tmpMovie.setElapsedTime(timeElapsedExtra);
            movie = tmpMovie;
        }

        // Rows are rebuilt on every resume, so a position returned by playback through
        // onActivityResult shows up here as RESUME and START OVER.
        setupRows();
        if (movie != null && movie.getFreeType()) {
            isFreeContent = true;
            // Free content also turns off the shared EAC3 flag in PlaybackUtils.
            PlaybackUtils.eac3Supported = false;
        } else {
            isFreeContent = false;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Objects.toString(data);
        // Request code 1 is the one onItemClicked uses when it starts playback for a result.
        if (requestCode == 1) {
            if (data != null) {
                // A missing "timeElapsed" extra yields 0; the value goes into movie and both
                // position fields, so a result of 120 sets all three to 120.
                timeElapsedExtra = data.getIntExtra("timeElapsed", 0);
                movie.setElapsedTime(timeElapsedExtra);
                elapsedTime = timeElapsedExtra;
            }
            // Only a zero position rebuilds here, bringing back the single PLAY button; for a
            // positive one onResume, which runs after this callback, rebuilds anyway.
            if (timeElapsedExtra == 0) setupRows();
        }
    }

    private void setItemListeners() {
        // Returns early when j0 already holds this fragment, so X.s runs only when that field
        // changes and X is set.
        i0 = this;
        if (j0 == this) return;
        j0 = this;
        y0_2 y0_ = X;
        if (y0_ == null) {
            return;
        }
        y0_.s(this);
    }

    private void trackDetailsViewed() {
        String sourceDetails;
        ObtevikPrefs.getInstance().getSourceName();
        movie.getSourceDetails();

        // Analytics is sent only when the device is not a tablet.
        if (!PlaybackUtils.tabletDevice) {
            HashMap map = new HashMap<>();
            map.put("content name", movie.getTitle());
            map.put("content genre", movie.getGenre());
            map.put("content type", movie.getType());
            map.put("content language", movie.getLanguage());
            map.put("content id", String.valueOf(movie.getId()));
            map.put("tab", AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getCurrentTab()));
            // The movie's own source wins; otherwise the app-wide source name from preferences is
            // sent.
            if (movie.getSource() != null) {
                map.put("source", movie.getSource());
            } else {
                map.put("source", ObtevikPrefs.getInstance().getSourceName());
            }
            // Source details prefer the smart TV status text from preferences, passed through
            // toLowerOrNa, over the movie's own value.
            if (ObtevikPrefs.getInstance().smartTvStatusText != null) {
                sourceDetails = AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().smartTvStatusText);
            } else {
                sourceDetails = movie.getSourceDetails();
            }
            map.put("source details", sourceDetails);
            map.put("content model", movie.getFreeType() ? "Free" : "Paid");
            int userId = ObtevikPrefs.getUserId();
            // A user id of 0 is reported as "na".
            map.put("user id", userId == 0 ? "na" : String.valueOf(userId));

            // Session details are tracked just before the "content details viewed" event and its
            // parameter map.
            AnalyticsReporter.trackSessionDetails();

            AnalyticsReporter.trackEventWithParams(2, "content details viewed", map);
        }
    }

    /**
     * Null-safe, case-insensitive type check: false when the movie or its type is null, true for
     * "live" or "program" in any case, such as "LIVE".
     */
    public static boolean isLiveOrProgram(DetailsFragment fragment) {
        return fragment.movie != null
                && fragment.movie.getType() != null
                && (fragment.movie.getType().
                equalsIgnoreCase("live") ||
                fragment.movie.getType().
                        equalsIgnoreCase("program"));
    }

    /**
     * Same check for "videoalbum" and "vodchannel"; these types fetch episodes instead of video
     * data and may switch to previewMovie.
     */
    public final boolean isVideoAlbumOrChannel() {
        return movie != null
                && movie.getType() != null
                && (movie.getType().
                equalsIgnoreCase("videoalbum") ||
                movie.getType().
                        equalsIgnoreCase("vodchannel"));
    }

    /**
     * Fire-and-forget call that sends the decrypted client key; both play paths use it when there
     * is no login session.
     */
    public static void unregisterDevice() {
        obtevikAPI.getInstance().obtevikAPIService.unregisterDevice(
                ObtevikPrefs.decryptClientKey())
                .enqueue(new PlexCallbackHandler(22));
    }

    public final void loadVideoData(long mId) {
        // A null session token is sent as an empty string and the id as decimal text, so 42
        // becomes "42"; the reply goes to DetailsCallback in mode 0.
        String sessionToken = SessionHelper.getSessionToken();
        obtevikAPI.getInstance().obtevikAPIService.fetchVideoData(sessionToken == null ? "" : sessionToken, String.valueOf(mId))
                .enqueue(new DetailsCallback(this, 0));
    }

    @Override
    public final void k(c3_2 itemViewHolder, Object item, l3_2 rowViewHolder,
                                  Object row) {
        // Rows after the first (index above 0) get the related-content background colour; the
        // first row, or a row not found (index -1), clears the background.
        g3_2 g = (g3_2) row;
        if (getView() != null && rowsAdapter.d.indexOf(g) > 0) {
            int sddsex = this.getResources().getColor(R.color.detail_view_related_background);
            getView().setBackgroundColor(sddsex);
        } else {
            getView().setBackgroundDrawable(null);
        }
    }

    @Override
    public final void u(c3_2 itemViewHolder, Object item,
                        l3_2 rowViewHolder, Object row) {
        // Clicks are forwarded with the row cast to g3_2.
        onItemClicked(itemViewHolder, item, rowViewHolder, (g3_2) row);
    }

    public final void onItemClicked(c3_2 itemViewHolder, Object item, l3_2 rowViewHolder,
                                  g3_2 row) {
        // Clears the selected DRM token and CDN type so values from an earlier playback are not
        // reused.
        PlaybackUtils.selectedDrmToken = "";
        PlaybackUtils.selectedCdnType = "";
        ApiClientHelper.createRequest(obtevikAPI.getInstance().obtevikAPIService)
                .enqueue(new DetailsResponseCallback(this, 3));
        // A clicked Movie card opens a new details screen carrying it as MOVIE_TAG; a Movie is not
        // an action, so the method then returns at the next check.
        if (item instanceof Movie) {
            Movie movie = (Movie) item;

            Intent details = new Intent(activity, DetailsActivity.class);
            details.putExtra("MOVIE_TAG", movie);
            activity.startActivity(details);
        }
        if (!(item instanceof c_2)) return;
        c_2 action = (c_2) item;
        // For albums and channels the preview movie, when set, replaces movie for the rest of this
        // click and afterwards.
        movie = isVideoAlbumOrChannel() && previewMovie != null ? previewMovie : movie;
        long actionId = action.a;
        ObtevikPrefs.getPrefNetworkEvent();

        // When online, any stored network event and network-loss data are reported; null or empty
        // strings mean nothing is reported.
        if (ConnectionUtils.isConnected(activity)) {
            ObtevikPrefs.getPrefNetworkEvent();
            if ((ObtevikPrefs.getPrefNetworkEvent() != null) && (!ObtevikPrefs.getPrefNetworkEvent().equals(""))) {
                PlaybackUtils.reportPlayerEvent(ObtevikPrefs.getPrefNetworkEvent());

            }
            if ((ObtevikPrefs.getCleverTapNetworkLossData() != null) && (!ObtevikPrefs.getCleverTapNetworkLossData().equals(""))) {
                AnalyticsReporter.reportErrorString(ObtevikPrefs.getCleverTapNetworkLossData());

            }
        }

        // PLAY and RESUME path: without a login session the device is unregistered and sign-in
        // opens in a new task, whether or not the content is free.
        if (action.a == ACTION_PLAY_NOW) {
            ObtevikPrefs.getInstance().hasLoginSession();
            boolean deviceRegistered = ObtevikPrefs.getInstance().hasLoginSession();
            if (!deviceRegistered) {
                unregisterDevice();
                Intent intent = new Intent(getActivity(), SignInActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }
            // With a video URL playback starts at once; without one, video data is requested
            // further down.
            if (movie != null
                    && movie.getVideoUrl() != null) {
                Objects.toString(movie);
                movie.getVideoUrl();
                // On this branch playback opens without a result and this screen finishes, so no
                // resume position comes back through onActivityResult.
                if (PlaybackUtils.wifiConnected) {
                    Intent intent = new Intent(activity, VideoPlaybackActivity.class);
                    PlaybackUtils.uhdSupported = false;
                    intent.putExtra("MOVIE", movie);
                    intent.putExtra("id", movie.getId());
                    intent.putExtra("APP_ACTION", appAction);
                    movie.getId();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    // Otherwise playback starts for result 1 and resumes at elapsedTime unless
                    // timeElapsedExtra is positive; for example, elapsedTime 30 and
                    // timeElapsedExtra 90 start at 90.
                    Intent intent = new Intent(activity, VideoPlaybackActivity.class);
                    movie.setElapsedTime(elapsedTime);
                    PlaybackUtils.uhdSupported = true;
                    intent.putExtra("fromDetails", true);
                    isVideoAlbumOrChannel();
                    movie.getVideoUrl();
                    if (timeElapsedExtra > 0) {
                        movie.setElapsedTime(timeElapsedExtra);
                    }
                    intent.putExtra("MOVIE", isVideoAlbumOrChannel() ? previewMovie : movie);
                    intent.putExtra("CATEGORY", category);
                    intent.putExtra("id", movie.getId());
                    intent.putExtra("APP_ACTION", appAction);
                    movie.getId();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(intent, 1);
                }
                return;
            }
            // When that preference token is non-null and there is no URL, a long toast asks the
            // user to log in and the click ends without a fetch.
            if (ObtevikPrefs.getInstance().getTataSkyToken() != null) {
                Toast.makeText(activity, "Please login to Tata Play Binge App to continue", Toast.LENGTH_LONG).show();
                return;
            }
            showLoadingView();
            action.a = ACTION_PLAY_NOW;
            // Re-enters with the string "PLAY" as the item; it is neither a Movie nor an action,
            // so that call only clears the DRM and CDN values and queues the mode 3 request again.
            onItemClicked(itemViewHolder, "PLAY", rowViewHolder, row);
            Objects.toString(movie);
            // Albums and channels fetch episodes by the first global service id, or an empty
            // value, into DetailsCallback mode 2; other movies load video data, and an id of 0
            // fetches nothing.
            if (isVideoAlbumOrChannel()) {
                if (movie != null) {
                    movie.getGlobalServiceId();
                    apiClient.obtevikAPIService
                            .fetchTvShowsEpisodes(SessionHelper
                                    .getSessionToken(), PlaybackUtils.firstValueOrEmpty(movie.getGlobalServiceId()))
                            .enqueue(new DetailsCallback(this, 2));
                }
            } else if (movie != null && movie.getId() != 0) {
                loadVideoData(movie.getId());
            }
        } else if (action.a == ACTION_PLAY_START_OVER) {
            boolean deviceRegistered = ObtevikPrefs.getInstance().hasLoginSession();
            if (!deviceRegistered) {
                unregisterDevice();
                if (movie != null && movie.getFreeType()) {
                    loadVideoData(movie.getId());
                } else {
                    Intent intent = new Intent(getActivity(), SignInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                return;
            }
            Objects.toString(itemViewHolder);
            Objects.toString(item);
            Objects.toString(rowViewHolder);
            Objects.toString(movie);
            // The position is first reset to 0, but a positive elapsedTime on the host
            // DetailsActivity then replaces it.
            if (movie != null) movie.setElapsedTime(0);
            if (movie != null
                    && movie.getVideoUrl() != null) {
                movie.getVideoUrl();
                Intent intent = new Intent(activity, VideoPlaybackActivity.class);
                if (getActivity() != null && ((DetailsActivity) getActivity()).elapsedTime > 0) {
                    movie.setElapsedTime(((DetailsActivity) getActivity()).elapsedTime);
                }

                // Playback starts for result 1, so the new position returns through
                // onActivityResult.
                PlaybackUtils.uhdSupported = true;

                intent.putExtra("fromDetails", true);
                isVideoAlbumOrChannel();
                movie.getVideoUrl();
                intent.putExtra("MOVIE", isVideoAlbumOrChannel() ? previewMovie : movie);
                intent.putExtra("CATEGORY", category);
                intent.putExtra("id", movie.getId());
                intent.putExtra("APP_ACTION", appAction);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                movie.getId();
                startActivityForResult(intent, 1);
            } else {
                // Without a URL the same fetch as on the PLAY path runs, but without the
                // re-entrant call.
                showLoadingView();
                Objects.toString(movie);
                if (isVideoAlbumOrChannel()) {
                    if (movie != null) {
                        movie.getGlobalServiceId();
                        apiClient.obtevikAPIService
                                .fetchTvShowsEpisodes(SessionHelper
                                                .getSessionToken(),
                                        PlaybackUtils.firstValueOrEmpty(movie.getGlobalServiceId()))
                                .enqueue(new DetailsCallback(this, 2));
                    }
                } else if (movie != null && movie.getId() != 0) {
                    loadVideoData(movie.getId());
                }
            }
        }
    }

    /**
     * Rebuilds the whole adapter from movie and the two position fields; every call, from
     * onCreate, onResume or onActivityResult, requeues the image loads and data requests.
     */
    public final void setupRows() {
        c(getResources().getDrawable(R.drawable.launcher_icon));
        final Activity attachedActivity = getActivity();
        // The description presenter gets the activity and movie directly, and
        // DetailsOverviewPresenter wraps it for the overview row.
        MovieDetailPresenter descriptionPresenter = new MovieDetailPresenter();
        descriptionPresenter.listener = new DefaultListener(1);
        descriptionPresenter.activity = attachedActivity;
        descriptionPresenter.movie = movie;
        d1_2 detailsPresenter = new DetailsOverviewPresenter(this, descriptionPresenter);
        f1_2 sharedElementHelper = new f1_2();
        sharedElementHelper.e = true;
        Activity transitionActivity = getActivity();
        // An activity and a shared element name must be given together
        if (transitionActivity == null && !TextUtils.isEmpty("t_for_transition")
                || transitionActivity != null && TextUtils.isEmpty("t_for_transition")) {
            throw new IllegalArgumentException();
        }
        // The helper is reconfigured only when its activity or name differ; the name is a
        // non-empty constant, so a null activity has already thrown above.
        if (transitionActivity != sharedElementHelper.b || !TextUtils.equals("t_for_transition", sharedElementHelper.d)) {
            sharedElementHelper.b = transitionActivity;
            sharedElementHelper.d = "t_for_transition";
            // Records whether the window defines a shared-element enter transition.
            sharedElementHelper.e = transitionActivity.getWindow().getSharedElementEnterTransition() != null;
            // Postpone the enter transition, with a timeout in case it never starts
            z.a_2.b(sharedElementHelper.b);
            Handler handler = new Handler();
            TaskRunnable timeoutRunnable = new TaskRunnable();
            // The timeout runnable holds the helper only weakly, so the 5000 ms delay does not
            // keep it alive.
            timeoutRunnable.reference = new WeakReference<>(sharedElementHelper);
            handler.postDelayed(timeoutRunnable, 5000L);
        }
        detailsPresenter.g = sharedElementHelper;
        v.A(r);
        o2_2 cardRowPresenter = new o2_2(2);
        cardRowPresenter.g = false;
        // Maps each row class to its presenter: overview rows to the details presenter,
        // CardListRow to the card row presenter, and l2_2 rows to their own instance.
        v_2 presenterSelector = new v_2();
        presenterSelector.c(r0_2.class, detailsPresenter);
        presenterSelector.c(CardListRow.class, cardRowPresenter);
        presenterSelector.c(l2_2.class, new o2_2(2));

        rowsAdapter = new f_2(presenterSelector);
        // The countdown timer starts only while the fragment is attached to a DetailsActivity.
        if (isAdded()){
            if (activity instanceof DetailsActivity){
                DetailsActivity detailsActivity = (DetailsActivity) activity;
                new ActivityCountdownTimer(detailsActivity, 0).start();
            }
        }

        if (movie != null) {
            r0_2 detailsRow = new r0_2(null);
            u_2 actionPresenter = new u_2();
            detailsRow.d = new f_2(actionPresenter);
            detailsRow.a = movie;
            MovieImagesHolder movieImagesHolder = movie.getMovieImagesHolder();
            // Images come from movie, and fall back to previewMovie's holder when movie has none.
            if (movieImagesHolder == null && previewMovie != null) {
                movieImagesHolder = previewMovie.getMovieImagesHolder();
            }
            // The poster prefers the preview image and falls back to the thumbnail; with no holder
            // the URL stays null.
            String url = movieImagesHolder == null ? null : movieImagesHolder.getPreview();
            if (url == null && movieImagesHolder != null) {
                url = movieImagesHolder.getThumbnail();
            }
            // The poster target is tied to the overview row, while the cover target below is built
            // without it.
            posterTarget = new DetailsBackgroundTarget(this, detailsRow);
            com.bumptech.glide.l_2 posterRequest = (com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) com.bumptech.glide.b_2.f(activity)
                    .g(url).i()).b()).e(x6.j_2.c);
            posterRequest.I(posterTarget, null, posterRequest, q7.f_2.a);
            /* Detail cover background */
            url = movieImagesHolder == null ? null : movieImagesHolder.getCoverPoster();
            coverTarget = new DetailsBackgroundTarget(this);
            com.bumptech.glide.l_2 coverRequest = (com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) com.bumptech.glide.b_2.f(activity)
                    .g(url).i()).b()).e(x6.j_2.c);
            coverRequest.I(coverTarget, null, coverRequest, q7.f_2.a);

            // Albums and channels skip this and fetch episodes further down instead.
            if (!isVideoAlbumOrChannel()) {
                loadVideoData(movie.getId());
            }

            /* Play now and start over button options */
            f_2 actionAdapter = new f_2();
            movie.getElapsedTime();
            // PLAY alone appears only when both positions are 0 or less; elapsedTime 0 with
            // timeElapsedExtra 90 gives RESUME and START OVER, and RESUME keeps id 1.
            if (elapsedTime <= 0 && timeElapsedExtra <= 0) {
                actionAdapter.i(new c_2(ACTION_PLAY_NOW, "PLAY"));
            } else {
                actionAdapter.i(new c_2(ACTION_PLAY_NOW, "RESUME"));
                actionAdapter.i(new c_2(ACTION_PLAY_START_OVER, "START OVER"));
            }
            // The new adapter always differs from the one created with the row, so this block runs
            // on every build.
            if (actionAdapter != detailsRow.d) {
                detailsRow.d = actionAdapter;
                // An adapter built without a presenter is given the action presenter.
                if (actionAdapter.c == null) {
                    actionAdapter.e(actionPresenter);
                }
                // Rebind the new actions to every live row view, dropping cleared listeners
                if (detailsRow.c != null) {
                    int i = 0;
                    while (i < detailsRow.c.size()) {
                        b1_2 rowListener = (b1_2) ((WeakReference) detailsRow.c.get(i)).get();
                        if (rowListener == null) {
                            // Removing without advancing i keeps the next entry from being
                            // skipped.
                            detailsRow.c.remove(i);
                            continue;
                        }
                        c1_2 rowView = rowListener.a;
                        rowView.u.h(detailsRow.d);
                        rowView.q.setAdapter(rowView.u);
                        rowView.t = rowView.u.getItemCount();
                        i++;
                    }
                }
            }
            // The overview row is added only when movie exists, so a null movie leaves just the
            // episode rows, if any.
            rowsAdapter.i(detailsRow);
        }
        if (movie != null) movie.getCarouselName();
        // Videoalbum episodes go to DetailsResponseCallback mode 1 and vodchannel episodes to
        // DetailsCallback mode 1, both keyed by the first global service id.
        if (movie != null && movie.getType() != null &&
                (movie.getType().equalsIgnoreCase("vodchannel") || movie.
                        getType().equalsIgnoreCase("videoalbum"))) {
            if (movie != null && movie.getType() != null &&
                    movie.getType().equalsIgnoreCase("videoalbum")) {
                f_2 listRowAdapter = new f_2(new MovieCardPresenter("Music Videos",LayoutType.MUSIC_ALBUM));
                apiClient.obtevikAPIService.fetchTvShowsEpisodes(SessionHelper.getSessionToken(), PlaybackUtils.firstValueOrEmpty(movie.getGlobalServiceId()))
                        .enqueue(new DetailsResponseCallback(this, 1));
            } else {
                if (movie != null && movie.getType() != null &&
                        movie.getType().equalsIgnoreCase("vodchannel")) {
                    f_2 listRowAdapter = new f_2(new MovieCardPresenter("TV Shows",LayoutType.TV_SHOW_EPISODES));
                    apiClient.obtevikAPIService.fetchTvShowsEpisodes(SessionHelper.getSessionToken(), PlaybackUtils.firstValueOrEmpty(movie.getGlobalServiceId()))
                            .enqueue(new DetailsCallback(this, 1));
                }
            }
        }

        q(rowsAdapter);

        Handler handler = new Handler();
        // Queues a follow-up task for this fragment 500 ms after the adapter is set.
        handler.postDelayed(new TaskRunnable(this, 20), 500L);
    }

    /**
     * Does nothing unless the fragment is attached to a DetailsActivity whose progress bar exists;
     * the bar becomes indeterminate and is tinted with the brand red using MULTIPLY.
     */
    public final void showLoadingView() {
        if (isAdded()) {
            if (activity instanceof DetailsActivity){
                DetailsActivity detailsActivity = (DetailsActivity) activity;
                ProgressBar progressBar = detailsActivity.progressBar;
                if (progressBar != null) {
                    progressBar.setIndeterminate(true);
                    detailsActivity.progressBar.getIndeterminateDrawable()
                            .setColorFilter(a0.i_2.getColor(detailsActivity, R.color.red_brand_color),
                                    PorterDuff.Mode.MULTIPLY);
                    detailsActivity.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Static counterpart that hides the same bar with GONE under the same conditions, so after
     * detach it does nothing.
     */
    public static void hideLoadingView(DetailsFragment detailFragment) {
        if (detailFragment.isAdded()) {
            Activity fragmentActivity = detailFragment.activity;
            if (fragmentActivity instanceof  DetailsActivity){
                View progressBar = ((DetailsActivity) fragmentActivity).progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }
}

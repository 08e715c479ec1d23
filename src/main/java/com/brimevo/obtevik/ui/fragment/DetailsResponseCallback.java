/*
 * Handles the network replies behind a DetailsFragment, with an int mode choosing the branch
 * inside each callback. Through APICallback, mode 0 stores a stream in queuedMovie; any other mode
 * stores a stream in movie or previewMovie or, when play was requested, starts
 * VideoPlaybackActivity. Both APICallback branches react to session and subscription status codes.
 * Through the retrofit Callback, mode 1 picks a preview movie from a card list and calls
 * loadVideoData for it; any other mode stores the user's profile, languages and id in
 * ObtevikPrefs. State passes through the fragment's fields (movie, previewMovie, queuedMovie,
 * hasDashStream) and the ObtevikPrefs and PlaybackUtils singletons.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import app.data.obtevik.PlexCallbackHandler;
import app.display.PlaybackUtils;
import app.network.BaseAnalytics;
import com.brimevo.obtevik.model.Movie;
import com.brimevo.obtevik.ui.activity.DetailsActivity;
import com.brimevo.obtevik.ui.activity.DialogClickListener2;
import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.brimevo.obtevik.ui.activity.SignInActivity;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataSubtitlesItem;
import com.obtevik.model.CardDataVideosItem;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.CardResponseSubtitleData;
import com.obtevik.model.CardResponseVideoData;
import com.obtevik.model.CardVideoResponseContainer;
import com.obtevik.model.CardVideoResponseResult;
import com.obtevik.model.UserProfile;
import com.obtevik.model.UserProfileData;
import com.obtevik.model.UserProfileResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves both callback interfaces, and the meaning of mode differs between them: the
 * APICallback methods single out 0, the retrofit methods single out 1, and every other value takes
 * the default branch.
 */
public final class DetailsResponseCallback implements APICallback, Callback {
    public final int mode;
    public final DetailsFragment fragment;

    public DetailsResponseCallback(DetailsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    private final void onCallError(Call call, Throwable th) {
    }

    private final void onCallFailed(Call call, Throwable th) {
    }

    /**
     * On a retrofit transport failure progress is always hidden, but only mode 1, the card-list
     * request, tells the user, and only when the fragment is added and has an activity.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        t.printStackTrace();
        DetailsFragment.hideProgress(fragment);
        if (mode == 1 && fragment.isAdded() && fragment.activity != null) {
            Toast.makeText(fragment.activity, "No album available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both branches read only results.get(0). In mode 0 a null response, a null body or an empty
     * results list ends silently, while the default branch shows a dialog for null or empty
     * results.
     */
    @Override
    public void onResponse(APIResponse response) {
        switch (mode) {
            case 0:
                if (response != null && response.body() != null) {
                    // The body is cast without a check, so the request bound to this callback must
                    // return a CardVideoResponseContainer.
                    CardVideoResponseContainer container = (CardVideoResponseContainer) response.body();
                    List<CardVideoResponseResult> results = container.results;
                    if (results != null && results.size() > 0) {
                        CardVideoResponseResult result = results.get(0);
                        if (result != null) {
                            CardResponseVideoData videos = result.videos;
                            // Status and values are read straight from result.videos, so each
                            // result is expected to carry a videos block.
                            String status = videos.status;
                            // An unsubscribed user only sees the configured Smart TV subscription
                            // message; no stream is stored.
                            if (status != null && status.equalsIgnoreCase("ERR_USER_NOT_SUBSCRIBED")) {
                                if (fragment.activity != null && fragment.isAdded()) {
                                    Toast.makeText(fragment.activity,
                                            ObtevikPrefs.getInstance().getSmartTvSubscriptionMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                String sessionStatus = videos.status;
                                // An invalid session clears the session and opens sign-in, but
                                // processing continues below, so any links returned are still
                                // written to queuedMovie.
                                if (sessionStatus != null && sessionStatus.equalsIgnoreCase("ERR_INVALID_SESSION_ID")) {
                                    DetailsFragment.clearSession();
                                    Intent signInIntent = new Intent(fragment.getActivity(), SignInActivity.class);
                                    // FLAG_ACTIVITY_NEW_TASK
                                    signInIntent.setFlags(268435456);
                                    fragment.startActivity(signInIntent);
                                }
                                // A missing-packages status is only reported to analytics and does
                                // not stop the stream lookup.
                                if (container.status.equalsIgnoreCase("ERR_PACKAGES_NOT_DEFINED")) {
                                    String message = container.message;
                                    if (message != null) {
                                        BaseAnalytics.reportError(message);
                                    } else {
                                        BaseAnalytics.reportError(message);
                                    }
                                }
                                List<CardDataVideosItem> values = videos.values;
                                if (values != null) {
                                    // Detect whether a streaming DASH profile is offered
                                    for (CardDataVideosItem videoItem : values) {
                                        // Because && binds tighter than ||, this matches streaming
                                        // DASH items whose profile is dolby, high or low. Every
                                        // test ignores case, so format "DASH", profile "High",
                                        // type "Streaming" matches. Format, profile and type must
                                        // be non-null, since equalsIgnoreCase is called on them.
                                        if (videoItem.format.equalsIgnoreCase("dash")
                                                && videoItem.profile.equalsIgnoreCase("dolby")
                                                && videoItem.type.equalsIgnoreCase("streaming")
                                                || videoItem.profile.equalsIgnoreCase("high")
                                                && videoItem.type.equalsIgnoreCase("streaming")
                                                && videoItem.format.equalsIgnoreCase("dash")
                                                || videoItem.profile.equalsIgnoreCase("low")
                                                && videoItem.type.equalsIgnoreCase("streaming")
                                                && videoItem.format.equalsIgnoreCase("dash")) {
                                            fragment.hasDashStream = true;
                                            break;
                                        }
                                        // The flag is reset on each item that does not match, and
                                        // the loop breaks on the first match. It therefore ends
                                        // true exactly when some item matches, and an empty list
                                        // leaves its earlier value.
                                        fragment.hasDashStream = false;
                                    }
                                    // Items without a link hide progress and, for a logged-in
                                    // user, show a toast. The first item with a link ends the
                                    // handler after writing queuedMovie.
                                    for (CardDataVideosItem videoItem : values) {
                                        String link = videoItem.link;
                                        int elapsedTime = videoItem.elapsedTime;
                                        if (link == null) {
                                            DetailsFragment.hideProgress(fragment);
                                            if (ObtevikPrefs.getInstance().hasLoginSession()) {
                                                Toast.makeText(fragment.activity, "No video is available", Toast.LENGTH_SHORT).show();
                                            }
                                            continue;
                                        }
                                        // When play was requested, linked items are passed over in
                                        // this mode and the loop reaches the return below with
                                        // queuedMovie untouched.
                                        if (!DetailsFragment.isPlayRequested(fragment)) {
                                            if (fragment.hasDashStream) {
                                                // With a DASH stream the URL comes from
                                                // selectDashStreamUrl over the whole list, not from
                                                // this item's link; the item supplies only the
                                                // elapsed time and profile. The CDN type and DRM
                                                // token are read from PlaybackUtils statics after
                                                // this call.
                                                String streamUrl = PlaybackUtils.selectDashStreamUrl(values, fragment.getActivity(), "", false, "");
                                                // When the setting matches "true", the DASH URL is
                                                // swapped for its HEVC manifest form.
                                                if (SessionHelper.matchesSetting("true")) {
                                                    streamUrl = PlaybackUtils.getHevcManifestUrl(streamUrl);
                                                }
                                                fragment.queuedMovie.setVideoUrl(streamUrl);
                                                fragment.queuedMovie.setElapsedTime(elapsedTime);
                                                fragment.queuedMovie.setStreamingProfile(videoItem.profile);
                                                fragment.queuedMovie.setCdnType(PlaybackUtils.selectedCdnType);
                                                fragment.queuedMovie.setDrmToken(PlaybackUtils.selectedDrmToken);
                                                // The handler returns after the first item with a
                                                // link, so its elapsed time and profile remain.
                                                return;
                                            }
                                            // Album or channel content and other content both copy
                                            // the item's own link, so the two branches store the
                                            // same values into queuedMovie.
                                            if (fragment.isVideoAlbumOrChannel()) {
                                                String videoLink = videoItem.link;
                                                int itemElapsedTime = videoItem.elapsedTime;
                                                fragment.queuedMovie.setVideoUrl(videoLink);
                                                fragment.queuedMovie.setElapsedTime(itemElapsedTime);
                                                fragment.queuedMovie.setStreamingProfile(videoItem.profile);
                                                fragment.queuedMovie.setCdnType(PlaybackUtils.selectedCdnType);
                                                fragment.queuedMovie.setDrmToken(PlaybackUtils.selectedDrmToken);
                                                return;
                                            }
                                            String videoLink = videoItem.link;
                                            int itemElapsedTime = videoItem.elapsedTime;
                                            fragment.queuedMovie.setVideoUrl(videoLink);
                                            fragment.queuedMovie.setElapsedTime(itemElapsedTime);
                                            fragment.queuedMovie.setStreamingProfile(videoItem.profile);
                                            fragment.queuedMovie.setCdnType(PlaybackUtils.selectedCdnType);
                                            fragment.queuedMovie.setDrmToken(PlaybackUtils.selectedDrmToken);
                                            return;
                                        }
                                    }
                                    // Reached when no item had a link or play was requested.
                                    return;
                                }
                                // Reached only when values is null. The unsubscribed case was
                                // handled above, so a logged-in user sees the server's message
                                // here.
                                DetailsFragment.hideProgress(fragment);
                                if (ObtevikPrefs.getInstance().hasLoginSession()
                                        && !"ERR_USER_NOT_SUBSCRIBED".equalsIgnoreCase(videos.status)) {
                                    Toast.makeText(fragment.activity, videos.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                return;
            default:
                if (response != null && response.body() != null) {
                    CardVideoResponseContainer container = (CardVideoResponseContainer) response.body();
                    List<CardVideoResponseResult> results = container.results;
                    Movie movie = fragment.movie;
                    // For a free title, a container-level not-logged-in or invalid-session status
                    // sends the user to sign-in before any result is read.
                    if (movie != null && movie.getFreeType()) {
                        String status = container.status;
                        if (status != null && (status.equalsIgnoreCase("ERR_NON_LOGGED_USER")
                                || container.status.equalsIgnoreCase("ERR_INVALID_SESSION_ID"))) {
                            Intent signInIntent = new Intent(fragment.getActivity(), SignInActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK
                            signInIntent.setFlags(268435456);
                            fragment.startActivity(signInIntent);
                            return;
                        }
                    }
                    if (results != null && results.size() > 0) {
                        CardVideoResponseResult result = results.get(0);
                        if (result != null) {
                            CardResponseVideoData videos = result.videos;
                            String status = videos.status;
                            // Unlike mode 0, an unsubscribed user sees the server's own message
                            // rather than the configured one.
                            if (status != null && status.equalsIgnoreCase("ERR_USER_NOT_SUBSCRIBED")) {
                                if (fragment.activity != null && fragment.isAdded()) {
                                    String message = videos.message;
                                    Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Only the first subtitle entry is used, with ".vtt" appended to
                                // its link_sub; for example "subs/en" becomes "subs/en.vtt".
                                CardResponseSubtitleData subtitles = result.subtitles;
                                if (subtitles != null && subtitles.values != null && subtitles.values.size() > 0) {
                                    List<CardDataSubtitlesItem> subtitleValues = subtitles.values;
                                    if (subtitleValues != null) {
                                        String subtitleUrl = subtitleValues.get(0).link_sub + ".vtt";
                                        if (!subtitleUrl.isEmpty()) {
                                            fragment.movie.setSubtitle(subtitleUrl);
                                            ObtevikPrefs.getInstance().setSubtitleEnabled(true);
                                        }
                                    }
                                } else {
                                    // With no subtitles the preference is turned off, so an
                                    // earlier title's subtitle setting is not kept.
                                    ObtevikPrefs.getInstance().setSubtitleEnabled(false);
                                }
                                // Applied after the server subtitle, a non-null pendingAction
                                // replaces it as the movie's subtitle and forces subtitles on.
                                if (fragment.pendingAction != null) {
                                    ObtevikPrefs.getInstance().setSubtitleEnabled(true);
                                    fragment.movie.setSubtitle(fragment.pendingAction);
                                }
                                Movie freeMovie = fragment.movie;
                                // Only for a free title, and only while
                                // PlaybackUtils.eac3Supported is set, the video-level status gets
                                // the same sign-in check as the container status above.
                                if (freeMovie != null && freeMovie.getFreeType() && PlaybackUtils.eac3Supported) {
                                    String videoStatus = videos.status;
                                    if (videoStatus != null && (videoStatus.equalsIgnoreCase("ERR_NON_LOGGED_USER")
                                            || videos.status.equalsIgnoreCase("ERR_INVALID_SESSION_ID"))) {
                                        Intent signInIntent = new Intent(fragment.getActivity(), SignInActivity.class);
                                        // FLAG_ACTIVITY_NEW_TASK
                                        signInIntent.setFlags(268435456);
                                        fragment.startActivity(signInIntent);
                                        return;
                                    }
                                }
                                // Both branches report the configured subscription message,
                                // whereas mode 0 reports the container's message.
                                if (container.status.equalsIgnoreCase("ERR_PACKAGES_NOT_DEFINED")) {
                                    if (container.message != null) {
                                        BaseAnalytics.reportError(ObtevikPrefs.getInstance().getSmartTvSubscriptionMessage());
                                    } else {
                                        BaseAnalytics.reportError(ObtevikPrefs.getInstance().getSmartTvSubscriptionMessage());
                                    }
                                }
                                List<CardDataVideosItem> values = videos.values;
                                if (values != null) {
                                    // Detect whether a streaming DASH profile is offered
                                    for (CardDataVideosItem videoItem : values) {
                                        if (videoItem.format.equalsIgnoreCase("dash")
                                                && videoItem.profile.equalsIgnoreCase("dolby")
                                                && videoItem.type.equalsIgnoreCase("streaming")
                                                || videoItem.profile.equalsIgnoreCase("high")
                                                && videoItem.type.equalsIgnoreCase("streaming")
                                                && videoItem.format.equalsIgnoreCase("dash")
                                                || videoItem.profile.equalsIgnoreCase("low")
                                                && videoItem.type.equalsIgnoreCase("streaming")
                                                && videoItem.format.equalsIgnoreCase("dash")) {
                                            fragment.hasDashStream = true;
                                            break;
                                        }
                                        fragment.hasDashStream = false;
                                    }
                                    for (CardDataVideosItem videoItem : values) {
                                        String link = videoItem.link;
                                        int elapsedTime = videoItem.elapsedTime;
                                        // There is no continue here as in mode 0. A null-link item
                                        // falls through, but both branches below require a link,
                                        // so it is skipped after the toast.
                                        if (link == null) {
                                            DetailsFragment.hideProgress(fragment);
                                            if (ObtevikPrefs.getInstance().hasLoginSession()) {
                                                Toast.makeText(fragment.activity, "No video is available", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        // The handler returns after a launch, so only the first
                                        // item with a link starts VideoPlaybackActivity.
                                        if (link != null && fragment.isAdded() && DetailsFragment.isPlayRequested(fragment)) {
                                            DetailsFragment.isPlayRequested(fragment);
                                            // The item's link, elapsed time and profile are
                                            // written into movie before the intent is built, so
                                            // the player receives them.
                                            fragment.movie.setVideoUrl(link);
                                            fragment.movie.setElapsedTime(elapsedTime);
                                            fragment.movie.setStreamingProfile(videoItem.profile);
                                            DetailsFragment.hideProgress(fragment);
                                            fragment.movie.getVideoUrl();
                                            Intent playbackIntent = new Intent(fragment.activity, VideoPlaybackActivity.class);
                                            // A positive latestElapsedTime from DetailsActivity
                                            // overrides the item's value; for example 120 replaces
                                            // a server value of 30. The cast requires the host
                                            // activity to be a DetailsActivity.
                                            if (fragment.getActivity() != null
                                                    && ((DetailsActivity) fragment.getActivity()).latestElapsedTime > 0) {
                                                fragment.movie.setElapsedTime(((DetailsActivity) fragment.getActivity()).latestElapsedTime);
                                            }
                                            // The static uhdSupported flag is set to true before
                                            // every launch from this branch.
                                            PlaybackUtils.uhdSupported = true;
                                            playbackIntent.putExtra("fromDetails", true);
                                            fragment.isVideoAlbumOrChannel();
                                            fragment.movie.getVideoUrl();
                                            // The setters above write to movie, so movie is sent.
                                            playbackIntent.putExtra("MOVIE",
                                                    fragment.movie);
                                            // Along with the movie, the player receives the
                                            // fragment's category, the movie id, appAction and
                                            // fromDetails=true.
                                            playbackIntent.putExtra("CATEGORY", fragment.category);
                                            playbackIntent.putExtra("id", fragment.movie.getId());
                                            playbackIntent.putExtra("APP_ACTION", fragment.appAction);
                                            // FLAG_ACTIVITY_NO_ANIMATION
                                            playbackIntent.addFlags(65536);
                                            fragment.movie.getId();
                                            fragment.startActivity(playbackIntent);
                                            return;
                                        }
                                        // Without a play request the stream is only stored: album
                                        // or channel content goes to previewMovie and other
                                        // content to movie, each time from the first linked item.
                                        if (link != null && !DetailsFragment.isPlayRequested(fragment)) {
                                            if (fragment.hasDashStream) {
                                                if (fragment.isVideoAlbumOrChannel()) {
                                                    // For album or channel content, HEVC is applied when
                                                    // matchesSetting("true") holds.
                                                    String streamUrl = PlaybackUtils.selectDashStreamUrl(values, fragment.getActivity(), "", false, "");
                                                    String manifestUrl = SessionHelper.matchesSetting("true")
                                                            ? PlaybackUtils.getHevcManifestUrl(streamUrl) : streamUrl;
                                                    int itemElapsedTime = videoItem.elapsedTime;
                                                    fragment.previewMovie.setVideoUrl(manifestUrl);
                                                    fragment.previewMovie.setElapsedTime(itemElapsedTime);
                                                    fragment.previewMovie.setStreamingProfile(videoItem.profile);
                                                    fragment.previewMovie.setCdnType(PlaybackUtils.selectedCdnType);
                                                    fragment.previewMovie.setDrmToken(PlaybackUtils.selectedDrmToken);
                                                    return;
                                                }
                                                // For other DASH content, getSetting() must also be
                                                // non-null before matchesSetting is consulted.
                                                String streamUrl = PlaybackUtils.selectDashStreamUrl(values, fragment.getActivity(), "", false, "");
                                                String manifestUrl = SessionHelper.getSetting() != null
                                                        && SessionHelper.matchesSetting("true")
                                                        ? PlaybackUtils.getHevcManifestUrl(streamUrl) : streamUrl;
                                                int itemElapsedTime = videoItem.elapsedTime;
                                                fragment.movie.setVideoUrl(manifestUrl);
                                                fragment.movie.setElapsedTime(itemElapsedTime);
                                                fragment.movie.setStreamingProfile(videoItem.profile);
                                                fragment.movie.setCdnType(PlaybackUtils.selectedCdnType);
                                                fragment.movie.setDrmToken(PlaybackUtils.selectedDrmToken);
                                                return;
                                            }
                                            // Progressive (non-DASH) links are copied as given,
                                            // with CDN type and DRM token read from the
                                            // PlaybackUtils statics.
                                            if (fragment.isVideoAlbumOrChannel()) {
                                                String videoLink = videoItem.link;
                                                int itemElapsedTime = videoItem.elapsedTime;
                                                fragment.previewMovie.setVideoUrl(videoLink);
                                                fragment.previewMovie.setElapsedTime(itemElapsedTime);
                                                fragment.previewMovie.setStreamingProfile(videoItem.profile);
                                                fragment.previewMovie.setCdnType(PlaybackUtils.selectedCdnType);
                                                fragment.previewMovie.setDrmToken(PlaybackUtils.selectedDrmToken);
                                                return;
                                            }
                                            String videoLink = videoItem.link;
                                            int itemElapsedTime = videoItem.elapsedTime;
                                            fragment.movie.setVideoUrl(videoLink);
                                            fragment.movie.setElapsedTime(itemElapsedTime);
                                            fragment.movie.setStreamingProfile(videoItem.profile);
                                            fragment.movie.setCdnType(PlaybackUtils.selectedCdnType);
                                            fragment.movie.setDrmToken(PlaybackUtils.selectedDrmToken);
                                            return;
                                        }
                                    }
                                    // Reached when no item with a link was found, or when play was
                                    // requested but the fragment was not added.
                                    return;
                                }
                                // Reached only when values is null; a logged-in user sees the
                                // server's message.
                                DetailsFragment.hideProgress(fragment);
                                if (ObtevikPrefs.getInstance().hasLoginSession()) {
                                    Toast.makeText(fragment.activity, videos.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // Null or empty results show a dialog that back cannot dismiss, because of
                        // setCancelable(false); only OK closes it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
                        builder.setMessage("No Video Available").setCancelable(false)
                                .setPositiveButton("OK", new DialogClickListener2(1));
                        builder.create().show();
                    }
                }
                return;
        }
    }

    /**
     * Mode 0 only prints the stack trace, while other modes also show a toast; errorCode does not
     * affect either branch.
     */
    @Override
    public void onFailure(Throwable t, int errorCode) {
        switch (mode) {
            case 0:
                t.printStackTrace();
                return;
            default:
                t.printStackTrace();
                Toast.makeText(fragment.activity, "No video is available", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (mode) {
            case 1:
                // In mode 1 a null response, a null body or an empty results list does nothing.
                if (response != null && response.body() != null
                        && ((CardResponseData) response.body()).results != null
                        && ((CardResponseData) response.body()).results.size() != 0) {
                    List<CardData> results = ((CardResponseData) response.body()).results;
                    // The fragment's pool turns the raw card data into Movie objects.
                    ArrayList movieList = fragment.pool.toMovieList(results);
                    // The first movie whose id differs from the parsed value becomes previewMovie.
                    // A movie whose global service id is shorter than four characters is picked; a
                    // longer one needs a decimal number after them, or parseLong throws.
                    for (int i = 0; i < movieList.size(); i++) {
                        // For example, a globalSid "abcd42" leaves "42", so a movie with id 42 is
                        // skipped and one with id 7 is picked; "ab" is picked at once because it
                        // is shorter than four characters.
                        String globalSid = PlaybackUtils.firstValueOrEmpty(((Movie) movieList.get(i)).getGlobalServiceId());
                        if (globalSid.length() < 4 || ((Movie) movieList.get(i)).getId()
                                != Long.parseLong(globalSid.substring(4))) {
                            fragment.previewMovie = (Movie) movieList.get(i);
                            break;
                        }
                    }
                    Movie previewMovie = fragment.previewMovie;
                    // If no movie in the list qualifies, previewMovie keeps whatever value it had
                    // before, and that movie is loaded.
                    if (previewMovie != null) {
                        Objects.toString(previewMovie);
                        // loadVideoData starts the next request for the chosen id. The "No album
                        // available" toast runs only when previewMovie is null and the fragment is
                        // added with an activity.
                        fragment.loadVideoData(fragment.previewMovie.getId());
                        return;
                    }
                    if (fragment.isAdded()) {
                        Activity activity = fragment.activity;
                        if (activity != null) {
                            Toast.makeText(activity, "No album available", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                if (response != null) {
                    Object body = response.body();
                    // Success is judged by the code field inside the body being 200; the body must
                    // be a UserProfileResponseData.
                    if (body != null && ((UserProfileResponseData) response.body()).code == 200) {
                        DetailsFragment.hideProgress(fragment);
                        UserProfileData data = ((UserProfileResponseData) response.body()).result;
                        obtevikAPI.obtevikAPIInterface obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService;
                        ObtevikPrefs.getInstance();
                        // The sub-profile request is enqueued with the decrypted client key and
                        // handled by PlexCallbackHandler(23). It runs asynchronously, so the
                        // profile fields below are stored without waiting for it.
                        obtevikAPIService.getUserSubProfile(ObtevikPrefs.decryptClientKey()).enqueue(new PlexCallbackHandler(23));
                        // data is read without a null check, so a body with code 200 must carry a
                        // result.
                        if (data.profile != null) {
                            ObtevikPrefs.getInstance().setSmartTvProfile(data.profile.first);
                            ObtevikPrefs.getInstance().setSmartTvOptOut(data.profile.optOut);
                        }
                        data.toString();
                        List<String> languages = data.profile != null ? data.profile.languages : null;
                        if (languages != null) {
                            // The language list is stored as one string produced by
                            // joinWithCommas; a null list leaves the stored language unchanged.
                            String languageList = PlaybackUtils.joinWithCommas(languages);
                            ObtevikPrefs.getInstance();
                            ObtevikPrefs.setUserLanguage(languageList);
                        }
                        UserProfile profile = data.profile;
                        // An _id of 0 counts as absent and leaves the stored ids as they were;
                        // otherwise the user id and the new user id receive the same value.
                        if (profile != null && profile._id != 0) {
                            ObtevikPrefs.getInstance();
                            ObtevikPrefs.setUserId(data.profile._id);
                            ObtevikPrefs.getInstance();
                            ObtevikPrefs.setNewUserId(data.profile._id);
                        }
                    }
                    // A body code of 401 marks the user logged out and clears the stored language.
                    // Codes 200 and 401 are tested separately, so any other code changes nothing.
                    if (response.body() != null && ((UserProfileResponseData) response.body()).code == 401) {
                        ObtevikPrefs.getInstance().setUserLoggedIn(false);
                        ObtevikPrefs.getInstance();
                        ObtevikPrefs.setUserLanguage("");
                        if (fragment.activity != null && ((UserProfileResponseData) response.body()).message != null) {
                            String errorMessage = ((UserProfileResponseData) response.body()).message;
                        }
                    }
                }
                return;
        }
    }
}

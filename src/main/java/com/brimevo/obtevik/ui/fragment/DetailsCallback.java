/*
 * Handles the Retrofit responses of DetailsFragment's detail requests, with callbackType choosing
 * the handler. Type 0 reads a video response, saves its quality and first subtitle link, then
 * requests the encrypted media link for the fragment's movie; a failed type 0 call requests that
 * link straight away. Type 1 picks a preview movie from a list response and loads its video data.
 * Any other type takes the first movie of a list response as selectedMovie and requests its media
 * link. Every media-link request goes through APIService with a DetailsResponseCallback on the
 * same fragment.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.widget.Toast;

import app.display.PlaybackUtils;
import app.text.StringAppender;

import com.brimevo.obtevik.model.Movie;
import com.obtevik.api.APIService;
import com.obtevik.api.request.security.MediaLinkEncrypted;
import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.CardVideoResponseContainer;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DetailsCallback implements Callback {
    // Selects which request's response this callback handles.
    public final int callbackType;
    public final DetailsFragment fragment;

    public DetailsCallback(DetailsFragment detailsFragment, int i) {
        this.callbackType = i;
        this.fragment = detailsFragment;
    }

    private final void handleCallError(Call call, Throwable th) {
    }

    private final void handleCallFailure(Call call, Throwable th) {
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable th) {
        // Only type 0 acts on failure, and it requests the media link just as the success path
        // does; other types ignore failures.
        switch (this.callbackType) {
            case 0:
                DetailsFragment detailsFragment = this.fragment;
                long id = detailsFragment.movie.getId();
                MediaLinkEncrypted mediaLinkEncrypted = new MediaLinkEncrypted(new MediaLinkEncrypted.Params(String.valueOf(id)), new DetailsResponseCallback(detailsFragment, 2));
                APIService.getInstance().execute(mediaLinkEncrypted);
                return;
            default:
                return;
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        switch (this.callbackType) {
            case 0:
                DetailsFragment detailsFragment = this.fragment;
                // Details are applied only when the body has at least one result; the media-link
                // request further down runs either way.
                if (response != null && response.body() != null && ((CardVideoResponseContainer) response.body()).results != null && ((CardVideoResponseContainer) response.body()).results.size() > 0) {
                    if (((CardVideoResponseContainer) response.body()).results.get(0).content != null) {
                        String str = ((CardVideoResponseContainer) response.body()).results.get(0).content.videoQuality;
                        ObtevikPrefs.getInstance().getClass();
                        // The quality of the first result is stored globally through ObtevikPrefs.
                        ObtevikPrefs.setContentVideoQuality(str);
                    }
                    // Each level is checked for null, and the list for size, before the first
                    // subtitle link is read.
                    if (((CardVideoResponseContainer) response.body()).results.get(0).subtitles != null && ((CardVideoResponseContainer) response.body()).results.get(0).subtitles.values != null && ((CardVideoResponseContainer) response.body()).results.get(0).subtitles.values.size() > 0 && ((CardVideoResponseContainer) response.body()).results.get(0).subtitles.values.get(0).link_sub != null) {
                        // pendingAction becomes the link with ".vtt" appended; for example, a link
                        // "sub/ep1" gives "sub/ep1.vtt".
                        detailsFragment.pendingAction = StringAppender.concat(new StringBuilder(), ((CardVideoResponseContainer) response.body()).results.get(0).subtitles.values.get(0).link_sub, ".vtt");
                    }
                }
                Movie movie = detailsFragment.movie;
                // The media link is requested only when the fragment has a movie, with its id sent
                // as a decimal string and selector 2 on the response callback.
                if (movie != null) {
                    long id = movie.getId();
                    MediaLinkEncrypted mediaLinkEncrypted = new MediaLinkEncrypted(new MediaLinkEncrypted.Params(String.valueOf(id)), new DetailsResponseCallback(detailsFragment, 2));
                    APIService.getInstance().execute(mediaLinkEncrypted);
                    return;
                }
                return;
            case 1:
                DetailsFragment detailsFragment2 = this.fragment;
                // A missing or empty list shows the network-error toast, but only while the
                // fragment is added and has an activity.
                if (response == null || response.body() == null || ((CardResponseData) response.body()).results == null || ((CardResponseData) response.body()).results.size() == 0) {
                    if (detailsFragment2.isAdded() && detailsFragment2.activity != null) {
                        Activity activity = detailsFragment2.activity;
                        Toast.makeText(activity, activity.getResources().getString(R.string.network_error), 1).show();
                        return;
                    }
                    return;
                }
                List<CardData> list = ((CardResponseData) response.body()).results;
                // The cards are converted by the fragment's pool into movies, which the loop below
                // scans in order.
                ArrayList movies = detailsFragment2.pool.toMovieList(list);
                // Picks the first movie whose id differs from the number after the first four
                // characters of its first global service id. For example, id 1234 with "abcd1234"
                // is skipped, and a movie whose id is shorter than four characters is picked. A
                // longer id needs a decimal number after them, or parseLong throws.
                for (int i = 0; i < movies.size(); i++) {
                    String globalSid = PlaybackUtils.firstValueOrEmpty(((Movie) movies.get(i)).getGlobalServiceId());
                    if (globalSid.length() < 4 || ((Movie) movies.get(i)).getId() != Long.parseLong(globalSid.substring(4))) {
                        detailsFragment2.previewMovie = (Movie) movies.get(i);
                        break;
                    }
                }
                // previewMovie is only assigned when a movie is picked, so if none qualifies, an
                // earlier value is kept and loaded here.
                if (detailsFragment2.previewMovie != null) {
                    Objects.toString(detailsFragment2.previewMovie);
                    detailsFragment2.loadVideoData(detailsFragment2.previewMovie.getId());
                    return;
                } else if (!detailsFragment2.isAdded() || detailsFragment2.activity == null) {
                    return;
                } else {
                    Activity activity2 = detailsFragment2.activity;
                    // The toast is shown only while the fragment is attached; a detached fragment
                    // returns silently.
                    Toast.makeText(activity2, "No episodes available", 0).show();
                    return;
                }
            default:
                // For any other type, a missing or empty list is ignored without a message.
                if (response == null || response.body() == null || ((CardResponseData) response.body()).results == null || ((CardResponseData) response.body()).results.size() == 0) {
                    return;
                }
                List<CardData> list2 = ((CardResponseData) response.body()).results;
                DetailsFragment detailsFragment3 = this.fragment;
                ArrayList movies2 = detailsFragment3.pool.toMovieList(list2);
                // Unlike type 1, there is no filtering: the first converted movie is taken as
                // selectedMovie.
                detailsFragment3.selectedMovie = (Movie) movies2.get(0);
                Objects.toString(detailsFragment3.previewMovie);
                long id2 = ((Movie) movies2.get(0)).getId();
                // This request uses selector 0 on DetailsResponseCallback, where the other two
                // media-link requests use 2.
                MediaLinkEncrypted mediaLinkEncrypted2 = new MediaLinkEncrypted(new MediaLinkEncrypted.Params(String.valueOf(id2)), new DetailsResponseCallback(detailsFragment3, 0));
                APIService.getInstance().execute(mediaLinkEncrypted2);
                return;
        }
    }
}

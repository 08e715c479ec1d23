package app.callbacks;

import com.brimevo.obtevik.ui.fragment.PlayerUIEpisodesFragment;
import com.obtevik.model.CardData;
import com.obtevik.model.SimilarMoviesData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Written from its callers: the app's tagged Retrofit callback. Kind 10 fills the player's episodes
 * strip with a movie's similar movies; kind 11 hands a carousel page to the playback overlay (the
 * same handling as DispatchHandler kind 11); kind 9 keeps the languages the settings screen sent
 * (arg, comma-separated) once the profile update is accepted. Kind 5 is the apps screen's banner
 * focus listener, which changes nothing on that screen.
 */
public final class TaggedCallback implements Callback, app.display.ItemFocusListener {
    public final int kind;
    public final Object target;
    public final Object arg;

    public TaggedCallback(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (kind == 9) {
            if (response != null && response.isSuccessful()) {
                com.obtevik.util.ObtevikPrefs.setContentLanguages(java.util.Arrays.asList(((String) arg).split(",")));
            }
            return;
        }
        if (kind == 11) {
            new DispatchHandler(target, 11, arg, false).onResponse(call, response);
            return;
        }
        PlayerUIEpisodesFragment fragment = (PlayerUIEpisodesFragment) target;
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        SimilarMoviesData body = response == null ? null : (SimilarMoviesData) response.body();
        ArrayList movies = body == null || body.results == null ? new ArrayList() : PlayerUIEpisodesFragment.excludeAndSort((CardData) arg, body.results);
        if (movies.isEmpty()) {
            if (fragment.controlsFragment != null) {
                fragment.controlsFragment.hideEpisodesButton();
            }
            return;
        }
        if (fragment.controlsFragment != null && fragment.controlsFragment.episodesButton != null) {
            fragment.controlsFragment.episodesButton.setText("Similar Movies");
        }
        PlayerUIEpisodesFragment.populateEpisodes(fragment, movies, "Similar Movies");
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (kind == 10 && ((PlayerUIEpisodesFragment) target).controlsFragment != null) {
            ((PlayerUIEpisodesFragment) target).controlsFragment.hideEpisodesButton();
        }
    }

    @Override
    public void onItemSelected(android.view.View v, int pos, boolean isFocused) {
    }

    @Override
    public void onItemCleared(android.view.View v) {
    }
}

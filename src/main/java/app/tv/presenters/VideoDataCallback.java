package app.tv.presenters;

import android.content.Context;
import android.content.Intent;

import com.brimevo.obtevik.model.Movie;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.CardData;
import com.obtevik.model.CardVideoResponseContainer;
import com.obtevik.model.CardVideoResponseResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Written from its callers (MovieCardPresenter): the video-data reply (retrofit) keeps the elapsed
 * time and asks for the media link; the media-link reply (APICallback) starts playback of the result.
 */
public final class VideoDataCallback implements Callback<CardVideoResponseContainer>, APICallback<CardVideoResponseContainer> {
    public final MovieCardPresenter presenter;
    public final Context context;
    public final Movie movie;

    public VideoDataCallback(MovieCardPresenter presenter, Movie movie, Context context) {
        this.presenter = presenter;
        this.movie = movie;
        this.context = context;
    }

    public VideoDataCallback(MovieCardPresenter presenter, Context context, Movie movie) {
        this(presenter, movie, context);
    }

    @Override
    public void onResponse(Call<CardVideoResponseContainer> call, Response<CardVideoResponseContainer> response) {
        CardVideoResponseContainer body = response.body();
        if (body != null && body.results != null && !body.results.isEmpty()) {
            movie.setElapsedTime(body.results.get(0).elapsed_time);
        }
        presenter.playMovie(context, movie);
    }

    @Override
    public void onFailure(Call<CardVideoResponseContainer> call, Throwable t) {
    }

    @Override
    public void onResponse(APIResponse<CardVideoResponseContainer> response) {
        CardVideoResponseContainer body = response.body();
        if (body == null || body.results == null || body.results.isEmpty()) {
            return;
        }
        CardVideoResponseResult result = body.results.get(0);
        CardData card = new CardData();
        card._id = String.valueOf(movie.getId());
        card.generalInfo = result.generalInfo;
        card.content = result.content;
        card.relatedCast = result.relatedCast;
        card.publishingHouse = result.publishingHouse;
        card.elapsedTime = movie.getElapsedTime();
        Intent intent = VideoPlaybackActivity.createIntent(context, card, null, null, true, movie.getSource(), movie.getSourceDetails());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onFailure(Throwable t, int errorCode) {
    }
}

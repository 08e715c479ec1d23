package app.tv.presenters;

import android.content.Context;
import android.view.View;

import com.brimevo.obtevik.model.Movie;

/** Written from its caller (MovieCardPresenter): a movie card's click opens it through its presenter. */
public final class MovieClickListener implements View.OnClickListener {
    public final MovieCardPresenter presenter;
    public final Context context;
    public final Movie movie;

    public MovieClickListener(MovieCardPresenter presenter, Context context, Movie movie) {
        this.presenter = presenter;
        this.context = context;
        this.movie = movie;
    }

    @Override
    public void onClick(View view) {
        presenter.openMovie(context, movie);
    }
}

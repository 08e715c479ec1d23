/*
 * Leanback ListRow that also holds a Movie, so code that receives the row can reach that Movie
 * alongside the row's header and item adapter.
 */
package com.brimevo.obtevik.model;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

/**
 * ListRow class that includes a Movie Object
 */
public class CardListRow extends ListRow {
    private Movie movie;

    public CardListRow(HeaderItem header, ObjectAdapter adapter, Movie movie) {
        super(header, adapter);
        this.setMovie(movie);
    }

    public Movie getMovie() {
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }
}

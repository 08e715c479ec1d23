package com.brimevo.obtevik.model;

import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGeneralInfo;

import java.util.ArrayList;
import java.util.List;

/** Fixed cards of the rating and search screens: the sample similar titles and the search rows' "view all" card. */
public final class MovieList {
    private static final String[] TITLES = {"River of Lanterns", "Monsoon Market", "Paper Kites", "Salt and Stone", "Night Train North"};

    public static List<Movie> setupMovies() {
        List<Movie> movies = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            Movie movie = new Movie();
            movie.setId(i);
            movie.setTitle(TITLES[i]);
            movie.setMovieImagesHolder(new MovieImagesHolder()); // the card presenter reads its images from the holder; these have none
            movies.add(movie);
        }
        return movies;
    }

    /** The last card of a search row: opens every result of type for query. */
    public static CardData searchViewAll(String title, String type, String query) {
        CardData card = new CardData();
        card.title = title;
        card._id = type; // the search rows' handler passes _id as the search type, carouselTitle as the query
        card.carouselTitle = query;
        card.generalInfo = new CardDataGeneralInfo();
        card.generalInfo.type = type;
        card.generalInfo.title = query;
        return card;
    }
}

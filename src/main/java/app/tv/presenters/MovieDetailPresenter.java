/*
 * Presenter for a detail content panel that ignores the bound item and fills the title, a metadata
 * line and the description from the movie field. It needs activity, viewFinder and movie set
 * before views are created or bound. The metadata line joins release date, language, genre,
 * quality, an optional Dolby label and an optional subtitle label with " | ", then upper-cases the
 * first letter of each space-separated word. The second secondary text view is always set to an
 * empty string.
 */
package app.tv.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.brimevo.obtevik.model.Movie;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import app.common.DefaultListener;

public final class MovieDetailPresenter extends Presenter
{
    public DefaultListener viewFinder;
    public Activity activity;
    public Movie movie;

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating with a null parent means the root's XML layout parameters are not resolved
        // against a parent here.
        View layout = LayoutInflater.from(activity).inflate(R.layout.detail_view_content, null);
        return new Presenter.ViewHolder(layout);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        // Each view is resolved through viewFinder against the holder's root view rather than by a
        // direct lookup.
        final TextView titleView = (TextView) viewFinder.findView(R.id.primary_text, viewHolder.view);
        final TextView secondaryTextFirst = (TextView) viewFinder.findView(R.id.secondary_text_first, viewHolder.view);
        final TextView secondaryTextSecond = (TextView) viewFinder.findView(R.id.secondary_text_second, viewHolder.view);
        final TextView extratextview = (TextView) viewFinder.findView(R.id.extra_text, viewHolder.view);


        String desc="";
        String secondLineFirstTextString = "";
        String secondLineSecondTextString = "";
        // All values come from the movie field, not from item, so every holder bound by this
        // presenter shows the same movie.
        String release_date = movie.getReleaseDate();
        String language = movie.getLanguage();
        String qualityString = movie.getHd();
        String genre = movie.getGenre();
        String show_dolby = movie.getShowDolby();
        boolean show_subtitle = movie.isShowSubTitle();

        desc=movie.getDescription();
        titleView.setText(movie.getTitle());

        // Join release date, language, genre and quality with " | "
        if(release_date !=null && !release_date.isEmpty())
            secondLineFirstTextString =release_date;

        // Each segment is appended after " | " only when text already exists, otherwise it starts
        // the line; with no release date, language "tamil" and genre "drama", the line becomes
        // "tamil | drama".
        if(language !=null && !language.isEmpty()){
            if(!secondLineFirstTextString.isEmpty())
                secondLineFirstTextString= secondLineFirstTextString + " | " + language;
            else
                secondLineFirstTextString = language;
        }
        if(genre !=null && !genre.isEmpty()){
            if(secondLineFirstTextString !=null && !secondLineFirstTextString.isEmpty())
                secondLineFirstTextString = secondLineFirstTextString + " | " + genre;
            else
                secondLineFirstTextString = genre;
        }
        if(qualityString !=null && !qualityString.isEmpty()){


            if (secondLineFirstTextString != null && !secondLineFirstTextString.isEmpty())
                    secondLineFirstTextString = secondLineFirstTextString + " | " + qualityString;
            else
                    secondLineFirstTextString = qualityString;

        }
        // The Dolby label is added only when the stored prefs report Dolby support and show_dolby
        // equals "true" in any letter case.
        if(ObtevikPrefs.getInstance().isDolbySupported() && show_dolby!=null && show_dolby.equalsIgnoreCase("true")){

                if(secondLineFirstTextString !=null && !secondLineFirstTextString.isEmpty() )
                    secondLineFirstTextString+=" | "+activity.getResources().getString(R.string.snap_recipesnap_button);
                else
                    secondLineFirstTextString = activity.getResources().getString(R.string.snap_recipesnap_button);

        }
        // The subtitle label depends only on the movie flag, with no device check.
        if(show_subtitle){

                if(secondLineFirstTextString !=null && !secondLineFirstTextString.isEmpty() )
                    secondLineFirstTextString+=" | "+activity.getResources().getString(R.string.subtitle);
                else
                    secondLineFirstTextString = activity.getResources().getString(R.string.subtitle);

        }

        // Capitalise each word
        if(secondLineFirstTextString !=null && !secondLineFirstTextString.isEmpty() && !TextUtils.isEmpty(secondLineFirstTextString))
        {
            // Splitting on single spaces upper-cases the first character of each word and keeps
            // the rest, so empty pieces from doubled spaces stay empty. Every word, the last
            // included, is followed by a space, so "tamil | drama" becomes "Tamil | Drama " with a
            // trailing space.
            String[] seperatedWords = secondLineFirstTextString.split(" ");
            StringBuilder stringBuilder = new StringBuilder();
            for (String seperatedWord : seperatedWords) {
                String capitalizedWord = seperatedWord.isEmpty() ? seperatedWord : seperatedWord.substring(0, 1).toUpperCase() + seperatedWord.substring(1);
                stringBuilder.append(capitalizedWord + " ");
            }
            secondLineFirstTextString = stringBuilder.toString();
        }
        else
        {
            // When no segment was present the line is shown as empty text.
            secondLineFirstTextString = "";
        }

        secondaryTextFirst.setText(secondLineFirstTextString);
        secondaryTextSecond.setText(secondLineSecondTextString);
        // The description is shown as the movie returns it, without the word capitalisation.
        extratextview.setText(desc);
    }
    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Nothing to do
    }
}

/*
 * Holds the title text and channel image views of a row header, looked up once from the inflated
 * header layout so binding does not have to search again.
 */
package app.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.RowHeaderPresenter;

import com.suntv.sunnxt.R;

public final class GenreHeaderHolder extends RowHeaderPresenter.ViewHolder
{
    public final TextView genreTitle;
    public final ImageView channelImage;

    public GenreHeaderHolder(View itemView)
    {
        super(itemView);
        // These ids come from carousel_header_layout; if they are missing the fields are null and
        // binding fails.
        genreTitle = (TextView) itemView.findViewById(R.id.textview_genre_title);
        channelImage = (ImageView) itemView.findViewById(R.id.toolbar_tv_channel_Img);
    }
}

/*
 * View holder for one thumbnail item that caches its image, time label and card container, and
 * keeps a reference to its presenter and to the model that the presenter sets on each bind.
 */
package app.tv.presenters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.leanback.widget.Presenter;

import header.FocusChangeListener;

import com.brimevo.obtevik.model.ThumbnailDataModel;
import com.suntv.sunnxt.R;

public final class ThumbnailViewHolder extends Presenter.ViewHolder  {

    public final ImageView thumbnailView;
    public final TextView timeView;
    public final CardView cardView;
    public final ThumbnailPresenter presenter;
    public ThumbnailDataModel model;

    public ThumbnailViewHolder(ThumbnailPresenter presenter, View itemView) {
        super(itemView);
        this.presenter = presenter;
        thumbnailView = (ImageView) itemView.findViewById(R.id.iv_seekthumbnail);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        cardView = (CardView) itemView.findViewById(R.id.cardview_parent);

        // The focus and click listeners are attached once per holder, each built with this holder
        // and a fixed code (9 and 24), so they stay in place across rebinds.
        itemView.setOnFocusChangeListener(new FocusChangeListener(this, 9));

        itemView.setOnClickListener(new androidx.appcompat.app.ViewClickListener(this, 24));
    }
}

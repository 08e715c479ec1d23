package callbacks;

import android.content.Intent;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.obtevik.model.CardData;

/** Clicks on result rows; kind 21: a search result card opens its details. */
public final class RowCallbackHandler implements OnItemViewClickedListener {
    public final int kind;

    public RowCallbackHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (kind == 21 && item instanceof CardData) {
            CardData card = (CardData) item;
            Intent intent = new Intent(itemViewHolder.view.getContext(), ContentDetailsActivityNew.class);
            intent.putExtra("CardData", card);
            intent.putExtra("id", card._id);
            itemViewHolder.view.getContext().startActivity(intent);
        }
    }
}

package handlers;

import android.widget.Toast;

import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.CardData;
import com.suntv.sunnxt.R;

/** Answer of the watchlist toggle on the details screen: the card's favourite flag flips, the button shows it and the event is tracked. */
public final class FavouriteToggleCallback implements APICallback<BaseResponseData> {
    public final int kind;
    public final ContentDetailsActivityNew activity;
    public final CardData card;

    public FavouriteToggleCallback(int kind, ContentDetailsActivityNew activity, CardData card) {
        this.kind = kind;
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onResponse(APIResponse<BaseResponseData> response) {
        BaseResponseData body = response == null ? null : response.body();
        if (body == null || !response.isSuccess() || body.code != 200) {
            onFailure(null, body == null ? -200 : body.code);
            return;
        }
        card.isFavourite = !card.isFavourite;
        if (activity.getWatchlistImage() != null) {
            activity.getWatchlistImage().setImageResource(card.isFavourite ? R.drawable.description_watchlist_added_icon : R.drawable.description_watchlist_icon);
        }
        if (activity.getWatchlistText() != null) {
            activity.getWatchlistText().setText(card.isFavourite ? R.string.removed_from_watchlist : R.string.add_to_watchlist);
        }
        ContentDetailsActivityNew.trackWatchlistEvent(card, card.isFavourite ? "added" : "removed");
    }

    @Override
    public void onFailure(Throwable t, int errorCode) {
        Toast.makeText(activity, "Something has gone wrong.Please try after sometime", Toast.LENGTH_SHORT).show();
    }
}

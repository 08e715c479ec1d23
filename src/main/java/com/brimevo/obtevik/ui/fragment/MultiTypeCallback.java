package com.brimevo.obtevik.ui.fragment;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.task.TaskRunnable;


import com.brimevo.obtevik.model.CustomLanguages;
import com.obtevik.model.LanguageResData;
import com.obtevik.model.Terms;
import com.obtevik.model.UserProfileResponseData;
import com.obtevik.util.ObtevikPrefs;

import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;
import com.suntv.sunnxt.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's listener switch: target is the owner, kind picks the branch.
 * 1: a card selected in the browse rows: the row becomes the selected carousel, its row and column
 * are kept as the selectedRow and selectedColumn that MainActivity's Up and Left read, the host shows
 * the card, and the row's next page is asked for when the last card is reached.
 * 2: the language list becomes the languages tab's cards (the languages the cards mark checked), laid out
 * by TaskRunnable kind 18.
 * 0: the banner dots' item focus, handed to the banner fragment's carousel presenter.
 * 16: a card clicked in the promotion view-all grid opens it (0: home rows, 6: trending search, 11: view all,
 * 12: a carousel browse tab; a language clicked in the languages tab (1) is chosen or dropped).
 * 4: a page of a genre's items is added to its grid.
 * 17: the watch history answer goes to its own handler (SharedScreenListener kind 17).
 * 10: a card clicked in the player's episodes panel goes to the panel's own handler (SharedScreenListener kind 10).
 * 5: the profile answer of the language selection screen stores the profile's languages as the user's.
 * 12 (answer): a season page's episodes fill its grid; a click goes to the season listener (CardPresenter.clickHandler).
 */
public final class MultiTypeCallback implements OnItemViewSelectedListener, OnItemViewClickedListener, Callback, app.display.ItemFocusListener {
    public final Object target;
    public final int kind;

    public MultiTypeCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        switch (kind) {
            case 1: {
                ContentBrowseFragment fragment = (ContentBrowseFragment) target;
                if (!(item instanceof CardData) || !(row instanceof ListRow) || fragment.rowsAdapter == null) return;
                int rowIndex = fragment.rowsAdapter.indexOf(row);
                fragment.selectedPosition = rowIndex;
                ArrayObjectAdapter cards = (ArrayObjectAdapter) ((ListRow) row).getAdapter();
                if (rowIndex >= 0 && cards.indexOf(item) == cards.size() - 1) fragment.loadCarouselPage(rowIndex, true);
                ObtevikPrefs.getInstance().selectedRow = rowIndex;
                ObtevikPrefs.getInstance().selectedColumn = cards.indexOf(item);
                if (fragment.browseListener != null) fragment.browseListener.onCardSelected((CardData) item, false);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (kind == 1 && item instanceof Integer) { // the row holds indexes into languageList (TaskRunnable 18)
            LanguageFragment fragment = (LanguageFragment) target;
            CustomLanguages clicked = (CustomLanguages) fragment.languageList.get((Integer) item);
            clicked.setChecked(!clicked.isChecked());
            fragment.languages = new java.util.ArrayList();
            for (Object language : fragment.languageList) if (((CustomLanguages) language).isChecked()) fragment.languages.add(((CustomLanguages) language).getLanguage());
            // the card shows the choice at once; MultiRowPresenter marks the saved choice when it binds
            ((androidx.cardview.widget.CardView) itemViewHolder.view.findViewById(R.id.imageCardView)).setCardBackgroundColor(itemViewHolder.view.getResources().getColor(clicked.isChecked() ? R.color.red_brand_color : R.color.cycle_dialog_background));
            return;
        }
        if (!(item instanceof CardData)) return;
        CardData card = (CardData) item;
        switch (kind) {
            case 0: {
                // The home rows: the view-all card opens its row's full list, videos, music videos and live play at once, anything else opens its details.
                ContentBrowseFragment browse = (ContentBrowseFragment) target;
                if ("xyz".equalsIgnoreCase(card.title)) {
                    com.obtevik.model.CarouselInfoData carousel = ((androidx.leanback.widget.CarouselListRow) row).carousel; // the row keeps its carousel; rows of dropped carousels may still stand before it
                    android.content.Intent intent = new android.content.Intent(browse.getActivity(), com.brimevo.obtevik.ui.activity.ViewAllActivityNew.class);
                    intent.putExtra("CAROUSEL_NAME", carousel.name);
                    intent.putExtra("CAROUSEL_TITLE", carousel.title);
                    browse.startActivity(intent);
                } else if (card.isVideo() || card.isMusicVideo() || card.isLive()) browse.playContent(card, true);
                else browse.openDetails(card);
                break;
            }
            case 6: ((SearchFragmentTrending) target).openCard(card, itemViewHolder.view); break;
            case 11: ((ViewAllFragmentNew) target).openCard(card, itemViewHolder.view); break;
            case 12: ((CarouselBrowseFragment) target).openCardDetails(card, itemViewHolder.view); break;
            case 16: ((ViewAllPromotionFragment) target).openCard(card, itemViewHolder.view); break;
            case 10: new SharedScreenListener(target, 10).onItemClicked(itemViewHolder, item, rowViewHolder, row); break; // the episodes panel's own handler
            default: break;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (kind == 17) new SharedScreenListener(target, 17).onResponse(call, response); // the watch history's own handler
        if (kind == 12 && response.body() != null) showEpisodes(((CardResponseData) response.body()).results);
        if (kind == 2) showLanguages((LanguageResData) response.body());
        if (kind == 4 && response.body() != null && ((CardResponseData) response.body()).results != null) {
            GenreViewAllFragment fragment = (GenreViewAllFragment) target;
            java.util.List results = ((CardResponseData) response.body()).results;
            fragment.items.addAll(results);
            fragment.contentAdapter.addAll(fragment.contentAdapter.size(), results);
        }
        if (kind == 5 && response.body() != null && ((UserProfileResponseData) response.body()).code == 200) {
            com.obtevik.model.UserProfileData result = ((UserProfileResponseData) response.body()).result;
            if (result != null && result.profile != null && result.profile.languages != null) {
                ObtevikPrefs.setUserLanguage(app.display.PlaybackUtils.joinWithCommas(result.profile.languages));
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (kind == 17) new SharedScreenListener(target, 17).onFailure(call, t);
    }

    void showEpisodes(java.util.List results) {
        SeasonItemFragment fragment = (SeasonItemFragment) target;
        if (results == null || fragment.getView() == null) return;
        app.tv.presenters.CardPresenter presenter = new app.tv.presenters.CardPresenter();
        presenter.setCardType(41);
        presenter.category = "tvepisode";
        presenter.showOverlay = true;
        presenter.clickHandler = fragment.seasonSelectionListener;
        ArrayObjectAdapter cards = new ArrayObjectAdapter(presenter);
        cards.addAll(0, results);
        fragment.horizontalGrid.setAdapter(new androidx.leanback.widget.ItemBridgeAdapter(cards));
    }

    void showLanguages(LanguageResData data) {
        LanguageFragment fragment = (LanguageFragment) target;
        if (data == null || data.languages == null || data.languages.isEmpty() || data.languages.get(0).terms == null) return;
        // the languages MultiRowPresenter marks: the user's when signed in, else the initial ones
        java.util.List chosen = ObtevikPrefs.getInstance().hasLoginSession() ? java.util.Arrays.asList(ObtevikPrefs.getUserLanguage().split(",")) : ObtevikPrefs.getInitialContentLanguages();
        fragment.languageList = new java.util.ArrayList();
        fragment.languages = new java.util.ArrayList();
        fragment.items.clear();
        for (Terms term : data.languages.get(0).terms) {
            boolean checked = chosen != null && app.tv.presenters.LanguageCardView.containsIgnoreCase(term.term, chosen);
            fragment.languageList.add(new CustomLanguages(term.term, checked, term.translatedText));
            if (checked) fragment.languages.add(term.term);
            fragment.items.add(fragment.languageList.size() - 1);
        }
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, 18));
    }

    /** Kind 8 (the playback controls' seek preview): the content has no preview thumbnails. */
    public final void disablePreview() {
        ((PlaybackControlsFragment) target).seekBar.setPreviewEnabled(false);
    }

    @Override
    public void onItemSelected(android.view.View v, int pos, boolean isFocused) {
        app.display.ItemFocusListener listener = kind == 0 ? ((BannerDotFragment) target).carouselPresenter : null;
        if (listener != null) listener.onItemSelected(v, pos, isFocused);
    }

    @Override
    public void onItemCleared(android.view.View v) {
        app.display.ItemFocusListener listener = kind == 0 ? ((BannerDotFragment) target).carouselPresenter : null;
        if (listener != null) listener.onItemCleared(v);
    }
}

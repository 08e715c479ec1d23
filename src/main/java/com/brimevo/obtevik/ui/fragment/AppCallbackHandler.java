package com.brimevo.obtevik.ui.fragment;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.brimevo.obtevik.model.CustomLanguages;
import com.google.gson.Gson;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.TVPropertiesResponseData;
import com.obtevik.util.ObtevikPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's callback switch: target is the owner, kind picks the branch.
 * 13: TV properties for ObtevikPrefs.getTvProperties (the properties as JSON, or the failure text).
 * As a row click listener: 0 the home rows (playable cards play, others open details), 1 a language
 * tile toggles its language, 6/11/12 the search, view-all and carousel screens open the card.
 * As a retrofit callback: 2 a genre page is appended to GenreViewAllFragment's rows.
 */
public class AppCallbackHandler implements APICallback, OnItemViewClickedListener, Callback {
    public final Object target;
    public final int kind;

    public AppCallbackHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResponse(APIResponse response) {
        switch (kind) {
            case 13: {
                TVPropertiesResponseData data = (TVPropertiesResponseData) response.body();
                ((ObtevikPrefs) target).mTvProperties = data != null && data.properties != null
                        ? new Gson().toJson(data.properties) : "failed to update analytics type";
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailure(Throwable t, int errorCode) {
        switch (kind) {
            case 13:
                ((ObtevikPrefs) target).mTvProperties = "failed to update analytics type: " + t.getMessage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        switch (kind) {
            case 0: {
                CardData card = (CardData) item;
                ContentBrowseFragment fragment = (ContentBrowseFragment) target;
                if (card.isVideo() || card.isMusicVideo() || card.isLive()) fragment.playContent(card, false);
                else fragment.openDetails(card);
                break;
            }
            case 1: {
                LanguageFragment fragment = (LanguageFragment) target;
                CustomLanguages language = (CustomLanguages) fragment.languageList.get((Integer) item);
                language.setChecked(!language.isChecked());
                if (language.isChecked()) fragment.languages.add(language.getLanguage());
                else fragment.languages.remove(language.getLanguage());
                fragment.adapter.notifyArrayItemRangeChanged(0, fragment.adapter.size());
                break;
            }
            case 6:
                ((SearchFragmentTrending) target).openCard((CardData) item, itemViewHolder.view);
                break;
            case 11:
                ((ViewAllFragmentNew) target).openCard((CardData) item, itemViewHolder.view);
                break;
            case 12:
                ((CarouselBrowseFragment) target).openCardDetails((CardData) item, itemViewHolder.view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (kind == 2 && response.body() != null && ((CardResponseData) response.body()).results != null) {
            GenreViewAllFragment fragment = (GenreViewAllFragment) target;
            fragment.contentAdapter.addAll(fragment.contentAdapter.size(), ((CardResponseData) response.body()).results);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}

/*
 * Handles selection and paging for the view-all grid of ViewAllFragmentNew, as its item-selected
 * listener and as an APICallback. Selecting a card may swap the partner logo shown by a hosting
 * ViewAllActivityNew. The card's index is then mapped onto a grid four cards wide and an
 * ItemSelectedEvent is posted, and once the selection reaches the later rows the next page is
 * requested through either runSearch or the view-all endpoint. A successful response advances
 * fragment.page and appends the new cards to rowsAdapter, so page, items and rowsAdapter are state
 * shared with the fragment.
 */
package com.brimevo.obtevik.ui.fragment;

import android.graphics.drawable.Drawable;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import de.greenrobot.event.EventBus;
import app.decode.ModalHolder;
import events.ItemSelectedEvent;

import com.brimevo.obtevik.ui.activity.CrossFadeRequestListener;
import com.brimevo.obtevik.ui.activity.ViewAllActivityNew;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.PartnerDetailsTV;
import com.obtevik.model.PublishingHouse;
import com.obtevik.model.StreamingPlatform;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public final class ViewAllCallback implements androidx.leanback.widget.OnItemViewSelectedListener, APICallback {
    public final ViewAllFragmentNew fragment;

    public ViewAllCallback(ViewAllFragmentNew vafn) {
        fragment = vafn;
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, androidx.leanback.widget.Row row) {
        CardData cardData;
        if (item != null) {
            int defaultPosition = ContentBrowseFragment.DEFAULT_POSITION;

            if (item instanceof CardData) {
                cardData = (CardData) item;
                String publishingHouseName = null;
                PublishingHouse publishingHouse = cardData.publishingHouse;
                if (publishingHouse != null)
                    publishingHouseName = cardData.publishingHouse.publishingHouseName;
                // The logo changes only when the card names a publishing house and the host
                // activity is a ViewAllActivityNew.
                if (publishingHouseName != null && fragment.getActivity() != null && fragment.getActivity() instanceof ViewAllActivityNew) {

                    PartnerDetailsTV mPartnerPlatform = ObtevikPrefs.getInstance().partnerDetails;

                    String imageURL = "";
                    // Only this one publishing house name gets a partner image; for any other name
                    // imageURL stays empty and the logo falls back to the app logo. When several
                    // platforms share the name, the last match is used.
                    if (publishingHouseName.equalsIgnoreCase("nammaflix")) {
                        if (mPartnerPlatform != null && mPartnerPlatform.getPartnerDetailsList() != null) {
                            for (StreamingPlatform platform : mPartnerPlatform.getPartnerDetailsList()) {
                                if (platform.getName().equalsIgnoreCase(publishingHouseName)) {
                                    imageURL = platform.getImageUrl();
                                }
                            }
                        }
                    }
                    ViewAllActivityNew activity = (ViewAllActivityNew) fragment.getActivity();
                    // defaultValue remembers the image last loaded, so selecting another card from
                    // the same house does not reload it; it must not be null here.
                    if (!activity.defaultValue.equalsIgnoreCase(imageURL)) {
                        activity.defaultValue = imageURL;
                        com.bumptech.glide.RequestManager glideRequests = com.bumptech.glide.Glide.with(activity.self);
                        // Fall back to the app logo when the image URL is empty or only whitespace
                        Object imageModel = imageURL;
                        boolean imageNotAvailable = true;
                        // Walks code points rather than chars, so a surrogate pair counts as one;
                        // an empty string skips the loop and stays marked unavailable.
                        for (int i = 0, len = imageURL.length(); i < len; ) {
                            int codePointAt = imageURL.codePointAt(i);
                            if (!Character.isWhitespace(codePointAt)) {
                                imageNotAvailable = false;
                                break;
                            }
                            i += Character.charCount(codePointAt);
                        }
                        if (imageNotAvailable) {
                            imageModel = activity.getDrawable(R.drawable.app_logo);
                        }
                        // Centre-cropped, with the app logo as placeholder, no default animation
                        // and the full disk cache, then cross-faded into activity.appIcon.
                        com.bumptech.glide.RequestBuilder loadRequestBuilder = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) glideRequests.as(Drawable.class).load(imageModel).centerCrop()).placeholder(activity.getResources().getDrawable(R.drawable.app_logo))).dontAnimate();
                        loadRequestBuilder = (com.bumptech.glide.RequestBuilder) loadRequestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                        com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions scaleOptions = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
                        scaleOptions.crossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                        loadRequestBuilder.transition(scaleOptions).listener(new CrossFadeRequestListener(0)).into(activity.appIcon);
                    }


                }
            }

            try {
                final int index = fragment.items.indexOf(item);
                final int currentPageTotalRows = fragment.rowsAdapter.size();
                // Rows are four cards wide; with 40 cards d is 10, totalNumberOfRows is 10 - 4 +
                // 10 = 16, and both triggers are 8.
                double d = Math.ceil(currentPageTotalRows / 4.0);
                final int totalNumberOfRows = (int) (d - 4.0 + d);
                final int static_scroll_trigger, dynamic_scroll_trigger;
                static_scroll_trigger = totalNumberOfRows / 2;
                dynamic_scroll_trigger = totalNumberOfRows - static_scroll_trigger;

                d = index / 4.0;
                final int carouselPosition = (int) d;
                // Example: index 33 gives row 8 and column 1.
                final int contentPosition = index % 4;

                final ItemSelectedEvent itemSelected = new ItemSelectedEvent(index);
                EventBus eventBusInstance = EventBus.getDefault();
                eventBusInstance.post(itemSelected);

                // The first card never triggers paging, and a trigger of 0 or less, as with 8
                // cards or fewer, turns paging off. In the 40-card case, rows 8 and beyond load
                // the next page.
                if (index > 0) {
                    if (dynamic_scroll_trigger > 0) {
                        if (carouselPosition >= dynamic_scroll_trigger) {
                            //Run search!
                            if (fragment.searchType != null) {
                                // runSearch is given the current page, which this class advances
                                // only when a response arrives.
                                fragment.runSearch(fragment.page, fragment.searchTitle, fragment.searchType);
                            } else {
                                String carouselName = fragment.carouselName;
                                int pageNumberDynamic = fragment.page;
                                final int pageSize = fragment.pageSize;
                                obtevikAPI.obtevikAPIInterface downloadService = fragment.api.obtevikAPIService;
                                ObtevikPrefs prefs = ObtevikPrefs.getInstance();
                                String licenseKey = prefs.decryptClientKey();
                                Call responseCall = downloadService.fetchViewAllSmartTv(
                                        licenseKey, carouselName, pageNumberDynamic, pageSize);
                                // The request carries the decrypted client key, the carousel name,
                                // the current page and the page size; its reply goes to a
                                // ModalHolder given the fragment, that page and the code 3, not to
                                // this callback.
                                responseCall.enqueue(new ModalHolder(fragment, pageNumberDynamic, 3));
                            }

                        }
                    }
                }

                // Positions are stored only when nothing above threw, because the catch below
                // discards any exception.
                fragment.carouselPosition = carouselPosition;
                fragment.contentPosition = contentPosition;

                fragment.rowsAdapter.size();
                String.valueOf(static_scroll_trigger);
                String.valueOf(dynamic_scroll_trigger);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onFailure(Throwable t, int code) {
        if (t != null) {
            // Failures only log; page and rowsAdapter stay unchanged.
            com.bumptech.glide.ViewHelpers.log("search failure" + t.getMessage());
        }
    }

    @Override
    public void onResponse(APIResponse response) {
        if (response != null && response.body() != null
                && ((CardResponseData) response.body()).code == 200) {

            final List<CardData> results = ((CardResponseData) response.body()).results;
            // An empty or missing result list leaves page unchanged; otherwise the cards pass
            // through the fragment's dedupeCards before being appended.
            if (results != null && results.size() > 0) {
                fragment.page++;

                for (CardData result : (ArrayList<CardData>) fragment.dedupeCards(results)) {
                    fragment.rowsAdapter.add(result);
                }
            }
        }
    }

}

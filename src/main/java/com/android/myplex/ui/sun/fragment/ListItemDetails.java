/*
 * Binds one search-result card to a detail row that shows an upper-cased title, a " | "-joined
 * genre line and a thumbnail loaded with Picasso. The item keeps the card and a context from its
 * constructor. On each call, getView either inflates the searchresults_details layout or reuses
 * the supplied view, then fills it from the card. getViewType reports this item's row kind through
 * the RowType enum, so a list holding several Item kinds can tell its rows apart.
 */
package com.android.myplex.ui.sun.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.utils.DeviceUtils;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.CardDataGenre;
import com.obtevik.model.CardDataHolder;
import com.obtevik.model.CardDataImagesItem;
import com.squareup.picasso.Picasso;

/**
 * base card list data : thumnail image and card title
 */
public class ListItemDetails implements Item {
    /**
     * Card rendered by getView and returned by getStr1; getView reads its fields directly, so a
     * null card throws there.
     */
    private CardData cardData;
    private Context mContext;

    public ListItemDetails(Context context, CardData cardData) {
        this.cardData = cardData;
        this.mContext = context;
    }

    public CardData getStr1() {
        return cardData;
    }

    @Override
    public int getViewType() {
        // Ordinal of the LIST_ITEM_DETAILS constant, so the value changes if the constants in
        // RowType are reordered.
        return TwoTextArrayAdapter.RowType.LIST_ITEM_DETAILS.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;
        if (convertView == null) {
            view = (View) inflater
                    .inflate(R.layout.searchresults_details, null);
        } else {
            view = convertView;
        }

        // Reads a holder from the view's tag; when none is found, a fresh holder is built by
        // looking up the title, thumbnail and genre views.
        CardDataHolder holder = (CardDataHolder) view.getTag();
        if (holder == null) {
            holder = new CardDataHolder();
            holder.mTitle = (TextView) view.findViewById(R.id.title);
            holder.mPreview = (ImageView) view.findViewById(R.id.thumbnailimage);
            holder.mCardDescText = (TextView) view.findViewById(R.id.genreSearchDetails);
        }
        CardDataGeneralInfo localDataGeneralInfo = cardData.generalInfo;
        // The title is written only when both the general info and its title exist.
        if (localDataGeneralInfo != null && cardData.generalInfo.title != null) {
            // Gets the first entry of the card's language list, or null when there is no content
            // or the list is empty; getAltTitle uses it to choose the title text.
            String devLang = null;
            if (cardData.content != null) {
                if (cardData.content.language != null && cardData.content.language.size() > 0) {
                    devLang = cardData.content.language.get(0);

                }
            }
            String title = cardData.generalInfo.getAltTitle(devLang).toUpperCase();
            holder.mTitle.setText(title);
        }
        // Cancelling any pending Picasso load for this image view before resetting it keeps an
        // earlier request from painting over the new row.
        Picasso.with(this.mContext).cancelRequest(holder.mPreview);
        holder.mPreview.setImageResource(R.drawable.epg_thumbnail_default);
        StringBuilder stringBuilder = new StringBuilder();
        // Genre names are upper-cased and joined with " | ". The separator is added only once the
        // builder holds text, so ["drama","action"] gives "DRAMA | ACTION" and no genres leaves
        // the line empty.
        if (cardData.content != null && cardData.content.genre != null && cardData.content.genre.size() > 0) {
            for (CardDataGenre cardDataGenre : cardData.content.genre) {
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(" | ");
                }
                stringBuilder.append(cardDataGenre.name.toUpperCase());
            }
        }
        holder.mCardDescText.setText(stringBuilder);
        // Shown as both the placeholder and the error image for every network load, and loaded
        // directly when the card has no images.
        int resId = R.drawable.movie_thumbnail_placeholder;
        final String[] types = new String[]{"thumbnail",
                "coverposter"};

        if (cardData.images != null) {
            // Types are scanned in order, thumbnail then coverposter, and every image item is
            // checked for each type; tablets match the hdpi profile and other devices mdpi. No
            // loop exits early, so each match issues its own load into the same view: with
            // thumbnail/mdpi and coverposter/mdpi items on a phone, the coverposter request is
            // issued last.
            for (final String type : types) {
                for (CardDataImagesItem item : cardData.images.values) {
                    if (DeviceUtils.isTablet(this.mContext)) {
                        if (type.equalsIgnoreCase(item.type)) {
                            if ("hdpi".equalsIgnoreCase(item.profile)) {
                                if (item.link != null) {
                                    // Links equal to "Images/NoImage.jpg" start no load, leaving
                                    // the default thumbnail set above.
                                    if (item.link.compareTo("Images/NoImage.jpg") != 0) {
                                        Picasso.with(this.mContext)
                                                .load(item.link)
                                                .error(resId)
                                                .placeholder(resId)
                                                .into(holder.mPreview);
                                    }
                                }
                            }
                        }
                    } else {
                        if (type.equalsIgnoreCase(item.type)) {
                            if ("mdpi".equalsIgnoreCase(item.profile)) {
                                if (item.link != null) {
                                    if (item.link.compareTo("Images/NoImage.jpg") != 0) {
                                        Picasso.with(this.mContext)
                                                .load(item.link)
                                                .error(resId)
                                                .placeholder(resId)
                                                .into(holder.mPreview);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } else {
            // With no images object, the placeholder drawable itself is loaded into the preview.
            Picasso.with(this.mContext).load(resId).error(resId)
                    .placeholder(resId).into(holder.mPreview);
        }
        return view;
    }
}

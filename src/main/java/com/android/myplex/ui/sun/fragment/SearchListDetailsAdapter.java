/*
 * List adapter for detailed search results. It binds each card to a searchresults_details row with
 * an upper-cased title, a " | "-joined genre line and a fitted mdpi thumbnail. getView reuses the
 * supplied view when present, looks up the row's views through a holder, then resets and refills
 * each field so the title, genre line and image are rebuilt for the new card. addData appends
 * further results to the backing list and refreshes.
 */
package com.android.myplex.ui.sun.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.CardDataGenre;
import com.obtevik.model.CardDataHolder;
import com.obtevik.model.CardDataImagesItem;
import com.squareup.picasso.Picasso;

import java.util.List;

class SearchListDetailsAdapter extends ArrayAdapter<CardData> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CardData> mDataList;

    public SearchListDetailsAdapter(Context context, int layoutResourceId,
                                    int textviewid, List<CardData> dataList) {
        super(context, layoutResourceId, textviewid, dataList);
        mContext = context;
        // Cache layout inflater
        mInflater = LayoutInflater.from(mContext);
        mDataList = dataList;
    }

    /**
     * Ignores null input; adopts the list without a refresh when none is held, otherwise appends
     * and notifies observers.
     */
    public void addData(List<CardData> dataList) {
        if (dataList == null) {
            return;
        }

        if (mDataList == null) {
            mDataList = dataList;
            return;
        }

        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }


    public List<CardData> getSearchResults() {
        return mDataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        if (convertView == null) {
            // Inflate view
            view = (View) mInflater.inflate(R.layout.searchresults_details,
                    null);
        } else {
            view = convertView;
        }

        final CardData mCardData = mDataList.get(position);
        // Stores the row position as the view's id.
        view.setId(position);
        CardDataHolder holder = (CardDataHolder) view.getTag();
        if (holder == null) {
            holder = new CardDataHolder();
            holder.mTitle = (TextView) view.findViewById(R.id.title);

            holder.mPreview = (ImageView) view
                    .findViewById(R.id.thumbnailimage);
            holder.mCardDescText = (TextView) view
                    .findViewById(R.id.genreSearchDetails);

        }

        // Links the holder to the card it now shows.
        holder.mDataObject = mCardData;

        CardDataGeneralInfo localDataGeneralInfo = mCardData.generalInfo;
        // Cleared first, so a card with no general info or title shows an empty title instead of
        // the previous row's.
        holder.mTitle.setText("");
        if (localDataGeneralInfo != null
                && mCardData.generalInfo.title != null) {
            // The first language entry, or null when there is none, is passed to getAltTitle to
            // choose the title text.
            String devLang = null;
            if (mCardData.content != null) {
                if (mCardData.content.language != null
                        && mCardData.content.language.size() > 0) {
                    devLang = mCardData.content.language.get(0);

                }
            }
            String title = mCardData.generalInfo.getAltTitle(devLang).toUpperCase();
            holder.mTitle.setText(title);
        }
        // Cancels any pending load for this image view and shows the default thumbnail before the
        // new lookup.
        Picasso.with(this.mContext).cancelRequest(holder.mPreview);
        holder.mPreview.setImageResource(R.drawable.epg_thumbnail_default);
        StringBuilder stringBuilder = new StringBuilder();
        // For ["drama","action"] the genres join as "DRAMA | ACTION"; empty or missing genres give
        // an empty line.
        if (mCardData.content.genre != null
                && mCardData.content.genre.size() > 0) {
            for (CardDataGenre cardDataGenre : mCardData.content.genre) {
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(" | ");
                }
                stringBuilder.append(cardDataGenre.name.toUpperCase());
            }
        }
        holder.mCardDescText.setText(stringBuilder);
        if (mCardData.images != null) {
            // Only thumbnail items are considered, and mdpi is chosen on every device. The first
            // thumbnail/mdpi item ends the scan even when its link is null or
            // "Images/NoImage.jpg", so with [thumbnail/hdpi, thumbnail/mdpi NoImage,
            // thumbnail/mdpi real] no load is made and the default image stays.
            for (CardDataImagesItem item : mCardData.images.values) {
                if (item.type != null
                        && item.type.equalsIgnoreCase("thumbnail")) {
                    if (item.profile != null) {
                        ApplicationController.getApplicationConfig();
                        if (item.profile.equalsIgnoreCase("mdpi")) {
                            if (item.link != null) {
                                if (item.link.compareTo("Images/NoImage.jpg") != 0) {
                                    // fit() scales the image to the view's bounds, and the default
                                    // thumbnail serves as both the placeholder and the error
                                    // image.
                                    Picasso.with(this.mContext)
                                            .load(item.link)
                                            .fit()
                                            .error(R.drawable.epg_thumbnail_default)
                                            .placeholder(R.drawable.epg_thumbnail_default)
                                            .into(holder.mPreview);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

        return view;
    }

    public Context getmContext() {
        return mContext;
    }

}

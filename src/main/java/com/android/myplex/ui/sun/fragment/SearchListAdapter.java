/*
 * List adapter for the plain search list, which can put recently searched keywords ahead of result
 * titles. Rows whose position is below the keyword count show the keyword text. All other rows
 * show the card's alternative title, or an empty string when the card has no title. addData
 * appends further results to the held list and refreshes the view.
 */
package com.android.myplex.ui.sun.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.myplex.R;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.CardDataHolder;

import java.util.ArrayList;
import java.util.List;

class SearchListAdapter extends ArrayAdapter<CardData> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CardData> mDataList;
    /**
     * Recent keywords from the second constructor; the first constructor leaves this null.
     */
    private ArrayList<String> mDataRecentHistorynew;
    /**
     * Stays zero with the first constructor, so every row is then a card row.
     */
    private int sizeOfRecent;

    public SearchListAdapter(Context context, int layoutResourceId,
                             int textviewid, List<CardData> dataList) {
        super(context, layoutResourceId, textviewid, dataList);
        mContext = context;
        // Cache layout inflater
        mInflater = LayoutInflater.from(mContext);
        mDataList = dataList;
    }

    /**
     * This is to show recently searched keywords.
     */
    public SearchListAdapter(Context context, int layoutResourceId,
                             int textviewid, List<CardData> dataList, ArrayList<String> mRecentResultArray) {
        super(context, layoutResourceId, textviewid, dataList);
        mContext = context;
        // Cache layout inflater
        mInflater = LayoutInflater.from(mContext);
        mDataList = dataList;
        mDataRecentHistorynew = mRecentResultArray;
        // The size is taken once, so later changes to the keyword list do not change it.
        sizeOfRecent = mDataRecentHistorynew.size();
    }

    /**
     * Null input is ignored. With no list yet, the new list is adopted without a refresh;
     * otherwise the cards are appended and observers notified.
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
            view = (View) mInflater.inflate(R.layout.searchresults,
                    null);
        } else {
            view = convertView;
        }
        // Keyword rows and card rows share one position index: with three keywords, position 4
        // shows mDataList.get(4), not get(1).
        if (position < sizeOfRecent) {
            final CardDataHolder holder1 = new CardDataHolder();
            holder1.mTitle = (TextView) view.findViewById(R.id.title);
            holder1.mTitle.setText(mDataRecentHistorynew.get((position)));
        } else {
            final CardData mCardData = mDataList.get(position);
            // Stores the row position as the view's id.
            view.setId(position);
            CardDataHolder holder = (CardDataHolder) view.getTag();
            if (holder == null) {
                holder = new CardDataHolder();
                holder.mTitle = (TextView) view.findViewById(R.id.title);
            }

            holder.mDataObject = mCardData;

            CardDataGeneralInfo localDataGeneralInfo = mCardData.generalInfo;
            if (localDataGeneralInfo != null
                    && mCardData.generalInfo.title != null) {
                // The title is set only when general info and its title exist. Otherwise the
                // row's text is cleared.
                holder.mTitle.setText(mCardData.generalInfo.getAltTitle());
            } else {
                holder.mTitle.setText("");
            }
        }
        return view;
    }

    public Context getmContext() {
        return mContext;
    }

}

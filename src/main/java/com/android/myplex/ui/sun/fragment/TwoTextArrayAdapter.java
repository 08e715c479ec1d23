/*
 * Adapts a list of Item rows to a ListView in which each row draws itself. getItemViewType asks
 * the item for its type, and getView hands inflation and view recycling to the item, using the
 * shared inflater.
 */
package com.android.myplex.ui.sun.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class TwoTextArrayAdapter extends ArrayAdapter<Item> {

    private LayoutInflater mInflater;

    public TwoTextArrayAdapter(Context context, ArrayList<Item> users) {

        // The layout resource 0 is passed because getView never uses the base class inflation.
        super(context, 0, users);

        mInflater = LayoutInflater.from(context);
    }


    public enum RowType {
        LIST_ITEM,
        HEADER_ITEM,
        LIST_ITEM_DETAILS,
        HEADER_ITEM_DETAILS,
        VIEW_ALL_DETAILS
    }


    @Override
    public int getViewTypeCount() {
        // Every item's getViewType must fall between 0 and 4, the range set by the five RowType
        // constants.
        return RowType.values().length;
    }


    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getItem(position).getView(mInflater, convertView);

    }


}

/*
 * Shows a grid of app entries, given as ResolveInfo items, each cell holding an icon and a label
 * loaded through the PackageManager. getView reuses a recycled cell when one is given and
 * otherwise inflates row_grid, then bindView fills the cell.
 */
package com.android.myplex.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.myplex.R;

import java.util.List;

public class ShareIconsGridAdapter extends ArrayAdapter<ResolveInfo> {
    public Context mContext;
    private PackageManager pm = null;

    public ShareIconsGridAdapter(Context context, List<ResolveInfo> apps) {
        super(context, R.layout.row_grid, apps);
        mContext = context;
        pm = context.getPackageManager();

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = newView(parent);
        }

        bindView(position, convertView);

        return convertView;
    }

    /**
     * Casts the context to Activity to get its inflater, so the adapter must be built with an
     * Activity context.
     */
    private View newView(ViewGroup parent) {
        return (((Activity) mContext).getLayoutInflater().inflate(R.layout.row_grid, parent, false));
    }

    /**
     * Looks up both views on every bind, and loadLabel and loadIcon query the PackageManager each
     * time a cell is shown.
     */
    private void bindView(int position, View row) {
        TextView label = (TextView) row.findViewById(R.id.item_text);

        label.setText(getItem(position).loadLabel(pm));

        ImageView icon = (ImageView) row.findViewById(R.id.item_image);
        icon.setImageDrawable(getItem(position).loadIcon(pm));
    }
}

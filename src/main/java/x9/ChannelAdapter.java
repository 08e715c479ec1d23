package x9;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The list of scanned channels on the setup screen (the TV companion library's ChannelAdapter). */
public final class ChannelAdapter extends BaseAdapter {
    public final List<Pair<String, String>> channels = new ArrayList<>();

    @Override public int getCount() { return channels.size(); }
    @Override public Object getItem(int position) { return channels.get(position); }
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setText(channels.get(position).second + "  " + channels.get(position).first);
        return view;
    }
}

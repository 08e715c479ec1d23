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
public final class b_2 extends BaseAdapter {
    public final List<Pair<String, String>> a = new ArrayList<>();

    @Override public int getCount() { return a.size(); }
    @Override public Object getItem(int position) { return a.get(position); }
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setText(a.get(position).second + "  " + a.get(position).first);
        return view;
    }
}

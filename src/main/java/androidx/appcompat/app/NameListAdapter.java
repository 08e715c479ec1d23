package androidx.appcompat.app;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The genre screen's list of names (kind 1: people, 2: genres), one text row each. */
public final class NameListAdapter extends ArrayAdapter<String> {
    public final int kind;

    public NameListAdapter(Context context, int resource, int kind) {
        super(context, resource);
        this.kind = kind;
    }
}

package app.header;

import android.view.View;

/** Click on a trailers header, kind 0: focus moves right into the list the header shows. */
public final class RootClickListener implements View.OnClickListener {
    public final int kind;

    public RootClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        View next = v.focusSearch(View.FOCUS_RIGHT);
        if (kind == 0 && next != null) next.requestFocus();
    }
}

/*
 * Mutable pair of TextView references, both null until assigned.
 */
package app.ui.adapter;

import android.widget.TextView;

public final class TextPair {
    public TextView first;
    public TextView second;

    public TextPair() {
    }
}

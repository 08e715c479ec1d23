/*
 * Callback for an item gaining or losing focus at a position, and for clearing a view.
 */
package app.display;

import android.view.View;

public interface ItemFocusListener {
    void onItemSelected(View v, int pos, boolean isFocused);

    void onItemCleared(View v);
}

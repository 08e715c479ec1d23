/*
 * Plain holder of a View and two float values; it has no methods.
 */
package androidx.leanback.widget;

import android.view.View;

public final class a4_2 {
    public View a;
    public float b;
    public float c;
}

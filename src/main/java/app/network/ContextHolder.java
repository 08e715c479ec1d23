/*
 * Mutable holder for one Android Context, empty until a caller sets it.
 */
package app.network;

import android.content.Context;

public final class ContextHolder {
    public Context context;
}

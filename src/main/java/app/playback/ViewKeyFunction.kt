package app.playback

import android.app.Activity
import android.content.Context
import android.view.View

// Kind 0 builds a key from the context class and view id; any other kind wraps the pair in a ViewTarget
class ViewKeyFunction(
    private val _kind: Int,
    private val receiver: ViewKeyOwner) :
    Function2<Context, View?, Any> {
    override fun invoke(p1: Context, p2: View?): Any {
        when (_kind) {
            0 -> {
                // A null view appends "audio"; a context class without a canonical name throws.
                return p1.javaClass.canonicalName!! +
                        (if (p2 != null) p2.getId() else "audio"); }
        }
        // With a view, a non-Activity context becomes a null Activity.
        return if (p2 != null) ViewTarget(p1 as? Activity, p2) else ViewTarget(p1, null); } }

package push;

import android.app.Activity;
import android.app.ActivityOptions;
import android.view.View;

/**
 * One class serving several callback roles: kind picks the behaviour and target must hold the
 * matching type, or the casts throw ClassCastException.
 */
public final class CompositeCallback
{
    public final int kind;
    public Object target;

    public CompositeCallback(final Object target, final int empty)
    {
        this.kind = empty;

        this.target = target;
    }

    public static CompositeCallback forSharedElement(final Activity specs,
                                                     final View alloc)
    {
        // Kind 9 carries the shared-element object built for this activity and view.
        return new CompositeCallback(ActivityOptions.makeSceneTransitionAnimation(specs, alloc, "shared_element"), 9);
    }
}

/*
 * Pairs an arbitrary target object with an integer kind. It also implements the media3 Subtitle
 * interface as a single event at time 0, whose cue list is the target itself.
 */
package push;

import android.app.Activity;
import android.app.ActivityOptions;
import android.view.View;

import androidx.media3.common.util.Assertions;
import androidx.media3.extractor.text.Subtitle;

import java.util.Collections;
import java.util.List;

public final class CompositeCallback implements Subtitle
{
    public final int kind;
    public Object target;

    public CompositeCallback(final Object target, final int kind)
    {
        this.kind = kind;

        this.target = target;
    }

    public static CompositeCallback forSharedElement(final Activity activity,
                                                     final View view)
    {
        // Builds scene-transition options for the given view under the shared element name, tagged
        // with kind 9.
        return new CompositeCallback(ActivityOptions.makeSceneTransitionAnimation(activity, view, "shared_element"), 9);
    }

    //region Subtitle
    @Override
    public List getCues(long timeUs)
    {
        // Times before 0 get no cues. At or after 0, the target is cast to List, so it must hold
        // one.
        return timeUs >= 0 ? (List) this.target : Collections.emptyList();
    }

    @Override
    public long getEventTime(int index)
    {
        // Index 0 is the only event, so any other index fails the assertion.
        Assertions.checkArgument(index == 0);
        return 0L;
    }

    @Override
    public int getEventTimeCount()
    {
        return 1;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs)
    {
        // A time before 0 points to the single event at index 0. Any later time has no next event,
        // so -1 is returned.
        return timeUs < 0 ? 0 : -1;
    }
    //endregion
}

package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompositeCallbackTest {
    @Test
    public void sharedElementKindCarriesTheSceneTransitionOptionsACardClickStartsWith() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CompositeCallback callback = CompositeCallback.forSharedElement(activity, new View(activity));
        assertEquals(9, callback.kind);
        assertNotNull(((ActivityOptions) callback.target).toBundle());
    }
}

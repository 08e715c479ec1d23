package com.brimevo.obtevik.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;
import android.widget.VideoView;
import com.brimevo.obtevik.AndroidTVApplication;
import com.google.gson.Gson;
import com.obtevik.api.APIResponse;
import com.obtevik.model.TVPropertiesResponseData;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SPlashActivityTest {
    @Test
    public void introEndGoesThroughTheApiToMainScreen() throws Exception {
        NewProcess.reset();
        StubServer server = StubServer.start(8765);
        try {
            assertTrue(RuntimeEnvironment.getApplication() instanceof AndroidTVApplication);
            Display display = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class).getDefaultDisplay();
            shadowOf(display).setDisplayHdrCapabilities(display.getDisplayId(), 500f, 500f, 0f);
            com.obtevik.util.ObtevikPrefs.setUserLanguage("english"); // chosen on an earlier start: no first-run language screen
            SPlashActivity splash = Robolectric.buildActivity(SPlashActivity.class).setup().get();
            ShadowVideoView video = shadowOf((VideoView) splash.findViewById(R.id.splash_brand_video));
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
            video.getOnCompletionListener().onCompletion(null);
            Intent next = null;
            for (long end = System.currentTimeMillis() + 60000; (next == null || com.obtevik.util.ObtevikPrefs.getInstance().getStringPref("amazonSkuList") == null) && System.currentTimeMillis() < end; ) { // a slow, busy machine's answers
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (next == null) next = shadowOf(splash).getNextStartedActivity();
            }
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(com.obtevik.util.ObtevikPrefs.getInstance().getStringPref("amazonSkuList").contains("premium_monthly")); // stored after the mux step
        } finally {
            server.stop();
        }
    }

    @Test
    public void propertiesWithEmptySeekAndBitrateConfigsAndNoMuxConfigStillStoreTheSkuList() {
        NewProcess.reset();
        SPlashActivity splash = Robolectric.buildActivity(SPlashActivity.class).get();
        TVPropertiesResponseData body = new Gson().fromJson("{\"properties\": {\"seekConfigAndroidTv\": \"\", \"tvBitrateCapVod\": \"{}\","
                + " \"Amazon_SKU\": \"{\\\"India\\\":[\\\"premium_monthly\\\"]}\"}}", TVPropertiesResponseData.class);
        new SplashResponseCallback(splash, 1).onResponse(new APIResponse<>(body, null));
        assertTrue(ObtevikPrefs.getInstance().getStringPref("amazonSkuList").contains("premium_monthly"));
    }
}

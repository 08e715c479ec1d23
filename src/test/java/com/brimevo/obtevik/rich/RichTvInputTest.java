package com.brimevo.obtevik.rich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.api.request.user.DeviceRegistration;
import com.obtevik.util.ObtevikPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.display.BaseScreen;
import stubs.StubServer;
import x9.c_2;

/** The TV input's EPG sync job against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RichTvInputTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        APIConstants.SCHEME = "http://";
        APIConstants.BASE_URL = "127.0.0.1:" + server.port();
        obtevikAPISDK.sdkInitialize(RuntimeEnvironment.getApplication());
        ObtevikPrefs.instance = null;
        obtevikAPI.getInstance().destroy();
        boolean[] done = new boolean[1];
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APIService.getInstance().execute(new DeviceRegistration(activity, new DeviceRegistration.Params("secret"), new APICallback() {
            public void onResponse(APIResponse r) { done[0] = true; }
            public void onFailure(Throwable t, int c) { done[0] = true; }
        }));
        for (long end = System.currentTimeMillis() + 15000; !done[0] && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void setupSchedulesTheSyncAndTheSyncScansTheLiveChannels() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        c_2.a(app, "rich-input", new ComponentName(app, BaseScreen.class));
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals("rich-input", job.getExtras().getString(c_2.b));

        List<Pair<String, String>> channels = Robolectric.setupService(BaseScreen.class).getChannels();
        assertEquals(2, channels.size());
        assertTrue(channels.get(0).first.contains("Harbour News 24"));
        assertEquals("1", channels.get(0).second);
    }
}

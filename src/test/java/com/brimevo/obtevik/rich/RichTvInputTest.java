package com.brimevo.obtevik.rich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvInputInfo;
import android.os.Looper;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.suntv.sunnxt.R;


import app.display.BaseScreen;
import stubs.StubServer;
import x9.EpgSyncJobService;

/** TV input setup: its EPG sync of the stub server's live channels. */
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
        for (long end = System.currentTimeMillis() + 60000; !done[0] && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void setupRunsTheSyncOfTheLiveChannelsAndFinishes() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(app, RichTvInputSetupActivity.class).putExtra(TvInputInfo.EXTRA_INPUT_ID, "rich-input");
        ActivityController<RichTvInputSetupActivity> setup = Robolectric.buildActivity(RichTvInputSetupActivity.class, launch).setup();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals("rich-input", jobs.getAllPendingJobs().get(0).getExtras().getString(EpgSyncJobService.BUNDLE_KEY_INPUT_ID));

        Robolectric.setupService(BaseScreen.class).sync("rich-input");
        shadowOf(Looper.getMainLooper()).idle();

        RichSetupFragment fragment = (RichSetupFragment) setup.get().getFragmentManager().findFragmentById(R.id.rich_setup_fragment);
        assertEquals(2, fragment.channelAdapter.getCount());
        assertTrue(setup.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup.get()).getResultCode());
        assertEquals(1209600000L, jobs.getAllPendingJobs().get(0).getExtras().getLong("bundle_key_sync_period"));
    }
}

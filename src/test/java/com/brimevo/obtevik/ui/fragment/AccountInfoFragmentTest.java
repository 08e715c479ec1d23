package com.brimevo.obtevik.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.api.request.security.DeviceRegistrationEncrypted;
import com.obtevik.api.request.security.SignInEncrypted;
import com.obtevik.util.ObtevikPrefs;

import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StubServer;

/** The account screen of the Settings tab shows the signed-in account; an unpaid account lists no packs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountInfoFragmentTest {
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    static void call(Function<APICallback, APIRequest> request) throws InterruptedException {
        boolean[] done = {false};
        APIService.getInstance().execute(request.apply(new APICallback() {
            public void onResponse(APIResponse r) { done[0] = true; }
            public void onFailure(Throwable t, int code) { done[0] = true; }
        }));
        until(() -> done[0]);
    }

    @Test
    public void showsTheSignedInAccountWithoutPacks() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            APIConstants.SCHEME = "http://";
            APIConstants.BASE_URL = "127.0.0.1:" + server.port();
            obtevikAPISDK.sdkInitialize(RuntimeEnvironment.getApplication());
            ObtevikPrefs.instance = null;
            ObtevikPrefs.getInstance().putStringPref("pref_uuid", UUID.randomUUID().toString());
            obtevikAPI.getInstance().destroy();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            call(cb -> new DeviceRegistrationEncrypted(activity, new DeviceRegistrationEncrypted.Params("secret", "fireOS"), cb));
            call(cb -> new SignInEncrypted(new SignInEncrypted.Params("demo@example.com", "demo1234"), cb));

            AccountInfoFragment fragment = new AccountInfoFragment();
            activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            until(() -> fragment.nameText.getText().length() > 0);
            assertEquals("Demo Viewer", fragment.nameText.getText().toString());
            assertEquals(View.VISIBLE, fragment.noSubText.getVisibility());
        } finally {
            server.stop();
        }
    }
}

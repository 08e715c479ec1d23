package com.obtevik.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.request.security.DeviceRegistrationEncrypted;
import com.obtevik.api.request.security.SignInEncrypted;
import com.obtevik.api.request.user.FireOoyalaQuartile;
import com.obtevik.api.request.user.RegenerateClientKey;
import com.obtevik.api.request.user.TVPropertiesRequest;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.TVPropertiesResponseData;
import com.obtevik.util.ObtevikPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ConnectException;
import java.util.UUID;

import stubs.StubServer;

/** The SDK's own rules against the stub server on loopback: an expired client key regenerated, a server that is down, a tracking beacon sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkRequestsTest {
    private StubServer server;

    /** What reached a request's callback. */
    static class Result<T> implements APICallback<T> {
        APIResponse<T> response;
        Throwable error;
        int code;
        boolean done;

        public void onResponse(APIResponse<T> r) { response = r; done = true; }

        public void onFailure(Throwable t, int c) { error = t; code = c; done = true; }

        T body() { return response.body(); }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        APIConstants.SCHEME = "http://";
        APIConstants.BASE_URL = "127.0.0.1:" + server.port();
        obtevikAPISDK.sdkInitialize(RuntimeEnvironment.getApplication());
        ObtevikPrefs.instance = null;
        ObtevikPrefs.getInstance().putStringPref("pref_uuid", UUID.randomUUID().toString()); // as AndroidTVApplication does
        obtevikAPI.getInstance().destroy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static <R extends Result<?>> R run(APIRequest request, R result) {
        APIService.getInstance().execute(request);
        return await(result);
    }

    static <R extends Result<?>> R await(R result) {
        long end = System.currentTimeMillis() + 60000;
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue("no answer", result.done);
        return result;
    }

    private String registered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result<Object> r = new Result<>();
        APIService.getInstance().execute(new DeviceRegistrationEncrypted(activity, new DeviceRegistrationEncrypted.Params("secret", "fireOS"), r));
        await(r);
        return SessionHelper.getClientKey();
    }

    @Test
    public void expiredClientKeyIsRegenerated() {
        String key = registered();
        server.expireKey(key);
        Result<TVPropertiesResponseData> props = new Result<>();
        run(new TVPropertiesRequest(props), props);
        assertEquals("401", props.body().code);
        Result<Object> regen = new Result<>();
        run(new RegenerateClientKey(regen), regen);
        assertNotEquals(key, SessionHelper.getClientKey());
        Result<TVPropertiesResponseData> again = new Result<>();
        run(new TVPropertiesRequest(again), again);
        assertEquals("200", again.body().code);
    }

    @Test
    public void keyOfAnUnknownDeviceIsNotRegenerated() {
        ObtevikPrefs.getInstance().putStringPref("pref_device_id", "unknown-device");
        Result<Object> regen = new Result<>();
        run(new RegenerateClientKey(regen), regen);
        assertEquals(-200, regen.code);
    }

    @Test
    public void quartileBeaconIsSent() {
        Result<BaseResponseData> r = new Result<>();
        run(new FireOoyalaQuartile("http://127.0.0.1:" + server.port() + "/ads/track?ad=a1&event=midpoint", "0", r), r);
        assertTrue(r.response.isSuccess());
        assertEquals(java.util.List.of("midpoint a1"), server.adHits());
    }

    @Test
    public void serverDownIsANetworkFailure() {
        registered();
        server.stop();
        Result<BaseResponseData> r = new Result<>();
        run(new SignInEncrypted(new SignInEncrypted.Params("demo@example.com", "demo1234"), r), r);
        assertTrue(r.error instanceof ConnectException);
        assertEquals(-300, r.code);
        Result<TVPropertiesResponseData> props = new Result<>();
        run(new TVPropertiesRequest(props), props);
        assertEquals(-300, props.code);
    }
}

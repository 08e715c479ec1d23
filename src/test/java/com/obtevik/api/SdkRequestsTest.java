package com.obtevik.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.request.content.ContinueWatching;
import com.obtevik.api.request.content.InlineSearch;
import com.obtevik.api.request.security.DeviceRegistrationEncrypted;
import com.obtevik.api.request.security.MediaLinkEncrypted;
import com.obtevik.api.request.security.SignInEncrypted;
import com.obtevik.api.request.user.RegenerateClientKey;
import com.obtevik.api.request.user.SwitchProfile;
import com.obtevik.api.request.user.TVPropertiesRequest;
import com.obtevik.api.request.user.UpdatePlayerEvents;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.CardVideoResponseContainer;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;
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
import java.util.List;
import java.util.UUID;

import stubs.StubServer;

/** The SDK's own request classes against the stub server on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkRequestsTest {
    private StubServer server;

    /** What reached a request's callback. */
    static class Result<T> implements APICallback<T>, MenuDataModel.MenuDataModelCallback, MenuDataModel.CarouselContentListCallback {
        APIResponse<T> response;
        List list;
        Throwable error;
        int code;
        boolean done;

        public void onResponse(APIResponse<T> r) { response = r; done = true; }

        public void onFailure(Throwable t, int c) { error = t; code = c; done = true; }

        public void onCacheResults(List l) {}

        public void onOnlineResults(List l) { list = l; done = true; }

        public void onOnlineError(Throwable t, int c) { onFailure(t, c); }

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
        long end = System.currentTimeMillis() + 15000;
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
    public void deviceRegistrationStoresClientKeyAndDeviceId() {
        String key = registered();
        assertNotNull(key);
        assertEquals(5, ObtevikPrefs.getDeviceId().split(APIConstants.SLASH_EXP).length);
    }

    @Test
    public void signInDecryptsTheAnswer() {
        registered();
        Result<BaseResponseData> r = new Result<>();
        run(new SignInEncrypted(new SignInEncrypted.Params("demo@example.com", "demo1234"), r), r);
        assertEquals(200, r.body().code);
    }

    @Test
    public void signInErrorsCarryTheServerMessage() {
        registered();
        Result<BaseResponseData> wrong = new Result<>();
        run(new SignInEncrypted(new SignInEncrypted.Params("demo@example.com", "nope"), wrong), wrong);
        assertEquals(401, wrong.body().code);
        assertEquals("Incorrect password", wrong.response.getMessage());
        Result<BaseResponseData> empty = new Result<>();
        run(new SignInEncrypted(new SignInEncrypted.Params("demo@example.com", ""), empty), empty);
        assertEquals(400, empty.body().code);
    }

    @Test
    public void menuAndCarouselContentList() {
        registered();
        Result<Object> menu = new Result<>();
        new MenuDataModel().fetchMenuList("homeTV", 0, menu);
        await(menu);
        assertFalse(menu.list.isEmpty());
        assertNotNull(((CarouselInfoData) menu.list.get(0)).name);
        Result<Object> cards = new Result<>();
        new MenuDataModel().fetchCarouseldata(RuntimeEnvironment.getApplication(), "newMovies", 1, 10, false, cards);
        await(cards);
        assertEquals("m1", ((CardData) cards.list.get(0))._id);
    }

    @Test
    public void mediaLinkDecryptsTheDetails() {
        registered();
        Result<CardVideoResponseContainer> r = new Result<>();
        run(new MediaLinkEncrypted(new MediaLinkEncrypted.Params("m1"), r), r);
        assertEquals("River of Lanterns", r.body().results.get(0).generalInfo.title);
    }

    @Test
    public void searchFindsByTitleWords() {
        registered();
        Result<CardResponseData> r = new Result<>();
        run(new InlineSearch(new InlineSearch.Params("lanterns", InlineSearch.SEARCH_NO_TYPE, "static", 10, 0), r), r);
        assertEquals("m1", r.body().results.get(0)._id);
    }

    @Test
    public void switchProfileAfterSignIn() {
        registered();
        Result<BaseResponseData> in = new Result<>();
        run(new SignInEncrypted(new SignInEncrypted.Params("demo@example.com", "demo1234"), in), in);
        Result<BaseResponseData> r = new Result<>();
        run(new SwitchProfile("1001", "", r), r);
        assertEquals(200, r.body().code);
    }

    @Test
    public void playerStatusIsReadBackInContinueWatching() {
        registered();
        ObtevikPrefs.getInstance().putStringPref("android_player_events", "pause,stop");
        Result<BaseResponseData> posted = new Result<>();
        run(new UpdatePlayerEvents(new UpdatePlayerEvents.Params("m2", "600", "pause", "movie", 10), posted), posted);
        assertEquals(200, posted.body().code);
        Result<CardResponseData> r = new Result<>();
        run(new ContinueWatching(r), r);
        assertEquals("m2", r.body().results.get(0)._id);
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
    public void serverDownIsANetworkFailure() {
        registered();
        server.stop();
        Result<BaseResponseData> r = new Result<>();
        run(new SignInEncrypted(new SignInEncrypted.Params("demo@example.com", "demo1234"), r), r);
        assertTrue(r.error instanceof ConnectException);
        assertEquals(-300, r.code);
    }
}

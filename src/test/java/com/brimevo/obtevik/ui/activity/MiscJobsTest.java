package com.brimevo.obtevik.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.VerticalGridView;
import app.background.tasks.VideoResponseHandler;
import app.display.ContentListener;
import com.obtevik.model.CardData;
import com.obtevik.model.CardVideoResponseContainer;
import android.widget.VideoView;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.security.DeviceRegistrationEncrypted;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;
import stubs.StubServer;

/** The jobs of the account screens' second half: languages, packs, search, deeplinks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class MiscJobsTest {
    StubServer server;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; server == null; i++) { // the app's base URL names port 8765, which other runs may hold a while
            try { server = StubServer.start(8765); } catch (BindException e) { if (i > 300) throw e; Thread.sleep(1000); }
        }
        ObtevikPrefs.instance = null; // the app's prefs singleton outlives the test's application
        ObtevikPrefs.getInstance().putStringPref("pref_uuid", java.util.UUID.randomUUID().toString());
        com.obtevik.api.obtevikAPI.getInstance().destroy();
    }

    @After
    public void stopServer() {
        server.stop();
        ObtevikPrefs.instance = null; // this test's languages and account stay with it
        app.display.PlaybackUtils.dolbyEnabled = false; // the search screen's flag, cleared when it detaches (its activity stays up here)
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); ) { // a slow, busy machine's answers
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    static void collect(View v, StringBuilder out) {
        if (v instanceof TextView && v.isShown()) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static void registerDevice(Activity activity) throws InterruptedException {
        boolean[] done = {false};
        APIService.getInstance().execute(new DeviceRegistrationEncrypted(activity, new DeviceRegistrationEncrypted.Params("secret", "fireOS"), new APICallback() {
            public void onResponse(APIResponse r) { done[0] = true; }
            public void onFailure(Throwable t, int code) { done[0] = true; }
        }));
        until(() -> done[0]);
    }

    static Intent next() throws InterruptedException {
        Intent[] next = {null};
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstRunLanguageChoiceIsSavedAndTheStartResumes() throws Exception {
        splash(); // a fresh start: the web-view settings are asked before the device registers
        Intent intent = next();
        assertEquals(LanguageSelectionActivity.class.getName(), intent.getComponent().getClassName());
        LanguageSelectionActivity languages = Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().get();
        until(() -> languages.languageRecyclerView.getChildCount() > 1);
        languages.continueButton.performClick(); // nothing chosen yet: the screen stays
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        languages.languageRecyclerView.getChildAt(1).performClick();
        languages.continueButton.performClick();
        assertEquals(SPlashActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("hindi", ObtevikPrefs.getUserLanguage());
        assertEquals(List.of("hindi"), ObtevikPrefs.getInitialContentLanguages()); // what the languages tab marks
    }

    @Test
    public void savedLanguagesAreMarkedWhenTheLanguageScreenOpens() throws Exception {
        ObtevikPrefs.setContentLanguages(List.of("hindi"));
        splash();
        LanguageSelectionActivity languages = Robolectric.buildActivity(LanguageSelectionActivity.class, next()).setup().get();
        until(() -> languages.languageRecyclerView.getChildCount() > 1);
        int yellow = languages.getColor(R.color.new_yellow);
        assertEquals(yellow, ((TextView) languages.languageRecyclerView.getChildAt(1).findViewById(R.id.languageNative)).getCurrentTextColor());
        assertTrue(yellow != ((TextView) languages.languageRecyclerView.getChildAt(0).findViewById(R.id.languageNative)).getCurrentTextColor());
    }

    static SPlashActivity splash() {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayHdrCapabilities(Display.DEFAULT_DISPLAY, 500f, 500f, 0f);
        SPlashActivity splash = Robolectric.buildActivity(SPlashActivity.class).setup().get();
        shadowOf((VideoView) splash.findViewById(R.id.splash_brand_video)).getOnCompletionListener().onCompletion(null);
        return splash;
    }

    /** The start as the launcher runs it: splash, then the main screen with its rows. */
    static MainActivity openMain() throws InterruptedException {
        splash();
        MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        until(() -> texts(main.getWindow().getDecorView()).contains("New Movies"));
        return main;
    }

    static void press(View v, String label) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(label)) v.performClick();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) press(((ViewGroup) v).getChildAt(i), label);
    }

    /** Opens the Search tab from the header as the user clicks it and types the word on the in-app keyboard. */
    static MainActivity search(String word) throws InterruptedException {
        MainActivity main = openMain();
        VerticalGridView headers = main.findViewById(R.id.browse_headers);
        headers.setSelectedPosition(0); // the Search tab, clicked
        until(() -> headers.findViewHolderForAdapterPosition(0) != null);
        headers.findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> main.searchFragment != null && main.searchFragment.keyboardFragment != null);
        for (String key : word.split("")) press(main.searchFragment.keyboardFragment.keyboard, key);
        return main;
    }

    @Test
    public void searchTypedOnTheKeyboardFindsAStubTitle() throws Exception {
        MainActivity main = search("RIVER");
        until(() -> {
            ArrayObjectAdapter rows = main.searchFragment.searchFragment.rowsAdapter;
            return rows.size() > 0 && "River of Lanterns".equals(((CardData) ((ListRow) rows.get(0)).getAdapter().get(0)).generalInfo.title);
        });
        assertTrue(texts(main.searchFragment.getView()).contains("Search results for  \"RIVER\"|Movies|"));
    }

    @Test
    public void aSearchWithoutMatchesSaysSo() throws Exception {
        MainActivity main = search("QXZ");
        until(() -> main.searchFragment.noResultsText.isShown());
        assertEquals(View.GONE, main.searchFragment.contentLayout.getVisibility());
    }

    static View first(View v, Class<?> type) {
        if (type.isInstance(v) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aSearchResultOpensItsTitle() throws Exception {
        MainActivity main = search("RIVER");
        until(() -> first(main.searchFragment.contentLayout, app.tv.presenters.PosterCardView.class) != null);
        first(main.searchFragment.contentLayout, app.tv.presenters.PosterCardView.class).performClick();
        Intent opened = next();
        assertEquals(ContentDetailsActivityNew.class.getName(), opened.getComponent().getClassName());
        assertEquals("Movies", opened.getStringExtra("source details")); // the result's row, as the search rows' handler names it
        assertEquals("River of Lanterns", ((CardData) opened.getSerializableExtra("CardData")).generalInfo.title);
    }

    @Test
    public void aTrendingSearchCardOpensItsTitle() throws Exception {
        MainActivity main = search(""); // the search screen, nothing typed: the trending cards
        until(() -> first(main.searchFragment.trendingLayout, app.tv.presenters.PosterCardView.class) != null);
        first(main.searchFragment.trendingLayout, app.tv.presenters.PosterCardView.class).performClick();
        Intent opened = next();
        assertEquals(ContentDetailsActivityNew.class.getName(), opened.getComponent().getClassName());
        assertEquals("Trending Search", opened.getStringExtra("source details"));
    }

    /** The intent the system sends for the app's Watch Next entries (PlayerEventListener writes them). */
    static Intent watchNext(String id) {
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("streamapp://deeplink/" + id));
        return view.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
    }

    @Test
    public void anArtistPageListsOnlyThatPersonsTitles() throws Exception {
        ObtevikPrefs.setUserLanguage("english,hindi");
        splash();
        until(() -> ObtevikPrefs.getInstance().mPrefs.getString("pref_smarttv_artist_config", null) != null); // the start stores the artist page's carousels (TV properties)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArtistActivity.class).putExtra("person", "Asha Rao");
        ArtistActivity artist = Robolectric.buildActivity(ArtistActivity.class, open).setup().get();
        ArrayObjectAdapter rows = ((com.brimevo.obtevik.ui.fragment.ArtistProfileFragment) artist.getFragmentManager().findFragmentById(R.id.artist_fragment_container)).adapter;
        StringBuilder ids = new StringBuilder();
        until(() -> {
            ids.setLength(0);
            for (Object row : rows.unmodifiableList()) {
                androidx.leanback.widget.ObjectAdapter cards = ((ListRow) row).getAdapter();
                for (int i = 0; i < cards.size(); i++) ids.append(((CardData) cards.get(i))._id).append(' ');
                ids.append("| ");
            }
            return ids.toString().equals("m3 m1 | s3 | "); // Movies newest first, TV Shows
        });
    }

    @Test
    public void aWatchNextDeeplinkOpensItsTitleAndAnUnknownOneTheMainScreen() throws Exception {
        registerDevice(Robolectric.buildActivity(Activity.class).setup().get());
        Robolectric.buildActivity(DeeplinkActivity.class, watchNext("m1")).setup();
        Intent opened = next();
        assertEquals(ContentDetailsActivityNew.class.getName(), opened.getComponent().getClassName());
        assertEquals("m1", opened.getStringExtra("id"));
        Robolectric.buildActivity(DeeplinkActivity.class, watchNext("nosuch")).setup();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aWatchNextDeeplinkTheServerCannotAnswerOpensTheMainScreen() throws Exception {
        registerDevice(Robolectric.buildActivity(Activity.class).setup().get());
        server.stop();
        Robolectric.buildActivity(DeeplinkActivity.class, watchNext("m1")).setup();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void anUnknownDeeplinkWhileTheAppRunsOpensAMainScreenThatLoadsItsHome() throws Exception {
        MainActivity running = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> texts(running.getWindow().getDecorView()).contains("Search|Home|Movies|")); // Home's first load is over
        Robolectric.buildActivity(DeeplinkActivity.class, watchNext("nosuch")).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        until(() -> texts(main.getWindow().getDecorView()).contains("Search|Home|Movies|")); // its menu opens once its Home rows are in, as on the first start
    }

    @Test
    public void aDeeplinksMediaLinkAnswerWithAnEmptyResultListEndsQuietly() {
        List<String> said = new ArrayList<>();
        ContentListener presenter = new ContentListener() {
            public void onCardAction(CardData card, String action) { said.add("card " + action); }
            public void onMessage(String action) { said.add(action); }
        };
        CardVideoResponseContainer body = new CardVideoResponseContainer();
        body.results = new ArrayList<>();
        new VideoResponseHandler(presenter, "DeeplinkActivity", null, new CardData(), null, null, false).onResponse(new APIResponse<>(body, null));
        assertEquals(List.of("", ""), said); // the message cleared, no card handed on
    }

    @Test
    public void aPremiumDeeplinkSendsASignedOutUserToSignInAndAnUnpaidOneToThePacks() throws Exception {
        registerDevice(Robolectric.buildActivity(Activity.class).setup().get());
        Robolectric.buildActivity(DeeplinkActivity.class, watchNext("m2")).setup();
        assertEquals(SignInActivity.class.getName(), next().getComponent().getClassName());
        signIn();
        Robolectric.buildActivity(DeeplinkActivity.class, watchNext("s1")).setup(); // a show: its global service id's episodes, the newest (premium) first
        Intent pack = next();
        assertEquals(NonPremiumUserActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals("s1e3", ((CardData) pack.getSerializableExtra("MOVIE_TAG"))._id);
    }

    @Test
    public void theRatingsSimilarTitlesScreenListsItsTitles() throws Exception {
        Activity similar = Robolectric.buildActivity(RatingSimilarMoviesActivity.class).setup().get(); // as RateActivity's Submit opens it
        until(() -> texts(similar.getWindow().getDecorView()).matches(".*River of Lanterns\\|+Monsoon Market\\|.*"));
    }

    @Test
    public void aPushNotificationsExtrasOpenItsTitle() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("_id", "m3").putExtra("title", "Monsoon Market");
        Robolectric.buildActivity(MainActivity.class, push).setup();
        Intent opened = next();
        assertEquals(ContentDetailsActivityNew.class.getName(), opened.getComponent().getClassName());
        assertEquals("Monsoon Market", ((CardData) opened.getSerializableExtra("CardData")).generalInfo.title);
    }

    static void signIn() throws InterruptedException {
        registerDevice(Robolectric.buildActivity(Activity.class).setup().get());
        boolean[] done = {false};
        APIService.getInstance().execute(new com.obtevik.api.request.security.SignInEncrypted(new com.obtevik.api.request.security.SignInEncrypted.Params("demo@example.com", "demo1234"), new APICallback() {
            public void onResponse(APIResponse r) { done[0] = true; }
            public void onFailure(Throwable t, int code) { done[0] = true; }
        }));
        until(() -> done[0]);
        ObtevikPrefs.getInstance().setUserLoggedIn(true); // as the sign-in screen does on its answer
    }

    /** The view under v whose tag is the card of this content id. */
    static View card(View v, String id) {
        if (v.getTag() instanceof CardData && id.equals(((CardData) v.getTag())._id)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = card(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    @Config(instrumentedPackages = "com.amazon") // the Appstore SDK's pre-Java-7-verifier classes: instrumenting gives them stack frames
    public void aPremiumTitleAsksForAPackAndTheAppstoreAnswersUnpaid() throws Exception {
        ObtevikPrefs.setUserLanguage("english"); // chosen on an earlier start
        splash(); // the start stores the pack settings (TV properties)
        Intent start = next();
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        View[] card = {null};
        until(() -> (card[0] = card(main.getWindow().getDecorView(), "m2")) != null);
        card[0].performClick();
        ContentDetailsActivityNew details = Robolectric.buildActivity(ContentDetailsActivityNew.class, next()).setup().get();
        until(() -> details.playButtonLayout != null);
        details.playButtonLayout.performClick();
        Intent play = next();
        Robolectric.setupContentProvider(com.amazon.device.iap.standin.AppstoreStandIn.class); // the device starts the manifest's billing provider
        ObtevikPrefs.getInstance().putStringPref("user_country", "GB"); // as the sign-in screen stores it from the profile
        Robolectric.buildActivity(VideoPlaybackActivity.class, play).setup();
        Intent locked = next();
        assertEquals(NonPremiumUserActivity.class.getName(), locked.getComponent().getClassName());
        NonPremiumUserActivity np = Robolectric.buildActivity(NonPremiumUserActivity.class, locked).setup().get();
        assertTrue(texts(np.getWindow().getDecorView()).contains("Visit www.streaming.example/payment/subscription/tv"));
        ObtevikPrefs.setOsType("fireOS"); // on a Fire TV the player asks the Appstore instead
        Robolectric.buildActivity(VideoPlaybackActivity.class, play).setup();
        Intent pack = next();
        assertEquals(AmazonInAppPurchaseActivity.class.getName(), pack.getComponent().getClassName());
        AmazonInAppPurchaseActivity iap = Robolectric.buildActivity(AmazonInAppPurchaseActivity.class, pack).setup().get();
        com.brimevo.obtevik.ui.fragment.AmazonInAppPurchaseFragment f = (com.brimevo.obtevik.ui.fragment.AmazonInAppPurchaseFragment) iap.getFragmentManager().findFragmentById(R.id.iap_fragment);
        until(() -> f.purchaseList.getChildCount() > 0);
        assertTrue(texts(f.purchaseList), texts(f.purchaseList).contains("Premium Monthly (30 days)")); // the pack's name and displayParam
        f.purchaseList.getChildAt(0).findViewById(R.id.inAppPurchaseItem).performClick();
        until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Sorry cannot process the request now. Try again later", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        Robolectric.buildActivity(VideoPlaybackActivity.class, play).setup(); // the title stays locked: the player asks for a pack again
        assertEquals(AmazonInAppPurchaseActivity.class.getName(), next().getComponent().getClassName());
    }
}

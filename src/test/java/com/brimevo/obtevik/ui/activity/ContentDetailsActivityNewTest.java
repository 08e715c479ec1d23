package com.brimevo.obtevik.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import app.data.obtevik.AppStateHolder;
import app.data.obtevik.ResultsListener;
import app.tv.presenters.PosterCardView;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardData;
import com.suntv.sunnxt.R;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubs.StubServer;

/** A card of the home screen opens its details from the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class ContentDetailsActivityNewTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        NewProcess.reset();
        for (int i = 0; server == null; i++) {
            try {
                server = StubServer.start(8765);
            } catch (java.net.BindException e) { // another run holds the app's port
                if (i == 3000) throw e;
                Thread.sleep(200);
            }
        }
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) { // a slow, busy machine's answers
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue("not reached", done.getAsBoolean());
    }

    /** Lets replies and timers of the next couple of seconds run. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private static View find(View v, java.util.function.Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    private static String texts(Activity a) {
        StringBuilder out = new StringBuilder();
        find(a.getWindow().getDecorView(), v -> {
            if (v instanceof TextView && v.isShown()) out.append(((TextView) v).getText()).append('|');
            return false;
        });
        return out.toString();
    }

    /** The home screen once it shows this title's card. */
    private static MainActivity home(String title, View[] card) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> (card[0] = find(main.getWindow().getDecorView(), v -> v instanceof PosterCardView
                && v.getTag() instanceof CardData && title.equals(((CardData) v.getTag()).getTitle()))) != null);
        return main;
    }

    private static ContentDetailsActivityNew next(Activity from) {
        return Robolectric.buildActivity(ContentDetailsActivityNew.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Clicks the home screen card of this title, as the user does, and opens what it starts. */
    private static ContentDetailsActivityNew open(String title) throws Exception {
        View[] card = {null};
        MainActivity main = home(title, card);
        card[0].performClick();
        return next(main);
    }

    /** A D-pad key: the activity's own handling, else the focus move the window would make. */
    private static void key(Activity a, int code, int direction) {
        if (!a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code))) {
            View next = a.getWindow().getDecorView().findFocus().focusSearch(direction);
            if (next != null) next.requestFocus(direction);
        }
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void aMovieShowsItsContentButtonsAndRelatedRow() throws Exception {
        ContentDetailsActivityNew details = open("River of Lanterns");
        until(() -> texts(details).contains("More like this|"));
        String t = texts(details);
        assertTrue(t, t.startsWith("River of Lanterns|english|2023|Drama|112 min|HD|U/A 13+|A ferryman keeps a promise"));
        assertTrue(t, t.contains("Play|112 mins remaining|Add to watchlist|"));
    }

    @Test
    public void aTitleWithTrailersListsThemBehindItsButton() throws Exception {
        ContentDetailsActivityNew details = open("The Quiet Signal");
        until(() -> texts(details).contains("Play|98 mins remaining|Trailers & more|Add to watchlist|"));
        details.trailersLayout.performClick();
        TrailersAndMoreActivity trailers = Robolectric.buildActivity(TrailersAndMoreActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        until(() -> texts(trailers).startsWith("Trailers|The Quiet Signal: Trailer|The Quiet Signal|"));
    }

    /** Opens the details of a content id as the program does for a push notification's extras: MainActivity fetches its card. */
    private static ContentDetailsActivityNew openById(String id) throws Exception {
        return openById(home("River of Lanterns", new View[1]), id);
    }

    /** The same from a running app's screen, whose first load is over. */
    private static ContentDetailsActivityNew openById(Activity main, String id) throws Exception {
        MainActivity push = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class).putExtra("_id", id)).setup().get();
        until(() -> shadowOf(push).peekNextStartedActivity() != null);
        return next(push);
    }

    @Test
    public void aRelatedCardInFocusShowsInTheTopPanelUntilFocusGoesBackUp() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch mode
        ContentDetailsActivityNew details = open("River of Lanterns");
        until(() -> texts(details).contains("More like this|"));
        settle(); // the row's focus listener comes 400 ms after it
        key(details, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        key(details, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        until(() -> details.isPanelVisible);
        CardData card = (CardData) details.getWindow().getDecorView().findFocus().getTag();
        until(() -> texts(details).contains("|" + card.getTitle() + "|" + card.getLanguage() + "|"));
        key(details, KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP);
        until(() -> !details.isPanelVisible && details.watchlistLayout.hasFocus());
    }

    @Test
    public void aSeriesShowsItsSeasonsAndTheirEpisodes() throws Exception {
        ContentDetailsActivityNew details = openById("s3");
        until(() -> texts(details).contains("North Cape|english|Coast Road|30 mins|") && texts(details).contains("Lighthouse|english|Coast Road|29 mins|"));
        String t = texts(details);
        assertTrue(t, t.contains("Season 1|Season 2|") && t.contains("Salt Flats|english|Coast Road|31 mins|North Cape|"));
    }

    @Test
    public void aShowOfEpisodesListsThemUnderMoreEpisodes() throws Exception {
        ContentDetailsActivityNew details = openById("s1");
        until(() -> texts(details).contains("More episodes|"));
        assertTrue(texts(details), texts(details).contains("Play|25 mins remaining|Add to watchlist|"));
    }

    @Test
    public void fewerThanThreeSimilarTitlesGiveNoRelatedRow() throws Exception {
        ContentDetailsActivityNew details = openById("m6"); // only m3 and l2 are like it
        until(() -> texts(details).contains("Night Train North|") && details.loadingFrame.getVisibility() == View.GONE);
        settle();
        assertTrue(texts(details), !texts(details).contains("More like this") && details.relatedFragment == null);
    }

    @Test
    public void aTitleWatchedInPartOffersToResumeIt() throws Exception {
        MainActivity main = home("River of Lanterns", new View[1]);
        obtevikAPI.getInstance().obtevikAPIService.postPlayerEventsOld(SessionHelper.getClientKey(), "m1", "1800", "Pause", "").execute();
        ContentDetailsActivityNew details = openById(main, "m1");
        until(() -> texts(details).contains("|Resume|||Play from beginning|Add to watchlist|"));
        details.resumeLayout.performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertTrue(play.getBooleanExtra("resume_last_watch_position", false));
        assertEquals(1800, ((CardData) play.getSerializableExtra("CardData")).elapsedTime);
    }

    @Test
    public void theWatchlistButtonAddsTheTitleAtTheStubAndTakesItOffAgain() throws Exception {
        ContentDetailsActivityNew details = open("River of Lanterns");
        until(() -> details.watchlistLayout != null);
        details.watchlistLayout.performClick();
        until(() -> server.favouriteIds().equals(java.util.Set.of("m1")));
        ContentDetailsActivityNew again = openById(details, "m1");
        String remove = again.getString(R.string.removed_from_watchlist);
        until(() -> again.watchlistText != null && again.watchlistText.getText().toString().equals(remove));
        again.watchlistLayout.performClick();
        until(() -> server.favouriteIds().isEmpty() && again.watchlistText.getText().toString().equals(again.getString(R.string.add_to_watchlist)));
    }

    @Test
    public void theWatchlistButtonOfAShowOnItsEpisodesTabAddsItOnce() throws Exception {
        MainActivity push = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("_id", "s1")).setup().get();
        until(() -> shadowOf(push).peekNextStartedActivity() != null);
        Intent show = shadowOf(push).getNextStartedActivity();
        com.obtevik.model.DisplayTabs tabs = new com.obtevik.model.DisplayTabs();
        tabs.setShowDisplayType("episodes"); // the show opens on its episodes tab
        ((CardData) show.getSerializableExtra("CardData")).generalInfo.showDisplayTabs = tabs;
        ContentDetailsActivityNew details = Robolectric.buildActivity(ContentDetailsActivityNew.class, show).setup().get();
        until(() -> details.watchlistLayout != null);
        details.watchlistLayout.performClick(); // before the first episode takes the panel, and the button, 400 ms after the list
        until(() -> !server.favouriteIds().isEmpty());
        settle();
        assertEquals(java.util.Set.of("s1"), server.favouriteIds());
    }

    @Test
    public void theWatchlistButtonSaysSoWhenTheServerIsGone() throws Exception {
        ContentDetailsActivityNew details = open("River of Lanterns");
        until(() -> details.watchlistLayout != null);
        server.stop();
        details.watchlistLayout.performClick();
        until(() -> "Something has gone wrong.Please try after sometime".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(details.getString(R.string.add_to_watchlist), details.watchlistText.getText().toString());
    }

    @Test
    public void playOpensThePlayerWithTheCard() throws Exception {
        ContentDetailsActivityNew details = open("River of Lanterns");
        until(() -> details.playButtonLayout != null);
        details.playButtonLayout.performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(VideoPlaybackActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("m1", ((CardData) play.getSerializableExtra("CardData"))._id);
    }
}

package com.brimevo.obtevik.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.leanback.widget.VerticalGridView;
import com.brimevo.obtevik.ui.fragment.ViewAllFragmentNew;
import com.obtevik.model.CardData;
import com.suntv.sunnxt.R;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class BrowseScreensTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        app.display.PlaybackUtils.dolbyEnabled = false; // "opened from search", left set by other screens in this JVM
        NewProcess.reset();
        for (int i = 0; server == null; i++) { // the port may still be held by another run for a moment
            try { server = StubServer.start(8765); } catch (java.net.BindException e) { if (i > 120) throw e; Thread.sleep(500); }
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void headerTabsSwitchBetweenRowsLanguagesWatchlistAndSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shows(main, "New Movies|"));
        VerticalGridView header = main.findViewById(R.id.browse_headers);
        View[] card = {null}; // Left from the first card, as the window's focus search does
        until(() -> (card[0] = main.getWindow().getDecorView().findFocus()) != null && card[0].getTag() instanceof CardData);
        if (!main.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_LEFT))) card[0].focusSearch(View.FOCUS_LEFT).requestFocus();
        assertTrue(header.hasFocus());
        tab(main, 7); // Languages: the stub's languages to pick from
        assertTrue(shows(main, "Hindi|"));
        tab(main, 6); // Watchlist, signed out
        assertTrue(shows(main, main.getString(R.string.watch_history_empy_nonlogged) + "|"));
        tab(main, 8);
        assertTrue(shows(main, "Settings|"));
        tab(main, 2); // Movies: that menu's rows again
        assertTrue(shows(main, "New Movies|"));
    }

    @Test
    public void menuEntriesWithoutImagesOrAnXxhdpiIconLeaveTheOtherTabsTheirRows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shows(main, "New Movies|"));
        try { // the menu's carousels are the memory cache's, which later tests read
            main.headerFragment.carouselList.get(0).images.clear(); // Search: no header
            main.headerFragment.carouselList.get(1).images.get(0).profile = "hdpi"; // Home: a header without its icon
            main.headerFragment.populateHeaders();
            tab(main, 2); // TV Shows, now after Home and Movies
            assertTrue(shows(main, "Latest Episodes|"));
        } finally {
            com.obtevik.model.MenuDataModel.clearCache();
        }
    }

    @Test
    public void theFirstLoadShowsTheMenusWordsAndAPlayedTitlesReturnKeepsTheTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shows(main, "Search|Home|Movies|")); // the open menu's words, once Home's rows are in
        View[] card = {null};
        until(() -> (card[0] = find(main.findViewById(R.id.content_browse_fragment), "m1")) != null);
        card[0].performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 12, null); // its details report a played title: the menu reloads
        until(() -> main.progressBar.getVisibility() == View.GONE);
        for (int i = 0; i < 8; i++) idle(); // the menu is rebuilt 400 ms after its answer
        assertTrue(main.searchFragment == null && shows(main, "New Movies|")); // no search screen over the tab's rows
    }

    @Test
    public void theSettingsMenuSignedOutOpensVideoQualityAndSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shows(main, "New Movies|"));
        tab(main, 8);
        assertTrue(shows(main, "Video quality|Sign In|"));
        labelled(main.findViewById(R.id.settingsFrameLayout), "Video quality").performClick();
        assertTrue(shows(main, "Auto|Low|Medium|High|"));
        main.onBackPressed();
        labelled(main.findViewById(R.id.settingsFrameLayout), "Sign In").performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languagesAndSettingsFromHomeLeaveTheHiddenRowsUnfocused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shows(main, "New Movies|"));
        tab(main, 7);
        assertFalse(waitFor(main, "Hindi|").contains("River of Lanterns|")); // no Home card's details
        tab(main, 8);
        assertTrue(shows(main, "Video quality|"));
        assertTrue(labelled(main.findViewById(R.id.settingsFrameLayout), "Video quality").hasFocus());
    }

    @Test
    public void aFirstRunsLanguagesAreMarkedOnTheLanguagesTabAndWhatIsLeftIsWhatTheRowsAskFor() throws Exception {
        java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
        java.util.logging.Handler log = new java.util.logging.Handler() { // the app's own request log (OkHttp's)
            public void publish(java.util.logging.LogRecord r) { requests.add(r.getMessage()); }
            public void flush() {}
            public void close() {}
        };
        java.util.logging.Logger.getLogger("okhttp3.OkHttpClient").addHandler(log);
        try {
            com.obtevik.util.ObtevikPrefs.setInitialContentLanguages(java.util.Arrays.asList("hindi", "tamil")); // a first run's choice, signed out
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(shows(main, "New Movies|"));
            tab(main, 7);
            assertTrue(shows(main, "Hindi|"));
            int red = main.getColor(R.color.red_brand_color);
            assertEquals(red, languageMark(main, "Hindi"));
            assertEquals(red, languageMark(main, "Tamil"));
            View tamil = labelled(main.findViewById(R.id.settingsFrameLayout), "Tamil");
            while (!(tamil instanceof app.tv.presenters.LanguageCardView)) tamil = (View) tamil.getParent();
            tamil.performClick(); // dropped: the card loses its mark
            assertTrue(red != languageMark(main, "Tamil"));
            main.findViewById(R.id.languageSaveButton).performClick();
            assertTrue(main.isFinishing());
            MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            assertTrue(shows(again, "New Movies|"));
            assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("carousel/newMovies?") && r.contains("contentlanguage=hindi&")));
        } finally {
            java.util.logging.Logger.getLogger("okhttp3.OkHttpClient").removeHandler(log);
        }
    }

    @Test
    public void rowsWithoutCardsOrWhoseRequestFailsAreLeftOut() throws Exception {
        java.util.concurrent.CountDownLatch picksAnswer = new java.util.concurrent.CountDownLatch(1), classicsRequest = new java.util.concurrent.CountDownLatch(1);
        java.util.logging.Handler network = new java.util.logging.Handler() { // the app's request log (OkHttp's) holds Kids Picks' answer, then the request of the 404 row before it
            public void publish(java.util.logging.LogRecord r) {
                try {
                    if (r.getMessage().startsWith("<--") && r.getMessage().contains("carousel/kidsPicks?")) picksAnswer.await(20, java.util.concurrent.TimeUnit.SECONDS);
                    if (r.getMessage().startsWith("-->") && r.getMessage().contains("carousel/kidsClassics?")) classicsRequest.await(20, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            public void flush() {}
            public void close() {}
        };
        java.util.logging.Logger.getLogger("okhttp3.OkHttpClient").addHandler(network);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shows(main, "New Movies|"));
        assertTrue(!waitFor(main, "").contains("My Watchlist|")); // an empty carousel
        tab(main, 5);
        String texts = waitFor(main, "Kids Picks|");
        picksAnswer.countDown();
        Thread.sleep(1000);
        classicsRequest.countDown();
        Thread.sleep(1000); // the row's answer and then the 404 of the row before it wait together for the main thread
        for (long end = System.currentTimeMillis() + 60000; texts.contains("Kids Classics|") && System.currentTimeMillis() < end; ) texts = waitFor(main, "Kids Picks|"); // until its 404 answer comes
        java.util.logging.Logger.getLogger("okhttp3.OkHttpClient").removeHandler(network);
        assertTrue(texts, texts.contains("Kids Picks|") && !texts.contains("Kids Classics|")); // the stub has no such carousel: 404
        until(() -> find(main.findViewById(R.id.content_browse_fragment), "m5") != null);
        assertTrue(find(main.findViewById(R.id.content_browse_fragment), "m5") != null); // the row after it has its own cards
    }

    @Test
    public void aRowReachingItsLastCardAddsTheNextPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shows(main, "New Movies|"));
        VerticalGridView header = main.findViewById(R.id.browse_headers);
        header.requestFocus();
        tab(main, 3); // TV Shows
        androidx.leanback.widget.ObjectAdapter[] found = {null};
        int[] row = {-1};
        until(() -> {
            for (row[0] = 0; row[0] < main.fragment.rowsAdapter.size(); row[0]++) {
                androidx.leanback.widget.ListRow r = (androidx.leanback.widget.ListRow) main.fragment.rowsAdapter.get(row[0]);
                if ("Top Picks".equals(r.getHeaderItem().getName())) { found[0] = r.getAdapter(); break; }
            }
            return found[0] != null && found[0].size() >= 11;
        });
        androidx.leanback.widget.ObjectAdapter cards = found[0];
        assertEquals(11, cards.size()); // the first page of 12 and the view-all card
        main.fragment.gridView.setSelectedPosition(row[0]);
        until(() -> rowOf(main.getWindow().getDecorView(), 11) != null);
        rowOf(main.getWindow().getDecorView(), 11).setSelectedPosition(10);
        until(() -> cards.size() >= 13);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < cards.size(); i++) ids.append(((CardData) cards.get(i))._id).append(' ');
        assertEquals("m1 m2 m3 m4 m5 m6 s1 s2 s3 s1e1 s1e2 s1e3 null ", ids.toString());
    }

    private static androidx.leanback.widget.HorizontalGridView rowOf(View v, int cards) {
        if (v instanceof androidx.leanback.widget.HorizontalGridView && ((ViewGroup) v).getChildCount() > 0
                && ((androidx.leanback.widget.HorizontalGridView) v).getAdapter().getItemCount() == cards) return (androidx.leanback.widget.HorizontalGridView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            androidx.leanback.widget.HorizontalGridView found = rowOf(((ViewGroup) v).getChildAt(i), cards);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theBannersPromotionOpensViewAllWithTheCarouselsItems() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View[] dot = {null};
        until(() -> (dot[0] = find(main.findViewById(R.id.banner_indicator_fragment_container), "p1")) != null);
        assertEquals(4, com.brimevo.obtevik.AndroidTVApplication.getScreenSaverCards(Boolean.TRUE, main).size()); // for the paused player's slideshow
        dot[0].performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ViewAllActivityNew screen = Robolectric.buildActivity(ViewAllActivityNew.class, next).setup().get();
        ViewAllFragmentNew grid = (ViewAllFragmentNew) screen.getFragmentManager().findFragmentById(R.id.view_all_fragment);
        until(() -> grid.rowsAdapter.size() > 0);
        assertEquals("All New Movies", screen.viewAllTitle.getText().toString());
        assertEquals(6, grid.rowsAdapter.size());
        assertEquals("Night Train North", ((CardData) grid.rowsAdapter.get(5)).generalInfo.title);
    }

    @Test
    public void aRowsViewAllCardOpensTheRowsFullList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View[] viewAll = {null}; // Popular Shows' last card (New Movies' is off screen), once the rows are laid out
        until(() -> { // with the banner up, Popular Shows' row lies below the screen until it is selected
            if (main.fragment != null && main.fragment.getVerticalGridView() != null) main.fragment.getVerticalGridView().setSelectedPosition(1);
            return (viewAll[0] = find(main.findViewById(R.id.content_browse_fragment), "xyz")) != null;
        });
        viewAll[0].performClick();
        ViewAllActivityNew screen = Robolectric.buildActivity(ViewAllActivityNew.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewAllFragmentNew grid = (ViewAllFragmentNew) screen.getFragmentManager().findFragmentById(R.id.view_all_fragment);
        until(() -> grid.rowsAdapter.size() > 0);
        assertEquals("Popular Shows", screen.viewAllTitle.getText().toString());
        assertEquals(3, grid.rowsAdapter.size());
    }

    @Test
    public void aLaterRowsViewAllAndCardOpenItsOwnCarouselWhileAFailedRowBeforeItGoes() throws Exception {
        java.util.concurrent.CountDownLatch classicsRequest = new java.util.concurrent.CountDownLatch(1);
        java.util.logging.Handler network = new java.util.logging.Handler() { // holds Kids Classics' request (a 404) until Kids Picks' row is in
            public void publish(java.util.logging.LogRecord r) {
                try { if (r.getMessage().startsWith("-->") && r.getMessage().contains("carousel/kidsClassics?")) classicsRequest.await(20, java.util.concurrent.TimeUnit.SECONDS); } catch (InterruptedException e) { throw new RuntimeException(e); }
            }
            public void flush() {}
            public void close() {}
        };
        java.util.logging.Logger.getLogger("okhttp3.OkHttpClient").addHandler(network);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shows(main, "New Movies|"));
        tab(main, 5); // Kids
        View[] viewAll = {null};
        until(() -> { main.fragment.getVerticalGridView().setSelectedPosition(1); return (viewAll[0] = find(main.findViewById(R.id.content_browse_fragment), "xyz")) != null; });
        classicsRequest.countDown();
        for (long end = System.currentTimeMillis() + 60000; main.fragment.carousels.size() > 1 && System.currentTimeMillis() < end; ) { // its 404 drops Kids Classics; its row goes a moment later
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10); else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        java.util.logging.Logger.getLogger("okhttp3.OkHttpClient").removeHandler(network);
        viewAll[0].performClick(); // Kids Picks' view-all card
        assertEquals("Kids Picks", shadowOf(main).getNextStartedActivity().getStringExtra("CAROUSEL_TITLE"));
        find(main.findViewById(R.id.content_browse_fragment), "m5").performClick(); // and its first card
        assertEquals(ContentDetailsActivityNew.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFocusedBannerShowsItsItemsPictureTitleAndDetails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View[] dot = {null};
        until(() -> (dot[0] = find(main.findViewById(R.id.banner_indicator_fragment_container), "m1")) != null);
        dot[0].requestFocus();
        until(() -> main.titleContainer.getChildAt(0) instanceof android.widget.ImageView && ((android.widget.ImageView) main.titleContainer.getChildAt(0)).getDrawable() != null);
        assertTrue(main.backgroundManager.getDrawable() != null); // the picture, behind the screen
        assertTrue(((android.widget.ImageView) main.titleContainer.getChildAt(0)).getDrawable() != null); // the title
        assertTrue(shows(main, "english|2023|Drama|"));
    }

    @Test
    public void aHomeCardIsReachedByDpadFromTheBannerAndOpensItsDetails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> main.isBannerActive);
        assertTrue(shows(main, "New Movies|"));
        until(() -> find(main.findViewById(R.id.content_browse_fragment), "m1") != null); // New Movies' first card, the one Down reaches
        press(main, android.view.KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT); // from the menu to the banner
        assertTrue(main.isBannerDotFocused());
        press(main, android.view.KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN); // to New Movies' first card
        View card = main.getWindow().getDecorView().findFocus();
        assertTrue(String.valueOf(card), card.getTag() instanceof CardData && "m1".equals(((CardData) card.getTag())._id));
        press(main, android.view.KeyEvent.KEYCODE_DPAD_CENTER, 0);
        assertEquals(ContentDetailsActivityNew.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCardWithoutARatingShowsNoneAfterOneWithIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> main.isBannerActive);
        View[] unrated = {null};
        until(() -> (unrated[0] = find(main.findViewById(R.id.content_browse_fragment), "m2")) != null);
        ((CardData) unrated[0].getTag()).content.categoryType = null; // The Quiet Signal, without its rating
        press(main, android.view.KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT); // from the menu to the banner
        press(main, android.view.KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN); // River of Lanterns, rated
        assertEquals(View.VISIBLE, main.ratingText.getVisibility());
        press(main, android.view.KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        assertEquals("The Quiet Signal", main.contentTitleText.getText().toString());
        assertEquals(View.GONE, main.ratingText.getVisibility());
    }

    /** CENTER on the menu's entry: the focus moves to it, and its click opens its tab. */
    public static void tab(MainActivity main, int entry) throws Exception {
        VerticalGridView header = main.findViewById(R.id.browse_headers);
        header.setSelectedPosition(entry);
        until(() -> header.findViewHolderForAdapterPosition(entry) != null);
        header.findViewHolderForAdapterPosition(entry).itemView.performClick();
    }

    /** A key as the window takes it: the activity first, else focus moves that way. */
    private static void press(Activity activity, int code, int direction) throws Exception {
        boolean handled = activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
        View focused = activity.getWindow().getDecorView().findFocus();
        View next = handled || direction == 0 ? null : focused.focusSearch(direction);
        if (next != null) next.requestFocus(direction);
        for (int i = 0; i < 4; i++) idle();
    }

    @Test
    public void aFavouriteAddedOnDetailsShowsInTheWatchlistTabAndTheHomeRow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View[] card = {null}; // Popular Shows' card
        until(() -> (card[0] = find(main.findViewById(R.id.content_browse_fragment), "s1")) != null);
        card[0].performClick();
        ContentDetailsActivityNew details = Robolectric.buildActivity(ContentDetailsActivityNew.class, shadowOf(main).getNextStartedActivity()).setup().get();
        until(() -> details.watchlistLayout != null);
        details.watchlistLayout.performClick();
        until(() -> server.favouriteIds().contains("s1"));
        tab(main, 6); // Watchlist: the favourite under its kind
        until(() -> find(main.findViewById(R.id.watchlistFrame), "s1") != null);
        assertTrue(find(main.findViewById(R.id.watchlistFrame), "s1") != null && shows(main, "TV Shows|"));
        tab(main, 1); // Home: its watchlist row, empty at the start, asked for again
        assertTrue(shows(main, "My Watchlist|"));
    }

    @Test
    public void aPaidEpisodeSignedOutGoesToSignIn() throws Exception {
        android.view.Display display = RuntimeEnvironment.getApplication().getSystemService(android.view.WindowManager.class).getDefaultDisplay();
        shadowOf(display).setDisplayHdrCapabilities(display.getDisplayId(), 500f, 500f, 0f);
        SPlashActivity splash = Robolectric.buildActivity(SPlashActivity.class).setup().get(); // the start learns the device's country
        shadowOf((android.widget.VideoView) splash.findViewById(R.id.splash_brand_video)).getOnCompletionListener().onCompletion(null);
        Intent[] next = {null};
        until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        assertTrue(shows(main, "New Movies|"));
        tab(main, 3); // TV Shows
        View[] paid = {null};
        until(() -> (paid[0] = find(main.findViewById(R.id.content_browse_fragment), "s1e3")) != null); // Foghorn, svod, in Latest Episodes
        paid[0].performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyCarouselSaysSoInViewAll() throws Exception {
        ViewAllActivityNew screen = open(ViewAllActivityNew.class, "CAROUSEL_NAME", "favourites", "CAROUSEL_TITLE", "My Watchlist");
        until(() -> screen.noDataView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.noDataView.getVisibility());
    }

    @Test
    public void aGenreChosenFromTheMovieGenresListsItsItems() throws Exception {
        GenresActivity genres = open(GenresActivity.class, "CATEGORY_TAG", "Movies");
        assertTrue(shows(genres, "Drama|"));
        android.widget.ListView list = genres.findViewById(R.id.genre_list);
        int drama = ((android.widget.ArrayAdapter<String>) list.getAdapter()).getPosition("Drama");
        for (int i = 0; i <= drama; i++) { // the list has focus on its first genre: DOWN to Drama, CENTER chooses it
            int key = i < drama ? android.view.KeyEvent.KEYCODE_DPAD_DOWN : android.view.KeyEvent.KEYCODE_DPAD_CENTER;
            genres.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
            genres.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, key));
            idle();
        }
        Intent next = shadowOf(genres).getNextStartedActivity();
        GenreViewAllActivity screen = Robolectric.buildActivity(GenreViewAllActivity.class, next).setup().get();
        String texts = waitFor(screen, "Salt and Stone|");
        assertTrue(texts, texts.contains("River of Lanterns|") && texts.contains("Salt and Stone|") && !texts.contains("Paper Kites|"));
    }

    @Test
    public void aTitleInAGenreGridOpensItsDetails() throws Exception {
        GenreViewAllActivity grid = openDramaGrid();
        View card = labelled(grid.getWindow().getDecorView(), "Salt and Stone");
        while (!card.hasOnClickListeners()) card = (View) card.getParent(); // the title's card
        card.performClick();
        ContentDetailsActivityNew details = Robolectric.buildActivity(ContentDetailsActivityNew.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        assertTrue(shows(details, "Salt and Stone|tamil|2021|Drama|"));
    }

    @Test
    public void aGenreGridShowsItsViewAllTilesPictureAndATitleWithoutPictures() throws Exception {
        GenreViewAllActivity grid = openDramaGrid();
        com.brimevo.obtevik.model.Movie tile = new com.brimevo.obtevik.model.Movie(), bare = new com.brimevo.obtevik.model.Movie();
        tile.setTitle("xyz"); // the cards' sign of a View All tile
        bare.setTitle("Untitled Draft"); // a title whose card came without images
        androidx.leanback.widget.ArrayObjectAdapter items = ((com.brimevo.obtevik.ui.fragment.GenreViewAllFragment) grid.getFragmentManager().findFragmentById(R.id.genre_view_all_fragment)).contentAdapter;
        items.add(tile);
        items.add(bare);
        String texts = waitFor(grid, "Untitled Draft|");
        assertTrue(texts, texts.contains("View All|") && texts.contains("Untitled Draft|"));
        for (int i = 0; i < 8; i++) idle(); // the picture's load has ended
        View card = labelled(grid.getWindow().getDecorView(), "View All");
        while (!(card instanceof androidx.leanback.widget.ImageCardView)) card = (View) card.getParent();
        assertTrue(((androidx.leanback.widget.ImageCardView) card).getMainImageView().getDrawable() != null);
    }

    @Test
    public void aLiveTvChannelOpensTheChannelsScreen() throws Exception {
        ChannelsLandingActivity screen = open(ChannelsLandingActivity.class, "CATEGORY_TAG", "Live TV");
        assertTrue(screen.findViewById(R.id.channels_landing_fragment).isShown());
    }

    /** Movies' genre list, Drama clicked: its grid, once its titles show. */
    private GenreViewAllActivity openDramaGrid() throws Exception {
        GenresActivity genres = open(GenresActivity.class, "CATEGORY_TAG", "Movies");
        assertTrue(shows(genres, "Drama|"));
        android.widget.ListView list = genres.findViewById(R.id.genre_list);
        int drama = ((android.widget.ArrayAdapter<String>) list.getAdapter()).getPosition("Drama");
        list.performItemClick(list.getChildAt(drama), drama, drama);
        GenreViewAllActivity grid = Robolectric.buildActivity(GenreViewAllActivity.class, shadowOf(genres).getNextStartedActivity()).setup().get();
        waitFor(grid, "Salt and Stone|");
        return grid;
    }

    private <T extends Activity> T open(Class<T> type, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 8; i++) idle();
        return activity;
    }

    /** The view under root whose tag is the card with this id (or title). */
    private static View find(View root, String id) {
        if (root.getTag() instanceof CardData && (id.equals(((CardData) root.getTag())._id) || id.equals(((CardData) root.getTag()).title))) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** The view under root showing this text. */
    private static View labelled(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View found = labelled(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The colour of the card a language's tile paints. */
    private static int languageMark(Activity activity, String language) {
        View tile = labelled(activity.findViewById(R.id.settingsFrameLayout), language);
        while (!(tile instanceof androidx.cardview.widget.CardView)) tile = (View) tile.getParent();
        return ((androidx.cardview.widget.CardView) tile).getCardBackgroundColor().getDefaultColor();
    }

    private static boolean shows(Activity activity, String text) throws Exception {
        return waitFor(activity, text).contains(text);
    }

    /** The visible texts once text shows (or after a slow machine's wait), each followed by '|'. */
    private static String waitFor(Activity activity, String text) throws Exception {
        StringBuilder texts = new StringBuilder();
        until(() -> {
            texts.setLength(0);
            collect(activity.getWindow().getDecorView(), texts);
            return texts.indexOf(text) >= 0;
        });
        return texts.toString();
    }

    /** Lets the app run until done holds, or gives up after 60 s of real time (a slow, busy machine's answers). */
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            idle();
            if (done.getAsBoolean()) return;
        }
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    private static void collect(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}

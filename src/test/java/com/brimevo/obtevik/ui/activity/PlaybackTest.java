package com.brimevo.obtevik.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.ListRow;
import androidx.test.platform.app.InstrumentationRegistry;

import com.brimevo.obtevik.Device;
import com.brimevo.obtevik.ui.fragment.PlayerUIEpisodesFragment;
import com.google.gson.JsonParser;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.security.DeviceRegistrationEncrypted;
import com.obtevik.model.CardData;
import com.obtevik.model.MenuDataModel;
import com.obtevik.util.ObtevikPrefs;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubs.StubServer;

/** The player screen as the details screen opens it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = Device.AudioOut.class)
public class PlaybackTest {
    private StubServer server;
    private VideoPlaybackActivity activity;
    private final List<ActivityController<VideoPlaybackActivity>> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(8765);
        NewProcess.reset();
        boolean[] registered = {false};
        APIService.getInstance().execute(new DeviceRegistrationEncrypted(Robolectric.setupActivity(android.app.Activity.class),
                new DeviceRegistrationEncrypted.Params("secret", "fireOS"), new APICallback() {
                    public void onResponse(APIResponse r) { registered[0] = true; }
                    public void onFailure(Throwable t, int code) { }
                }));
        await(() -> registered[0]);
    }

    @After
    public void tearDown() {
        players.forEach(ActivityController::destroy); // their players stop: the next test's clock starts anew
        server.stop();
    }

    private CardData card(String carousel) {
        return card(carousel, 0);
    }

    private CardData card(String carousel, int index) {
        List<?>[] cards = {null};
        new MenuDataModel().fetchCarouseldata(RuntimeEnvironment.getApplication(), carousel, 1, 10, false, new MenuDataModel.CarouselContentListCallback() {
            public void onCacheResults(List l) { }
            public void onOnlineResults(List l) { cards[0] = l; }
            public void onOnlineError(Throwable t, int code) { }
        });
        await(() -> cards[0] != null);
        return (CardData) cards[0].get(index);
    }

    private void play(CardData card, boolean resume) {
        play(VideoPlaybackActivity.createIntent(RuntimeEnvironment.getApplication(), card, null, null, resume, "test", "test"));
    }

    private void play(Intent intent) {
        players.add(Robolectric.buildActivity(VideoPlaybackActivity.class, intent).setup());
        activity = players.get(players.size() - 1).get();
    }

    private void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) { // a slow, busy machine's answers
            try {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (activity != null) Device.play(activity.getWindow().getDecorView());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void press(int key) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    @Test
    public void playStartsThePlayerOnTheStubsMediaLinkAndReportsTheStart() {
        ObtevikPrefs.setKafkaEnabledNew("true"); // as the splash keeps the TV properties' player analytics
        ObtevikPrefs.setKafkaContentStarted("true");
        ObtevikPrefs.setKafkaUrl("http://127.0.0.1:8765/events/stream");
        play(card("newMovies"), true);
        await(() -> activity.exoPlayer != null && activity.exoPlayer.getPlaybackState() == 3);
        await(() -> server.playerEvents().contains("contentstarted m1"));
        assertEquals("http://127.0.0.1:8765/media/m1.wav", activity.contentUri.toString());
        assertEquals("River of Lanterns", activity.titleView.getText().toString());
        assertTrue(server.adHits().isEmpty());
    }

    @Test
    public void preRollIsPlayedAndTrackedBeforeContent() {
        ObtevikPrefs.getInstance().putStringPref("dfpAdTagAndroid", "http://127.0.0.1:8765/ads/vast"); // as the splash keeps the TV properties
        ObtevikPrefs.getInstance().putBooleanPref("dfpAdTagEnabled", true);
        play(card("newMovies"), true);
        await(() -> activity.isAdActive);
        assertEquals(View.VISIBLE, activity.videoView.getVisibility());
        List<String> tracked = List.of("impression ad1", "start ad1", "firstQuartile ad1", "midpoint ad1", "complete ad1");
        await(() -> activity.exoPlayer != null && server.adHits().containsAll(tracked)); // the hits reach the stub in real time
        List<String> hits = server.adHits();
        assertTrue(hits.toString(), hits.containsAll(tracked));
        assertEquals(View.GONE, activity.videoView.getVisibility());
    }

    @Test
    public void pausingShowsTheOverlayAndItsSlideshowAfter30s() {
        play(card("newMovies"), true);
        await(() -> activity.isPlayerPlaying());
        press(KeyEvent.KEYCODE_DPAD_CENTER); // shows the controls, play/pause focused
        assertTrue(activity.controlsFragment.playPauseButton.isFocused());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> !activity.isPlayWhenReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertNotNull(activity.pausedOverlay);
        assertEquals(View.VISIBLE, activity.pausedOverlay.pauseResumeButton.getVisibility());
        assertEquals(View.GONE, activity.pausedOverlay.titleText.getVisibility()); // the card's title image stands for it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, activity.pausedOverlay.pauseResumeButton.getVisibility());
        assertEquals(View.GONE, activity.pausedOverlay.metaContainer.getVisibility());
    }

    @Test
    public void choosingLowQualityKeepsItAndCapsTheBitrate() {
        play(card("newMovies", 2), true); // Monsoon Market, which has subtitles
        await(() -> activity.isPlayerPlaying());
        assertEquals(View.VISIBLE, activity.controlsFragment.subtitlesButton.getVisibility());
        activity.controlsFragment.settingsButton.performClick();
        await(() -> activity.qualityDialog.prefQualityRecycler != null && activity.qualityDialog.prefQualityRecycler.getChildCount() == 4);
        activity.qualityDialog.prefQualityRecycler.getChildAt(1).performClick();
        assertEquals(1, ObtevikPrefs.getInstance().getPrefVideoQuality());
        assertEquals(1200, activity.maxBitrate);
        // no video track lies in the range: the video renderer's selection is left as it was, not disabled
        assertFalse(activity.exoPlayer.trackSelector.getParameters().hasSelectionOverride(0, activity.exoPlayer.trackGroupArray));
        assertTrue(activity.isPlayerPlaying());
        assertTrue(activity.controlsFragment.settingsButton.isFocused()); // the control that opened the panel, not Back
    }

    @Test
    public void aContinueWatchingCardResumesWhereItStoppedUnlessAskedToStartOver() {
        CardData card = card("newMovies");
        card.elapsedTime = 7;
        play(card, true);
        await(() -> activity.exoPlayer != null);
        assertTrue(activity.getPlayerPosition() >= 7000 && activity.getPlayerPosition() < 8000);
        play(card, false);
        await(() -> activity.exoPlayer != null);
        assertTrue(activity.getPlayerPosition() < 1000);
    }

    @Test
    public void leavingPartWayReportsThePositionAndTheStopEventsAndDetailsOfferResume() {
        ObtevikPrefs.getInstance().putStringPref("android_player_events", "pause,stop,complete"); // as the splash keeps the TV properties
        ObtevikPrefs.getInstance().putStringPref("enable_cleverTap", "true");
        ObtevikPrefs.setKafkaEnabledNew("true");
        ObtevikPrefs.setKafkaContentPlayed("true");
        ObtevikPrefs.setKafkaUrl("http://127.0.0.1:8765/events/stream");
        ObtevikPrefs.setOsType("androidOS"); // as the splash keeps it before the main screen
        ContentDetailsActivityNew details = Robolectric.buildActivity(ContentDetailsActivityNew.class, ContentDetailsActivityNew.createIntent(
                RuntimeEnvironment.getApplication(), card("newMovies"), "Carousel", "New Movies")).setup().get();
        await(() -> details.playButtonLayout != null);
        details.playButtonLayout.performClick();
        Intent play = shadowOf(details).getNextStartedActivityForResult().intent;
        play(play);
        await(() -> activity.isPlayerPlaying() && activity.getPlayerPosition() >= 1000);
        press(KeyEvent.KEYCODE_BACK);
        shadowOf(details).receiveResult(play, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertTrue(details.resumeLayout.isShown());
        await(() -> server.playerEvents().contains("contentplayed m1"));
        String playerInfo = server.playerEvent("contentplayed m1").get("player_info").getAsString();
        assertTrue(playerInfo, JsonParser.parseString(playerInfo).getAsJsonObject().get("getTotalPlayTimeMs ").getAsLong() >= 1000);
        assertTrue(card("continueWatching").elapsedTime >= 1);
        assertTrue(ShadowLog.getLogsForTag("AccountContext").stream().anyMatch(l -> l.msg.startsWith("content played {") && l.msg.contains("content model=Free")));
    }

    @Test
    public void aCardInTheSimilarMoviesPanelOpensThatTitleAndBackClosesThePanelFirst() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch mode
        play(card("newMovies"), true);
        await(() -> activity.isPlayerPlaying() && activity.controlsFragment.episodesFragment.rowsAdapter != null);
        PlayerUIEpisodesFragment panel = activity.controlsFragment.episodesFragment;
        ListRow row = (ListRow) panel.rowsAdapter.get(0);
        CardData similar = (CardData) row.getAdapter().get(1);
        panel.getOnItemViewClickedListener().onItemClicked(row.getAdapter().getPresenter(similar).onCreateViewHolder(panel.getVerticalGridView()), similar, null, row);
        assertEquals(similar._id, ((CardData) shadowOf(activity).getNextStartedActivity().getExtras().get("CardData"))._id);
        press(KeyEvent.KEYCODE_DPAD_CENTER); // the controls
        activity.controlsFragment.episodesButton.requestFocus(); // RIGHT to the Similar Movies button opens the panel
        assertTrue(activity.controlsFragment.episodesPanelShown);
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(activity.controlsFragment.episodesPanelShown);
        assertFalse(activity.isFinishing());
        assertTrue(activity.isPlayerPlaying());
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(1001, shadowOf(activity).getResultCode());
    }

    @Test
    public void aPremiumTitleSignedOutOpensSignInInsteadOfPlaying() {
        play(card("newMovies", 1), true);
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNull(activity.exoPlayer);
    }

    @Test
    public void anUnpaidUserOnAndroidIsSentToThePacksForATitleWithoutAPublishingHouse() throws Exception {
        MiscJobsTest.signIn(); // the demo user has bought no pack
        ObtevikPrefs.setOsType("androidOS"); // as the splash keeps it before the main screen
        CardData card = card("newMovies", 1);
        card.publishingHouse = null;
        play(card, true);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(NonPremiumUserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(activity.exoPlayer);
    }
}

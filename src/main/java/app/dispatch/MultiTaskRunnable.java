/*
 * Bundles many unrelated deferred actions into one Runnable. The constructor stores a target, two
 * arguments and a kind, and run() casts them to the types that kind expects before performing the
 * matching step. The kinds cover rebuilding the analytics period queue, forwarding source errors
 * and format changes to analytics, handling a sign-in OTP response, and config lookups and refresh
 * completion. They also cover surface sync, track overrides, push queue flushing, emoji font
 * loading, media item queuing and sending a JSON array. A caller that pairs a kind with the wrong
 * objects gets a ClassCastException from run().
 */
package app.dispatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.AttachedSurfaceControl;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brimevo.obtevik.ui.activity.BlockerScreenForPartners;
import com.brimevo.obtevik.ui.activity.MainActivity;
import com.brimevo.obtevik.ui.fragment.AppCallbackHandler;
import com.brimevo.obtevik.ui.fragment.MultiTypeCallback;
import com.brimevo.obtevik.ui.fragment.SignInFragment;
import com.clevertap.android.sdk.pushnotification.fcm.CTFirebaseMessagingReceiver;
import com.google.android.gms.common.util.BiConsumer;
import com.google.common.collect.ImmutableList;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.obtevik.api.APIResponse;
import com.obtevik.model.BaseResponseData;
import com.obtevik.util.BackKeyListener;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;

import app.network.BaseAnalytics;
import app.callbacks.DispatchHandler;
import app.callbacks.ResponseState;
import app.callbacks.TaggedHandler;
import config.ConfigHolder;
import config.ConfigListener;
import config.ConfigRefreshTask;
import config.ConfigVersion;
import dialogs.DialogAction;
import emoji.EmojiConfig;
import emoji.FontLoadCallback;
import emoji.FontMetadataLoader;
import emojiinit.EmojiFontLoader;
import futures.FutureTask;
import loading.LoadCallback;
import loading.LoadTask;
import logging.Logger;
import mediaqueue.MediaItemHolder;
import mediaqueue.MediaItemQueue;
import mediaqueue.MediaItemRecord;
import app.display.PlaybackUtils;
import playeranalytics.AnalyticsCollector;
import playeranalytics.EventTime;
import playeranalytics.MediaPeriodQueue;
import playeranalytics.OverlaySurfaceDispatcher;
import playeranalytics.SurfaceTransactions;
import playercore.Clock;
import playercore.Timeline2;
import playersource.MediaPeriodId;
import playerutil.Assertions;
import playerutil.Util;
import app.optout.AccountContext;
import app.optout.PushHolder;
import pushsend.JsonSender;
import pushutil.BundleParser;
import app.decode.MultiTaskHolder;
import surface.SurfaceHolderState;
import surfacetx.TransactionFactory;
import app.proxy.CoroutineUtils;
import tracks.RendererCache;
import tracks.RendererManager;
import tracks.SessionHolder;
import tracks.TrackGroupInfo;
import tracks.TrackSelectionOverride;
import tracks.TrackSelector;
import tracks.TrackState;
import video.SurfaceCallbackTask;

public final class MultiTaskRunnable implements Runnable {
    /**
     * The meaning of arg1, arg2 and target depends on kind; each case in run() casts them as it
     * needs.
     */
    public final Object arg1;

    public final Object arg2;

    public final int kind;

    public final Object target;

    public MultiTaskRunnable(Object obj, int kind, Object obj2, Object obj3) {
        this.kind = kind;
        this.target = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
    }

    /**
     * Hands the executor to the metadata loader under the loader's lock, then starts loading with
     * a callback bound to the same executor. Any failure, including a missing font provider, is
     * reported to the callback, and the executor is shut down so it accepts no further tasks.
     */
    private final void loadEmojiFont() {
        EmojiFontLoader fontLoader = (EmojiFontLoader) this.target;
        BaseAnalytics loaderCallback = (BaseAnalytics) this.arg1;
        ThreadPoolExecutor executor = (ThreadPoolExecutor) this.arg2;
        fontLoader.getClass();
        try {
            EmojiConfig emojiConfig = CoroutineUtils.createEmojiConfig(fontLoader.context);
            if (emojiConfig == null) {
                // Raising here lets the catch below report a missing provider the same way as any
                // other failure.
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            FontMetadataLoader metadataLoader = (FontMetadataLoader) emojiConfig.metadataLoader;
            synchronized (metadataLoader.lock) {
                metadataLoader.executor = executor;
            }
            emojiConfig.metadataLoader.load(new FontLoadCallback(loaderCallback, executor));
        } catch (Throwable e) {
            loaderCallback.onLoadFailed(e);
            executor.shutdown();
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Rebuilds the analytics period queue from the builder in arg1. The first id and the
            // selected id (arg2) are only replaced when the list is non-empty, so an empty list
            // keeps the previous ones.
            case 0: {
                PlaybackUpdateHolder playbackUpdateHolder = (PlaybackUpdateHolder) this.target;
                Object periodsBuilder = this.arg1;
                Object selectedPeriod = this.arg2;
                playbackUpdateHolder.getClass();
                ImmutableList<MediaPeriodId> periodIds = ((ImmutableList.Builder) periodsBuilder).build();
                AnalyticsCollector analyticsCollector = (AnalyticsCollector) playbackUpdateHolder.collector;
                Clock clock = analyticsCollector.player;
                clock.getClass();
                MediaPeriodQueue mediaPeriodQueue = analyticsCollector.periodQueue;
                mediaPeriodQueue.getClass();
                mediaPeriodQueue.periodIds = ImmutableList.copyOf(periodIds);
                if (!periodIds.isEmpty()) {
                    mediaPeriodQueue.firstPeriodId = periodIds.get(0);
                    mediaPeriodQueue.selectedPeriodId = (MediaPeriodId) selectedPeriod;
                }
                // The current period id is only derived when it is unset, using the player clock
                // and the list just stored.
                if (mediaPeriodQueue.currentPeriodId == null) {
                    mediaPeriodQueue.currentPeriodId = MediaPeriodQueue.findCurrentPeriodId(clock, mediaPeriodQueue.periodIds, mediaPeriodQueue.firstPeriodId, mediaPeriodQueue.periodHolder);
                }
                // Timeline-dependent data is refreshed last so that it uses the ids stored above.
                mediaPeriodQueue.updateTimeline(clock.getCurrentTimeline());
                return;
            }
            // arg1 pairs an int with a period id, and arg2 is the exception passed on to the
            // analytics collector.
            case 1: {
                PlaybackSource playbackSource = (PlaybackSource) this.target;
                Pair pair = (Pair) this.arg1;
                ((AnalyticsCollector) playbackSource.owner.analyticsCollector).onSourceError(((Integer) pair.first).intValue(), (MediaPeriodId) pair.second, (Exception) this.arg2);
                return;
            }
            case 2: {
                TaggedHandler taggedHandler = (TaggedHandler) this.target;
                taggedHandler.getClass();
                int sdkInt = Util.SDK_INT;
                VideoPlayer simpleExoPlayer = ((SurfaceEntry) taggedHandler.host).videoPlayer;
                // The new input format is stored on the player before the event is built, so
                // anything reading the player during dispatch sees it. arg2 carries the decoder
                // reuse details sent with event 1009.
                androidx.media3.common.b_2 format = simpleExoPlayer.inputFormat = (androidx.media3.common.b_2) this.arg1;
                AnalyticsCollector analyticsCollector2 = (AnalyticsCollector) simpleExoPlayer.analyticsCollector;
                EventTime eventTime = analyticsCollector2.createEventTime();
                DecoderReuse decoderReuse = (DecoderReuse) this.arg2;
                analyticsCollector2.sendEvent(eventTime, 1009, new OverlaySurfaceDispatcher(eventTime, format, decoderReuse, 1));
                return;
            }
            // Handles the OTP send response for the sign-in fragment. Branches are tested in
            // order, so code 400 or status "fail" wins over every later check. For example, code
            // 401 with status ERR_INVALID_PARTNER_LOGIN leads to the partner handling below, while
            // code 200 with a non-empty arg2 dismisses the listener and loads packages.
            case 3: {
                MultiTaskHolder multiTaskHolder = (MultiTaskHolder) this.target;
                APIResponse apiResponse = (APIResponse) this.arg1;
                multiTaskHolder.getClass();
                SignInFragment signInFragment = (SignInFragment) multiTaskHolder.target;
                // A missing body is handled first, because every later branch dereferences body().
                if (apiResponse.body() == null) {
                    BaseAnalytics.showAlert(signInFragment.hostActivity, "OTP Value not sent to user", "", "Ok", new DialogAction(25));
                } else if (((BaseResponseData) apiResponse.body()).code == 400 || ((BaseResponseData) apiResponse.body()).status.equalsIgnoreCase("fail")) {
                    BaseAnalytics.showAlert(signInFragment.hostActivity, ((BaseResponseData) apiResponse.body()).message, "", "OK", new DialogAction(26));
                } else if (((BaseResponseData) apiResponse.body()).code == 401 && ((BaseResponseData) apiResponse.body()).status.equalsIgnoreCase("ERR_INVALID_PARTNER_LOGIN")) {
                    // The comparison ignores case. Two device names skip the dialog and go
                    // straight to the blocker screen.
                    if (!signInFragment.defaultDeviceMessage.equalsIgnoreCase("vimtv") && !signInFragment.defaultDeviceMessage.equalsIgnoreCase("htmedia")) {
                        Context context = signInFragment.hostActivity;
                        String message = ((BaseResponseData) apiResponse.body()).message;
                        String partner = signInFragment.defaultDeviceMessage;
                        MultiTypeCallback multiTypeCallback = new MultiTypeCallback(multiTaskHolder, 14);
                        try {
                            Dialog dialog = new Dialog(context);
                            View inflate = LayoutInflater.from(context).inflate(R.layout.layout_custom_alert_dialog_boxradius, null);
                            ((TextView) inflate.findViewById(R.id.alert_message)).setText(CoroutineUtils.formatMessage(message));
                            Button button = (Button) inflate.findViewById(R.id.partner_login_button);
                            // 8 is View.GONE, so the partner login button is hidden; 0 below is
                            // View.VISIBLE for the OK button.
                            button.setVisibility(8);
                            button.setText(context.getResources().getString(R.string.vi_text_login_through));
                            button.requestFocus();
                            button.setNextFocusDownId(R.id.cancel_button);
                            Button button2 = (Button) inflate.findViewById(R.id.cancel_button);
                            button2.setVisibility(0);
                            button2.setText("OK");
                            button2.setNextFocusUpId(R.id.partner_login_button);
                            dialog.setContentView(inflate);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setOnKeyListener(new BackKeyListener(1));
                            button.setOnClickListener(new androidx.appcompat.app.ViewClickListener(dialog, multiTypeCallback, partner));
                            button2.setOnClickListener(new androidx.leanback.app.AppClickListener(dialog, 11, multiTypeCallback, false));
                            dialog.show();
                            // Color 0 makes the dialog window's background fully transparent.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        } catch (Exception e) {
                            e.toString();
                        }
                    } else {
                        Intent intent = new Intent(signInFragment.getActivity(), BlockerScreenForPartners.class);
                        intent.setFlags(335544320);
                        signInFragment.startActivity(intent);
                        // Finishing the host activity removes the sign-in screen from the back
                        // stack behind the blocker screen.
                        signInFragment.hostActivity.finish();
                    }
                } else if (((BaseResponseData) apiResponse.body()).code != 200 && ((BaseResponseData) apiResponse.body()).code != 216) {
                    BaseAnalytics.showAlert(signInFragment.hostActivity, ((BaseResponseData) apiResponse.body()).message, "", "Ok", new DialogAction(27));
                } else if (!PlaybackUtils.isNetworkAvailable(signInFragment.hostActivity)) {
                    BaseAnalytics.showMessage(signInFragment.getString(R.string.network_error));
                } else if (TextUtils.isEmpty((String) this.arg2)) {
                    BaseAnalytics.showAlert(signInFragment.hostActivity, signInFragment.getActivity().getResources().getString(R.string.third_party_verify_pwd_description), "", "Ok", new AppCallbackHandler(multiTaskHolder, 9));
                } else {
                    signInFragment.listener.dismiss();
                    String tag = SignInFragment.TAG;
                    Activity hostActivity = signInFragment.hostActivity;
                    Intent intent = new Intent(hostActivity, MainActivity.class);
                    intent.addFlags(335577088);
                    if (!TextUtils.isEmpty(null)) {
                        intent.putExtra("_id", (String) null);
                    }
                    signInFragment.loadPackages();
                }
                return;
            }
            case 4: {
                BiConsumer biConsumer = (BiConsumer) this.target;
                String key = (String) this.arg1;
                ConfigContainer fetchedConfigs = (ConfigContainer) this.arg2;
                // Passes the key and the fetched config container on to the library helper
                // together with the consumer.
                ConfigGetParameterHandler.a(biConsumer, key, fetchedConfigs);
                return;
            }
            case 5: {
                ((LoadCallback) this.arg1).onLoadError(((LoadTask) this.target).index, ((LoadTask) this.target).key, (Exception) this.arg2);
                return;
            }
            case 6: {
                ConfigRefreshTask configRefreshTask = (ConfigRefreshTask) this.target;
                FutureTask futureTask = (FutureTask) this.arg1;
                ConfigVersion configVersion = (ConfigVersion) this.arg2;
                configRefreshTask.getClass();
                // Stays true when the result cannot be read.
                boolean result = true;
                try {
                    // get() blocks the running thread until the refresh future finishes.
                    result = ((Boolean) futureTask.get()).booleanValue();
                } catch (InterruptedException | ExecutionException unused) {
                }
                // Under the task lock, the version is removed only if it is still the one
                // registered for its key, so a newer version registered in the meantime is kept.
                // Every listener is then told the response and the result.
                synchronized (configRefreshTask.lock) {
                    ResponseState response = BaseAnalytics.toResponseState(configVersion.spec);
                    String responseKey = response.key;
                    if (configRefreshTask.findVersion(responseKey) == configVersion) {
                        configRefreshTask.removeVersion(responseKey);
                    }
                    Logger.get().getClass();
                    Iterator it = ((ArrayList) configRefreshTask.listeners).iterator();
                    while (it.hasNext()) {
                        ((ConfigListener) it.next()).onRefreshed(response, result);
                    }
                }
                return;
            }
            case 7: {
                // Adds the root surface control to a new sync group and checks that the add
                // succeeded. It then runs the surface callback and applies a fresh transaction on
                // the next draw. A SurfaceView without a root surface control is skipped entirely.
                SurfaceHolderState surfaceHolderState = (SurfaceHolderState) this.target;
                AttachedSurfaceControl rootSurfaceControl = ((SurfaceView) this.arg1).getRootSurfaceControl();
                if (rootSurfaceControl != null) {
                    Assertions.checkState((surfaceHolderState.syncGroup = com.google.android.material.color.a_2.e())
                            .add(rootSurfaceControl,
                            new com.google.android.datatransport.runtime.scheduling.jobscheduling.a_2(2)));
                    ((SurfaceCallbackTask) this.arg2).run();
                    SurfaceTransactions.applyOnDraw(rootSurfaceControl, TransactionFactory.create());
                }
                return;
            }
            case 8: {
                // Records the chosen label. If the group has an override, it is cached under the
                // group's index and an update is marked pending. applyPending runs whether or not
                // there was an override.
                SessionHolder sessionHolder = (SessionHolder) this.target;
                Object label = this.arg1;
                Object groupInfo = this.arg2;
                ConfigHolder configHolder = sessionHolder.config;
                ((TrackState) configHolder.state).label = (String) label;
                TrackGroupInfo trackGroupInfo = (TrackGroupInfo) groupInfo;
                TrackSelectionOverride override = trackGroupInfo.getOverride();
                TrackState trackState = (TrackState) configHolder.state;
                TrackSelector trackSelector = trackState.selector;
                if (override != null) {
                    RendererManager rendererManager = trackSelector.rendererManager;
                    int index = trackGroupInfo.getIndex();
                    RendererCache rendererCache = rendererManager.cache;
                    Integer valueOf = Integer.valueOf(index);
                    rendererCache.entries.put(valueOf, override);
                    trackSelector.pendingUpdate = true;
                }
                trackSelector.applyPending();
                return;
            }
            // Flushes the push queue for the account named in the extras. An unknown account does
            // nothing, and exceptions are printed. The finally block calls receiver.a() on every
            // path, including the early returns.
            case 9: {
                Context context = (Context) this.arg1;
                Bundle extras = (Bundle) this.arg2;
                int receiverFlag = CTFirebaseMessagingReceiver.f;
                CTFirebaseMessagingReceiver receiver = (CTFirebaseMessagingReceiver) this.target;
                receiver.getClass();
                try {
                    AccountContext accountContext = AccountContext.getInstance(context, BundleParser.getAccountId(extras));
                    if (accountContext != null) {
                        com.bumptech.glide.ViewClickListener.m(context, "CTRM#flushQueueSync", "PI_R", accountContext);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    int logLevel = AccountContext.logLevel;
                    return;
                } finally {
                    receiver.a();
                }
            }
            case 10: {
                loadEmojiFont();
                return;
            }
            case 11: {
                // Throws if the holder has no format; otherwise it queues a record pairing the
                // timeline from arg2 with that format.
                MediaItemHolder mediaItemHolder = (MediaItemHolder) this.target;
                androidx.media3.common.b_2 format = mediaItemHolder.format;
                Assertions.checkNotNull(format);
                Timeline2 timeline = (Timeline2) this.arg2;
                ((MediaItemQueue) this.arg1).enqueue(new MediaItemRecord(timeline, format));
                return;
            }
            case 12: {
                // Same steps as kind 2, but the format is stored as the player's secondary format
                // and reported as event 1017 with dispatcher mode 0.
                DispatchHandler dispatchHandler = (DispatchHandler) this.target;
                dispatchHandler.getClass();
                int sdkInt = Util.SDK_INT;
                VideoPlayer simpleExoPlayer2 = ((SurfaceEntry) dispatchHandler.host).videoPlayer;
                androidx.media3.common.b_2 format = simpleExoPlayer2.secondaryFormat = (androidx.media3.common.b_2) this.arg1;
                AnalyticsCollector analyticsCollector3 = (AnalyticsCollector) simpleExoPlayer2.analyticsCollector;
                EventTime eventTime = analyticsCollector3.createEventTime();
                DecoderReuse decoderReuse = (DecoderReuse) this.arg2;
                analyticsCollector3.sendEvent(eventTime, 1017, new OverlaySurfaceDispatcher(eventTime, format, decoderReuse, 0));
                return;
            }
            // Any kind above 12 sends the JSON array in arg2 through the push holder's sender,
            // using the context in arg1 and mode 3.
            default: {
                ((JsonSender) ((PushHolder) this.target).sender).send((Context) this.arg1, 3, (JSONArray) this.arg2, null);
            }
        }
    }
}

package app.background.tasks;

import android.content.Intent;

import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;

import app.callbacks.DispatchHandler;
import app.dispatch.ClassSupplier;
import app.executors.TaskScheduler;
import app.media.FactorySupplier;
import app.media.MediaSourceFactory;
import app.network.BaseAnalytics;
import app.optout.LogSettings;
import app.optout.PatternHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The fields are untyped, and each path reads them under its own casts. onResponse needs
 * activities, a CardData and a subtitle string. handleVariables and loadVariables need varCache to
 * be a VariableCache. getSupplier needs holder to be a HashMap and activity a DispatchHandler.
 * flushPending needs cardData and activity to be ArrayLists.
 */
public final class VideoResponseHandler implements com.obtevik.api.APICallback {
    public Object holder;
    public Object activity;
    public Object varCache;
    public Object cardData;
    public Object presenter;
    public boolean resolved;

    /**
     * Runs the default setup first, then stores the UUID in presenter.
     */
    public VideoResponseHandler(UUID uuid) {
        this();
        this.presenter = uuid;
    }

    @java.lang.Override
    public void onResponse(com.obtevik.api.APIResponse response) {
        // The message is cleared before the body is checked, so a null response or body still
        // resets the presenter.
        final app.display.ContentListener presenter = (app.display.ContentListener) this.presenter;
        presenter.onMessage("");
        if (response == null || response.body() == null) {
            return;
        }
        com.obtevik.model.CardVideoResponseContainer vrContainer = ((com.obtevik.model.CardVideoResponseContainer) response.body());
        // Stores the first result's video quality in preferences before any status handling.
        if ((vrContainer.results) != null && (((com.obtevik.model.CardVideoResponseContainer) response.body()).results.get(0).content) != null) {
            java.lang.String contentQualityValue = ((com.obtevik.model.CardVideoResponseContainer) response.body()).results.get(0).content.videoQuality;
            com.obtevik.util.ObtevikPrefs.getInstance().setContentVideoQuality(((com.obtevik.model.CardVideoResponseContainer) response.body()).results.get(0).content.videoQuality);
        }
        com.obtevik.model.CardVideoResponseContainer cardVideoResponseContainer = (com.obtevik.model.CardVideoResponseContainer) response.body();
        java.util.List<com.obtevik.model.CardVideoResponseResult> results = cardVideoResponseContainer.results;
        final android.app.Activity holderActivity = (android.app.Activity) activity;
        final android.app.Activity currentActivity = (android.app.Activity) holder;
        final com.obtevik.model.CardData tempCardData = (com.obtevik.model.CardData) cardData;
        // Reached only when results is null. The activity is finished, preferring holderActivity
        // over currentActivity. Execution then falls through to the empty-results return below.
        if (results == null && response.body() != null && ((com.obtevik.model.CardVideoResponseContainer) response.body()).status.equalsIgnoreCase("ERR_INVALID_SESSION_ID")) {
            presenter.onMessage("ERR_INVALID_SESSION_ID");
            android.widget.Toast.makeText(currentActivity, ((com.obtevik.model.CardVideoResponseContainer) response.body()).message, android.widget.Toast.LENGTH_LONG).show();
            presenter.onCardAction(tempCardData, "ERR_INVALID_SESSION_ID");
            if (holderActivity != null) {
                holderActivity.finish();
            } else if (currentActivity != null) {
                ((com.brimevo.obtevik.ui.activity.VideoPlaybackActivity) currentActivity).finish();
            }
        }
        // A missing or empty result list ends here with the message cleared.
        if (results == null || results.size() <= 0) {
            presenter.onMessage("");
            return;
        }
        presenter.onMessage("");
        final com.obtevik.model.CardVideoResponseResult result = results.get(0);
        if (result == null) {
            return;
        }
        com.obtevik.model.CardResponseVideoData cardResponseData = result.videos;
        // Only ERR_NON_LOGGED_USER and the two subscription errors skip link selection. For the
        // subscription errors, nothing is reported when currentActivity is null.
        if ((cardResponseData.status) != null && cardResponseData.status.equalsIgnoreCase("ERR_NON_LOGGED_USER")) {
            presenter.onCardAction(tempCardData, "ERR_NON_LOGGED_USER");
            presenter.onMessage("ERR_NON_LOGGED_USER");
        } else if ((cardResponseData.status) != null && (cardResponseData.status.equalsIgnoreCase("ERR_USER_NOT_SUBSCRIBED") || cardResponseData.status.equalsIgnoreCase("ERR_UPGRADE_PREMIUM"))) {
            if (currentActivity != null) {
                android.widget.Toast.makeText(currentActivity, "Please subscribe to watch the content", android.widget.Toast.LENGTH_SHORT).show();
                app.display.PlaybackUtils.debugMode = false;
                presenter.onMessage(cardResponseData.status);
                // All three branches report ERR_USER_NOT_SUBSCRIBED, including for
                // ERR_UPGRADE_PREMIUM. Only the fireOS branch with a client skips the second
                // status message.
                if (app.display.PlaybackUtils.wifiConnected) {
                    if (apiclient.ApiClientHelper.getClient() != null && com.obtevik.util.ObtevikPrefs.getInstance().getOsType().equals("fireOS")) {
                        presenter.onCardAction(tempCardData, "ERR_USER_NOT_SUBSCRIBED");
                    } else {
                        presenter.onCardAction(tempCardData, "ERR_USER_NOT_SUBSCRIBED");
                        presenter.onMessage(cardResponseData.status);
                    }
                } else {
                    presenter.onCardAction(tempCardData, "ERR_USER_NOT_SUBSCRIBED");
                    presenter.onMessage(cardResponseData.status);
                }
            }
        } else {
            com.obtevik.model.CardResponseSubtitleData subtitleData = result.subtitles;
            if (subtitleData != null && subtitleData.values.size() > 0) {
                java.util.List<com.obtevik.model.CardDataSubtitlesItem> subtitleValues = subtitleData.values;
                if (subtitleValues != null) {
                    final java.lang.String subtitleURL;
                    // Uses only the first subtitle entry, e.g. link_sub "subs/en" becomes
                    // "subs/en.vtt".
                    subtitleURL = new java.lang.StringBuilder().append(subtitleValues.get(0).link_sub).append(".vtt").toString();
                    if (!subtitleURL.isEmpty()) {
                        tempCardData.setSubtitle(subtitleURL);
                        com.obtevik.util.ObtevikPrefs.getInstance().setSubtitlesEnabled(true);
                    }
                }
            } else {
                com.obtevik.util.ObtevikPrefs.getInstance().setSubtitlesEnabled(false);
            }
            // varCache holds the subtitle URL from the seven-argument constructor. When present,
            // it overrides the response subtitle and turns subtitles on.
            final java.lang.String presentSubtitle = (java.lang.String) varCache;
            if (presentSubtitle != null) {
                com.obtevik.util.ObtevikPrefs.getInstance().setSubtitlesEnabled(true);
                tempCardData.setSubtitle(presentSubtitle);
            }
            if (!((tempCardData == null || !tempCardData.generalInfo.isSellable) || !app.display.PlaybackUtils.eac3Supported)) {
                java.lang.String status = cardResponseData.status;
                if (status != null && status.equalsIgnoreCase("ERR_NON_LOGGED_USER")) {
                    Intent non = new android.content.Intent(holderActivity, com.brimevo.obtevik.ui.activity.SignInActivity.class);
                    non.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    holderActivity.startActivity(non);
                    return;
                }
            }
            // The same stored subscription message is shown whether or not the response carries a
            // message. Processing then continues.
            if (cardVideoResponseContainer.status.equalsIgnoreCase("ERR_PACKAGES_NOT_DEFINED")) {
                java.lang.String message = cardVideoResponseContainer.message;
                if (message != null) {
                    app.network.BaseAnalytics.showMessage(com.obtevik.util.ObtevikPrefs.getInstance().getSmartTvSubscriptionMessage());
                } else {
                    app.network.BaseAnalytics.showMessage(com.obtevik.util.ObtevikPrefs.getInstance().getSmartTvSubscriptionMessage());
                }
            }
            final java.util.List<com.obtevik.model.CardDataVideosItem> values = cardResponseData.values;
            // Without video values, onCardAction is never called and only "cardDataNull" is
            // reported.
            if (values == null) {
                presenter.onMessage("cardDataNull");
                com.obtevik.util.ObtevikPrefs.getInstance().hasLoginSession();
                return;
            }
            // pendingRequest becomes true when any item is a streaming DASH item with profile
            // dolby, high or low, compared case-insensitively. The loop stops at the first match,
            // so the card's streaming profile is that of the last item examined. With an empty
            // list, pendingRequest keeps its previous value.
            for (com.obtevik.model.CardDataVideosItem item : values) {
                tempCardData.setStreamingProfile(item.profile);
                if ((item.profile.equalsIgnoreCase("dolby") && item.type.equalsIgnoreCase("streaming") && item.format.equalsIgnoreCase("dash")) || (item.profile.equalsIgnoreCase("high") && item.type.equalsIgnoreCase("streaming") && item.format.equalsIgnoreCase("dash")) || (item.profile.equalsIgnoreCase("low") && item.type.equalsIgnoreCase("streaming") && item.format.equalsIgnoreCase("dash"))) {
                    app.display.PlaybackUtils.pendingRequest = true;
                    break;
                }
                app.display.PlaybackUtils.pendingRequest = false;
            }
            // When resolved is true, every item with a link overwrites the link, elapsed time and
            // profile, so the last one wins. When resolved is false, the first item with a link is
            // used and the loop breaks.
            for (com.obtevik.model.CardDataVideosItem item : values) {
                final java.lang.String contentLink = item.link;
                final int elapsedTime = item.elapsedTime;
                // A null link only reports "NoVideoAvailable", with a toast only when a login
                // session exists. The loop then moves to the next item.
                if (contentLink == null) {
                    presenter.onMessage("NoVideoAvailable");
                    if (com.obtevik.util.ObtevikPrefs.getInstance().hasLoginSession()) {
                        android.widget.Toast.makeText(currentActivity, "No video is available", android.widget.Toast.LENGTH_SHORT).show();
                    }
                }
                if (contentLink != null && resolved) {
                    tempCardData.setLink(contentLink);
                    tempCardData.elapsedTime = elapsedTime;
                    tempCardData.setStreamingProfile(item.profile);
                    presenter.onMessage("");
                } else {
                    if (contentLink == null || resolved) {
                        continue;
                    }
                    if (app.display.PlaybackUtils.pendingRequest) {
                        java.lang.String dashURL;
                        java.lang.String preferredServer;
                        // preferredCdn is passed when present, otherwise an empty string.
                        if (tempCardData != null && (tempCardData.generalInfo) != null && !android.text.TextUtils.isEmpty(tempCardData.generalInfo.preferredCdn)) {
                            preferredServer = tempCardData.generalInfo.preferredCdn;
                        } else {
                            preferredServer = "";
                        }
                        dashURL = app.display.PlaybackUtils.selectDashStreamUrl(values, currentActivity, preferredServer, false, "");
                        // The HEVC manifest is used when the session value is "true", or when
                        // preferredCdn is "azure" in any case.
                        if (com.brimevo.obtevik.ui.activity.SessionHelper.getValue() != null && com.brimevo.obtevik.ui.activity.SessionHelper.valueEquals("true")) {
                            dashURL = app.display.PlaybackUtils.getHevcManifestUrl(dashURL);
                        } else if (tempCardData != null && (tempCardData.generalInfo) != null && (tempCardData.generalInfo.preferredCdn) != null && !android.text.TextUtils.isEmpty(tempCardData.generalInfo.preferredCdn) && tempCardData.generalInfo.preferredCdn.equalsIgnoreCase("azure")) {
                            dashURL = app.display.PlaybackUtils.getHevcManifestUrl(dashURL);
                        }
                        final java.lang.String dashURLtemp = dashURL;
                        final int temp = item.elapsedTime;
                        tempCardData.setLink(dashURLtemp);
                        tempCardData.elapsedTime = temp;
                        tempCardData.setStreamingProfile(item.profile);
                        // The DRM token and CDN type are read from PlaybackUtils static fields as
                        // they stand at this point.
                        tempCardData.setDrmToken(app.display.PlaybackUtils.selectedDrmToken);
                        tempCardData.setCdnType(app.display.PlaybackUtils.selectedCdnType);
                        break;
                    }
                    // Without a DASH match, the item's own link is used unchanged.
                    final java.lang.String hlsURLtemp = (item.link);
                    final int temp1 = item.elapsedTime;
                    tempCardData.setLink(hlsURLtemp);
                    tempCardData.elapsedTime = temp1;
                    tempCardData.setStreamingProfile(item.profile);
                    tempCardData.setDrmToken(app.display.PlaybackUtils.selectedDrmToken);
                    tempCardData.setCdnType(app.display.PlaybackUtils.selectedCdnType);
                    break;
                }
            }
            // Every path that reaches here hands the card over with an empty action, even when no
            // link was set.
            presenter.onCardAction(tempCardData, "");
        }
    }

    @java.lang.Override
    public void onFailure(java.lang.Throwable t, int errorCode) {
        // A failure is only printed, and the presenter is not notified.
        t.printStackTrace();
    }

    /**
     * A null JSON falls back to loadVariables. Otherwise the API values are nested and merged into
     * the cache.
     */
    public void handleVariables(org.json.JSONObject jsonObject) {
        Objects.toString(jsonObject);
        int logLevel = LogSettings.level;
        if (jsonObject == null) {
            loadVariables();
        } else {
            // Set before merging, so a later loadVariables call on this handler does nothing.
            resolved = true;
            final HashMap raw = BaseAnalytics.jsonToMap(jsonObject);
            final HashMap result = new HashMap<>();
            for (Map.Entry e : (Set<Map.Entry>) raw.entrySet()) {
                final String key = (String) e.getKey();
                // Each dot starts a nesting level, e.g. "a.b.c"=1 becomes {a:{b:{c:1}}}. Keys
                // sharing a prefix land in the same inner map. A non-map value already at an
                // intermediate level is replaced by a new map, and a plain key "a" overwrites it.
                // Which one wins depends on HashMap iteration order.
                if (key.contains(".")) {
                    // Dotted keys are expanded into nested maps.
                    String[] nested;
                    try {
                        nested = key.split("\\.");
                    } catch (Throwable t) {
                        t.printStackTrace();
                        nested = new String[0];
                    }

                    // len is the index of the last segment, which receives the value. split drops
                    // trailing empty segments, so "a." stores under "a", while ".a" nests under
                    // "".
                    int len = nested.length - 1;
                    Map cur = result;

                    for (int j = 0; j < nested.length; ++j) {
                        String sub = nested[j];
                        if (j == len) {
                            cur.put(sub, e.getValue());
                        } else if (!(cur.get(sub) instanceof Map)) {
                            HashMap nextLevel = new HashMap<>();
                            cur.put(sub, nextLevel);
                            cur = nextLevel;
                        } else {
                            cur = (Map) cur.get(sub);
                        }
                    }
                } else {
                    result.put((String) e.getKey(), e.getValue());
                }
            }

            // Everything runs under the cache's monitor, the same one loadFromStorage and
            // runPending lock. The merge and sync see one snapshot of pendingKeys. The diff save
            // is only queued here, and then the pending task runs.
            VariableCache cache = (VariableCache) varCache;
            DeferredCall onComplete = new DeferredCall(this, 0);
            synchronized (cache) {
                HashMap pending = new HashMap<>(cache.pendingKeys);
                cache.mergeValuesFromAPI(result, pending);
                cache.syncVariables(pending, onComplete);
                TaskScheduler.forConfig(cache.config).backgroundTask().submit("VarCache#saveDiffsAsync", new VariableCacheTask(cache, 0));
                cache.runPending();
            }
        }
    }

    /**
     * Runs at most once per handler because resolved gates it. The no-argument constructor sets
     * resolved, so there it never runs.
     */
    public void loadVariables() {
        if (!resolved) {
            resolved = true;
            VariableCache cache = (VariableCache) varCache;
            DeferredCall onComplete = new DeferredCall(this, 1);
            synchronized (cache) {
                cache.loadFromStorage(onComplete);
                cache.runPending();
            }
        }
    }

    /**
     * Creates factory suppliers lazily and caches them in the holder map by contentType. 0 is
     * DASH, 1 SmoothStreaming, 2 HLS, 3 RTSP and 4 uses this handler. An unknown type throws and
     * caches nothing.
     */
    public com.google.common.base.Supplier getSupplier(int contentType) {
        HashMap suppliers = (HashMap) holder;
        com.google.common.base.Supplier result = (com.google.common.base.Supplier) suppliers.get(contentType);
        if (result != null) {
            return result;
        } else {
            DispatchHandler dataSourceFactory = (DispatchHandler) activity;
            switch (contentType) {
                case 0:
                    result = new FactorySupplier(DashMediaSource.Factory.class.asSubclass(MediaSourceFactory.class), dataSourceFactory, 0);
                    break;
                case 1:
                    result = new FactorySupplier(SsMediaSource.Factory.class.asSubclass(MediaSourceFactory.class), dataSourceFactory, 1);
                    break;
                case 2:
                    result = new FactorySupplier(HlsMediaSource.Factory.class.asSubclass(MediaSourceFactory.class), dataSourceFactory, 2);
                    break;
                case 3:
                    result = new ClassSupplier(RtspMediaSource.Factory.class.asSubclass(MediaSourceFactory.class), 6);
                    break;
                case 4:
                    result = new FactorySupplier(this, dataSourceFactory, 3);
                    break;
                default:
                    throw new IllegalArgumentException("Unrecognized contentType: " + contentType);
            }
            suppliers.put(contentType, result);
            return result;
        }
    }

    public void flushPending() {
        // No listener type is accepted here; any non-null entry is rejected.
        synchronized ((ArrayList) cardData) {
            // Both lists are scanned under their own locks. A list holding only nulls passes.
            for (Object listener : (ArrayList) cardData) {
                if (listener != null) {
                    throw new ClassCastException();
                }
                Pattern pattern = PatternHolder.pattern;
            }
        }

        // Only this list is cleared, and only after every entry was checked. The cardData list is
        // left as it is.
        synchronized ((ArrayList) activity) {
            for (Object listener : (ArrayList) activity) {
                if (listener != null) {
                    throw new ClassCastException();
                }
                Pattern pattern = PatternHolder.pattern;
            }

            ((ArrayList) activity).clear();
        }
    }

    /**
     * currentActivity goes to holder, activity to activity and subtitleUrl to varCache, matching
     * the casts in onResponse.
     */
    public VideoResponseHandler(app.display.ContentListener presenter, java.lang.String launcher, android.app.Activity currentActivity, com.obtevik.model.CardData cardData, android.app.Activity activity, java.lang.String subtitleUrl, boolean resolved) {
        this.presenter = presenter;
        this.holder = currentActivity;
        this.cardData = cardData;
        this.activity = activity;
        this.varCache = subtitleUrl;
        this.resolved = resolved;
    }

    /**
     * resolved starts true, so loadVariables does nothing for this instance.
     */
    public VideoResponseHandler() {
    	cardData = com.google.common.collect.ImmutableMap.of();
    	activity = com.google.common.collect.ImmutableList.of();
    	resolved = true;
    }

    /**
     * All fields stay at Java defaults, null and resolved false.
     */
    public VideoResponseHandler(int kind) {}
}

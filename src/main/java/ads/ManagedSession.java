/*
 * Drives one managed ad session alongside content playback. startRequest sends the first session
 * request through a DistributorRequest. sendNextRequest then works through queued AdSlots: it
 * either starts a new session or adds to the current one, leaving out what the session already
 * covers. The content callbacks check the current state, update the PlaybackClock and ask the
 * SessionManager for an ad break for the matching trigger. startAdBreak enters the break, and
 * finishSession either returns to content or ends the session, depending on requestState. release
 * detaches the break and cancels the pending request.
 */
package ads;

import android.text.TextUtils;

import errors.AdError;

import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.brimevo.obtevik.ui.activity.VideoPlaybackCallback2;

import java.net.CookieManager;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ManagedSession {
    /**
     * Holds the raw state value. The names in failWithMessage give 3 as before content playback, 4
     * as during playback, 5 as paused, 6 as ad break and 7 as done; the playback callbacks check
     * this value before acting.
     */
    public int state;
    /**
     * Progress of the session request against content: onContentStarted moves it from 1 to 2, and
     * onContentEnded sets 3, which makes finishSession end the session instead of resuming
     * content.
     */
    public int requestState;

    public app.vast.SessionConfig contentTiming;
    public VideoPlaybackCallback2 playerHost;
    public SessionManager evaluator;
    /**
     * Filled with the content start time, and during progress with the current and previous
     * positions, before each trigger evaluation.
     */
    public PlaybackClock playbackInfo;
    /**
     * Handle to the outstanding server request, or a placeholder CodecHolder when nothing was
     * sent; release cancels it with the stored error.
     */
    public handles.CodecHolder pendingRequest;
    /**
     * Reset to null by startRequest. While it is null, sendNextRequest starts a fresh session
     * request; once it is set, queued slots are added to it.
     */
    public VastException session;
    /**
     * Queue of AdSlot entries handled from the front by sendNextRequest; an entry is removed only
     * when it is added to an existing session.
     */
    public ArrayList pendingRequests;
    public androidx.appcompat.widget.ResultsHandler adBreak;
    public app.vast.TypedHandler adClient;
    public app.callbacks.RequestHandler requestParams;
    public AdError error;
    /**
     * When true, a freshly created request handle is not kept in pendingRequest.
     */
    public boolean released;

    /**
     * Enters the ad break and stores this session in the handler's f_3 field, which release clears
     * again. It asks every AdRequest in the break to load, and requestAd ignores requests that
     * already have a pending call. The handler's e() runs only if adBreak is still set after those
     * calls.
     */
    public final void startAdBreak(androidx.appcompat.widget.ResultsHandler vastHandler) {
        this.state = 6;//ManagedSessionStateDuringAdBreak
        this.adBreak = vastHandler;
        vastHandler.f_3 = this;
        Iterator it = ((ArrayList) vastHandler.e).iterator();
        while (it.hasNext()) {
            ((AdRequest) it.next()).requestAd();
        }
        app.vast.SessionConfig sessionConfig = app.vast.DefaultSettings.defaults;
        androidx.appcompat.widget.ResultsHandler handler = this.adBreak;
        if (handler != null) {
            handler.e();
        }
    }

    public final void failWithMessage(String message) {
        String str;
        StringBuilder mainMessage;

        // The builder starts with the caller's text, for example "Did not expect content to
        // progress ", and the state-based suffix is appended to it.
        mainMessage = app.proxy.CoroutineUtils.newBuilder(message);

        // The suffix is chosen by support.SizeFactory.ordinal of the state. Any result outside 0..6
        // falls back to the raw state name.
        switch (support.SizeFactory.ordinal(this.state)) {
            case 0:
                str = "before starting a content session.";
                break;
            case 1:
                str = "while waiting for the session response from the server.";
                break;
            case 2:
                str = "while waiting for content to start.";
                break;
            case 3:
                str = "while content is playing.";
                break;
            case 4:
                str = "While content is paused.";
                break;
            case 5:
                str = "while inside an ad break";
                break;
            case 6:
                str = "after session completed.";
                break;
            default:
                // Raw state values 1 to 7 give the plain state names; any other value ends in an
                // exception, so the message is never built for it.
                switch (this.state) {
                    case 1:
                        str = "ManagedSessionStateBeforeStart";
                        break;
                    case 2:
                        str = "ManagedSessionStateWaiting";
                        break;
                    case 3:
                        str = "ManagedSessionStateBeforeContentPlayback";
                        break;
                    case 4:
                        str = "ManagedSessionStateDuringContentPlayback";
                        break;
                    case 5:
                        str = "ManagedSessionStateDuringContentPause";
                        break;
                    case 6:
                        str = "ManagedSessionStateDuringAdBreak";
                        break;
                    case 7:
                        str = "ManagedSessionStateDone";
                        break;
                    default:
                        throw null;
                }
                break;
        }
        mainMessage.append(str);
        app.vast.SessionConfig sessionConfig = app.vast.DefaultSettings.defaults;
        // With a host attached, ads are turned off on its activity, and playback is stopped if ads
        // still read as enabled after that call.
        VideoPlaybackCallback2 videoPlaybackCallback2 = this.playerHost;
        if (videoPlaybackCallback2 != null) {
            CookieManager manager = VideoPlaybackActivity.cookieManager;
            VideoPlaybackActivity activity = videoPlaybackCallback2.activity;
            if (activity.adsEnabled) {
                activity.disableAds();
            }
            if (activity.adsEnabled) {
                activity.stopPlayback();
            }
        }
    }

    /**
     * Clears any previous session and starts a fresh session request. The request goes out with
     * a normalised copy of the caller's targeting and settings, and with no session or session id.
     */
    public final void startRequest(targeting.AdTargeting adTargeting, app.vast.RequestSettings requestSettings) {
        targeting.AdTargeting adTargeting2;
        app.vast.RequestSettings requestSettings3;
        Map emptyMap;
        // Clearing the session means the next queued slot in sendNextRequest also starts a new
        // session instead of adding to this one.
        this.session = null;
        // request2 starts from empty defaults and receives the normalised copy. request only wraps
        // the caller's arguments with index 1.
        AdSlot request2 = new AdSlot();
        request2.verification = new targeting.AdTargeting(4);
        request2.creative = new app.vast.RequestSettings();
        AdSlot request = new AdSlot();
        request.verification = adTargeting;
        request.creative = requestSettings;
        request.index = 1;
        app.vast.RequestSettings requestSettings4;
        List emptyList2;
        Boolean obj;
        if ((requestSettings4 = request.creative) != null) {
            requestSettings3 = request2.creative;
            requestSettings3.source = requestSettings4.source;
            requestSettings3.channel = requestSettings4.channel;
            requestSettings3.programme = requestSettings4.programme;
            requestSettings3.userAgent = requestSettings4.userAgent;
            requestSettings3.platform = requestSettings4.platform;
            requestSettings3.deviceId = requestSettings4.deviceId;
            requestSettings3.appVersion = requestSettings4.appVersion;
            requestSettings3.appName = requestSettings4.appName;
            // The privacy, filtering and cache-busting states are copied only when their setting
            // is marked enabled, and they collapse to 2 or 3. For example, personalDataState 0
            // with the flag enabled becomes 3, and 2 stays 2.
            if (requestSettings4.isSettingEnabled("gdprPersonaDataIncluded")) {
                if (requestSettings4.personalDataState == 2) {
                    obj = Boolean.TRUE;
                } else {
                    obj = Boolean.FALSE;
                }
                requestSettings3 = request2.creative;
                if (obj.booleanValue()) {
                    requestSettings3.personalDataState = 2;
                } else {
                    requestSettings3.personalDataState = 3;
                }
            }
            if (requestSettings4.isSettingEnabled("gdprEnabled")) {
                requestSettings3 = request2.creative;
                if (requestSettings4.gdprState == 2) {
                    requestSettings3.gdprState = 2;
                } else {
                    requestSettings3.gdprState = 3;
                }
            }
            requestSettings3 = request2.creative;
            requestSettings3.customParameters = requestSettings4.customParameters;
            // A null list becomes an empty ArrayList, and every list is copied. The outgoing
            // settings never hold a null list, and they share no list with the caller.
            emptyList2 = requestSettings4.playbackPositions;
            if (emptyList2 == null) {
                emptyList2 = Collections.emptyList();
            }
            requestSettings3.playbackPositions = new ArrayList(emptyList2);
            emptyList2 = requestSettings4.secondaryPlaybackPositions;
            if (emptyList2 == null) {
                emptyList2 = Collections.emptyList();
            }
            request2.creative.secondaryPlaybackPositions = new ArrayList(emptyList2);
            emptyList2 = requestSettings4.insertionPointTypes;
            if (emptyList2 == null) {
                emptyList2 = Collections.emptyList();
            }
            request2.creative.insertionPointTypes = new ArrayList(emptyList2);

            if (requestSettings4.isSettingEnabled("assetFilteringDisabled")) {
                requestSettings3 = request2.creative;
                if (requestSettings4.assetFilteringState == 2) {
                    requestSettings3.assetFilteringState = 2;
                } else {
                    requestSettings3.assetFilteringState = 3;
                }
            }
            // Here the mapping runs the other way: 3 stays 3 and every other value becomes 2.
            if (requestSettings4.isSettingEnabled("cacheBustingEnforced")) {
                requestSettings3 = request2.creative;
                if (requestSettings4.cacheBustingState == 3) {
                    requestSettings3.cacheBustingState = 3;
                } else {
                    requestSettings3.cacheBustingState = 2;
                }
            }
        } else {
            // Without caller settings, the request is sent with null settings rather than
            // defaults.
            request2.creative = null;
        }
        if ((adTargeting2 = request.verification) != null) {
            targeting.AdTargeting adTargeting3 = request2.verification;
            adTargeting3.contentId = (String) adTargeting2.contentId;
            emptyList2 = (ArrayList) adTargeting2.tags;
            if (emptyList2 == null) {
                emptyList2 = Collections.emptyList();
            }
            adTargeting3.tags = new ArrayList(emptyList2);
            emptyList2 = (ArrayList) adTargeting2.categories;
            if (emptyList2 == null) {
                emptyList2 = Collections.emptyList();
            }
            request2.verification.categories = new ArrayList(emptyList2);
            // Options are not copied field by field: a new, empty TargetingOptions is sent
            // whenever the caller supplied any options.
            if (adTargeting2.options != null) {
                request2.verification.options = new TargetingOptions();
            } else {
                request2.verification.options = null;
            }
            emptyMap = (HashMap) adTargeting2.parameters;
            if (emptyMap == null) {
                emptyMap = Collections.emptyMap();
            }
            request2.verification.parameters = new HashMap(emptyMap);
        } else {
            request2.verification = null;
        }
        int index;
        // request.index was set to 1 above, so this copy happens on every call.
        if ((index = request.index) != 0) {
            request2.index = index;
        }
        CallbackAdapter callbackAdapter = new CallbackAdapter(this);
        app.callbacks.RequestHandler requestHandler = this.requestParams;
        // The request is sent with a null session and a null session id, which marks it as a new
        // session. CallbackAdapter(this) receives the outcome.
        DistributorRequest distributorRequest = new DistributorRequest((app.vast.TypedHandler) requestHandler.tertiary, 2);
        distributorRequest.sendRequest((URL) requestHandler.primary, (String) requestHandler.secondary, null, request2.verification, request2.creative, null, callbackAdapter);
        this.pendingRequest = distributorRequest;
        // After release, the handle is dropped at once, so the request is never kept as pending.
        if (this.released) {
            this.pendingRequest = null;
        }
    }

    public final void sendNextRequest() {
        if (!this.pendingRequests.isEmpty()) {
            AdSlot adSlot = (AdSlot) this.pendingRequests.get(0);
            VastException session = this.session;
            // With no session yet, the head slot stays queued and its targeting and settings start
            // a new session request instead.
            if (session != null) {
                // While the session is busy with another request, nothing is sent and the slot
                // stays queued for a later call.
                if (!session.inRequest) {
                    this.pendingRequests.remove(0);

                    VastException session2 = this.session;
                    targeting.AdTargeting adTargeting = adSlot.verification;
                    app.vast.RequestSettings requestSettings = adSlot.creative;
                    CallbackAdapter callbackAdapter2 = new CallbackAdapter(this, adSlot);
                    app.callbacks.RequestHandler rh = this.requestParams;
                    if (session2.inRequest) {
                        throw new IllegalStateException("The supplied session is already part of an ongoing request.");
                    }
                    app.vast.TypedHandler typedHandler = (app.vast.TypedHandler) rh.tertiary;
                    handles.CodecHolder adBreakListener;
                    buildRequest:
                    {
                        // Settings that fail validate() are reported twice, once as an AdEvent2 to
                        // the listeners and once to the callback. A placeholder CodecHolder of
                        // type 2 then becomes the pending request, and the labelled break skips
                        // building the request.
                        if (requestSettings != null) {
                            try {
                                requestSettings.validate();
                            } catch (ManagedSessionException e5) {
                                AdError adError2 = e5.error;
                                typedHandler.notifyListeners(new events.AdEvent2(2, 2, adError2));
                                callbackAdapter2.onError(adError2);
                                adBreakListener = new handles.CodecHolder(typedHandler, 2);
                                break buildRequest;
                            }
                        }
                        List list;
                        if (requestSettings != null) {
                            list = requestSettings.insertionPointTypes;
                        } else {
                            list = null;
                        }
                        app.vast.TrackingEventType playbackPosition = app.vast.TrackingEventType.PLAYBACK_POSITION;
                        app.vast.TrackingEventType playbackTime = app.vast.TrackingEventType.PLAYBACK_TIME;
                        app.vast.TrackingEventType onPause = app.vast.TrackingEventType.ON_PAUSE;
                        app.vast.TrackingEventType onContentEnd = app.vast.TrackingEventType.ON_CONTENT_END;
                        app.vast.TrackingEventType onBeforeContent = app.vast.TrackingEventType.ON_BEFORE_CONTENT;
                        // A null or empty list of insertion point types means every type is
                        // requested: before content, content end, pause, playback time and
                        // playback position.
                        if (list == null || list.size() == 0) {
                            list = Arrays.asList(new app.vast.TrackingEventType[]{onBeforeContent, onContentEnd, onPause, playbackTime, playbackPosition});
                        }
                        ArrayList arrayList7 = new ArrayList<>();
                        app.vast.RequestSettings requestSettings2;
                        // The settings are copied with fresh lists so the removals below never
                        // touch the caller's slot. Unlike startRequest, the state fields and
                        // extraSettings are copied as they are, whatever their enabled flags say.
                        if (requestSettings != null) {
                            requestSettings2 = new app.vast.RequestSettings();
                            requestSettings2.source = requestSettings.source;
                            requestSettings2.channel = requestSettings.channel;
                            requestSettings2.programme = requestSettings.programme;
                            requestSettings2.userAgent = requestSettings.userAgent;
                            requestSettings2.deviceId = requestSettings.deviceId;
                            requestSettings2.platform = requestSettings.platform;
                            requestSettings2.appVersion = requestSettings.appVersion;
                            requestSettings2.appName = requestSettings.appName;
                            requestSettings2.customParameters = requestSettings.customParameters;
                            List arrayList3 = requestSettings.playbackPositions;
                            if (arrayList3 == null) {
                                arrayList3 = Collections.emptyList();
                            }
                            requestSettings2.playbackPositions = new ArrayList<>(arrayList3);
                            arrayList3 = requestSettings.secondaryPlaybackPositions;
                            if (arrayList3 == null) {
                                arrayList3 = Collections.emptyList();
                            }
                            requestSettings2.secondaryPlaybackPositions = new ArrayList<>(arrayList3);
                            arrayList3 = requestSettings.insertionPointTypes;
                            if (arrayList3 == null) {
                                arrayList3 = Collections.emptyList();
                            }
                            requestSettings2.insertionPointTypes = new ArrayList<>(arrayList3);
                            requestSettings2.gdprState = requestSettings.gdprState;
                            requestSettings2.personalDataState = requestSettings.personalDataState;
                            requestSettings2.extraSettings = requestSettings.extraSettings;
                            requestSettings2.assetFilteringState = requestSettings.assetFilteringState;
                            requestSettings2.cacheBustingState = requestSettings.cacheBustingState;
                        } else {
                            requestSettings2 = new app.vast.RequestSettings();
                        }
                        // drop playback positions the session already has triggers for
                        ArrayList arrayList4 = new ArrayList<>();
                        // Only the first group of each trigger is examined. Offsets are compared
                        // with exact float equality: a session trigger at 30.0 with requested
                        // positions [10.0, 30.0] leaves [10.0] and logs 30.0 as excluded. A value
                        // removed from both lists is logged twice.
                        Iterator it = session2.triggers.iterator();
                        while (it.hasNext()) {
                            app.vast.TrackingGroup trackingGroup = (app.vast.TrackingGroup) ((AdTrigger) it.next()).groups.get(0);
                            if (trackingGroup.trigger == app.vast.TrackingTrigger.PLAYBACK_POSITION) {
                                float f = ((app.vast.OffsetTrackingGroup) trackingGroup).offsetSeconds;
                                ArrayList arrayList5 = requestSettings2.playbackPositions;
                                if (arrayList5 != null) {
                                    Iterator it2 = arrayList5.iterator();
                                    while (it2.hasNext()) {
                                        Float f2 = (Float) it2.next();
                                        if (f2.floatValue() == f) {
                                            it2.remove();
                                            arrayList4.add(f2);
                                        }
                                    }
                                }
                                ArrayList arrayList6 = requestSettings2.secondaryPlaybackPositions;
                                if (arrayList6 != null) {
                                    Iterator it3 = arrayList6.iterator();
                                    while (it3.hasNext()) {
                                        Float f3 = (Float) it3.next();
                                        if (f3.floatValue() == f) {
                                            it3.remove();
                                            arrayList4.add(f3);
                                        }
                                    }
                                }
                            }
                        }
                        if (arrayList4.size() > 0) {
                            String text = app.proxy.CoroutineUtils.newBuilder("Some playback positions were excluded from the request as they already exist: ")
                                    .append(TextUtils.join(", ", arrayList4)).toString();
                            app.common.CodeMappings.logAdError(2, 8, new AdError("Core", 6, text), typedHandler);
                        }
                        ArrayList arrayList5 = requestSettings2.playbackPositions;
                        // Playback position is requested only if some position survived the
                        // filtering, so if every position is removed, that type is dropped even
                        // when it was asked for.
                        boolean z2 = arrayList5 != null && arrayList5.size() > 0;
                        ArrayList arrayList8 = requestSettings2.secondaryPlaybackPositions;
                        boolean z = arrayList8 != null && arrayList8.size() > 0;
                        if (list.contains(playbackPosition) && (z2 || z)) {
                            arrayList7.add(playbackPosition);
                        }
                        // Pause is kept whenever it is listed; existing triggers are never checked
                        // for it.
                        if (list.contains(onPause)) {
                            arrayList7.add(onPause);
                        }

                        // insertion point types already covered by the session's triggers
                        ArrayList arrayList10 = new ArrayList<>();
                        Iterator it4 = session2.triggers.iterator();
                        while (it4.hasNext()) {
                            // Trigger ordinal 0 counts as before-content, 1 as content-end and 4
                            // as playback-time; other ordinals mark nothing as covered. Each type
                            // is recorded once.
                            int ordinal = ((app.vast.TrackingGroup) Collections.unmodifiableList(((AdTrigger) it4.next()).groups).get(0)).trigger
                                    .ordinal();
                            if (ordinal != 0) {
                                if (ordinal != 1) {
                                    if (ordinal == 4 && list.contains(playbackTime) && !arrayList10.contains(playbackTime)) {
                                        arrayList10.add(playbackTime);
                                    }
                                } else if (list.contains(onContentEnd) && !arrayList10.contains(onContentEnd)) {
                                    arrayList10.add(onContentEnd);
                                }
                            } else if (list.contains(onBeforeContent) && !arrayList10.contains(onBeforeContent)) {
                                arrayList10.add(onBeforeContent);
                            }
                        }
                        if (list.contains(onBeforeContent) && !arrayList10.contains(onBeforeContent)) {
                            arrayList7.add(onBeforeContent);
                        }
                        if (list.contains(onContentEnd) && !arrayList10.contains(onContentEnd)) {
                            arrayList7.add(onContentEnd);
                        }
                        if (list.contains(playbackTime) && !arrayList10.contains(playbackTime)) {
                            arrayList7.add(playbackTime);
                        }
                        // The exclusion warning is logged only when something was excluded and
                        // something is still left to request; the nothing-left case is reported
                        // separately below.
                        if (arrayList10.size() > 0 && arrayList7.size() > 0) {
                            StringBuilder stringBuilder3 = app.proxy.CoroutineUtils.newBuilder("Some insertion point types were excluded from the request as they already exist: ");
                            List list2 = arrayList10.size() == 0
                                    ? Arrays.asList(new app.vast.TrackingEventType[]{onBeforeContent, onPause, onContentEnd, playbackPosition, playbackTime})
                                    : arrayList10;
                            ArrayList arrayList11 = new ArrayList<>();
                            for (app.vast.TrackingEventType trackingEventType4 : (List<app.vast.TrackingEventType>) list2) {
                                arrayList11.add(trackingEventType4.name());
                            }
                            String text = stringBuilder3.append(TextUtils.join(", ", arrayList11)).toString();
                            app.common.CodeMappings.logAdError(2, 8, new AdError("Core", 5, text), typedHandler);
                        }
                        // The session is marked busy before sending, so a later sendNextRequest
                        // waits. The filtered types replace the copy's insertion point types, and
                        // the session and its identifier go with the request, so it adds to that
                        // session.
                        if (arrayList7.size() > 0) {
                            session2.inRequest = true;
                            requestSettings2.insertionPointTypes = arrayList7;
                            DistributorRequest distributorRequest = new DistributorRequest(typedHandler, 2);
                            adBreakListener = distributorRequest;
                            String sessionId = session2.identifier;
                            app.callbacks.TaggedCallback taggedCallback = new app.callbacks.TaggedCallback(session2, 20, callbackAdapter2, false);
                            distributorRequest.sendRequest((URL) rh.primary, (String) rh.secondary, session2, adTargeting, requestSettings2, sessionId, taggedCallback);
                        } else {
                            // With nothing left to ask for, the error is logged with code 9 and
                            // passed to the callback, and a CodecHolder of type 2 stands in as the
                            // pending request.
                            AdError adError3 = new AdError("Core", 5, "None of the provided insertion point types and/or playback positions can be requested again.");
                            app.common.CodeMappings.logAdError(2, 9, adError3, typedHandler);
                            callbackAdapter2.onError(adError3);
                            adBreakListener = new handles.CodecHolder(typedHandler, 2);
                        }
                    }

                    this.pendingRequest = adBreakListener;
                    if (this.released) {
                        this.pendingRequest = null;
                    }
                    return;
                }
                return;
            }
            startRequest(adSlot.verification, adSlot.creative);
        }
    }

    /**
     * With a session, before-content triggers are checked using the content start time. If they
     * yield a break, content preparation waits until finishSession, which calls prepareContent as
     * long as requestState is not 3. Without a session or a break, content is prepared at once.
     */
    public final void onBeforeContentStart() {
        if (this.session != null) {
            long startTimeMillis = this.contentTiming.startTimeMillis;
            PlaybackClock playbackInfo = this.playbackInfo;
            playbackInfo.startTimeMillis = startTimeMillis;
            app.vast.TrackingTrigger trackingTrigger = app.vast.TrackingTrigger.ON_BEFORE_CONTENT;
            SessionManager sessionManager = this.evaluator;
            androidx.appcompat.widget.ResultsHandler handler = sessionManager.createSession(sessionManager.pickTriggers(trackingTrigger, playbackInfo));
            if (handler != null) {
                startAdBreak(handler);
                return;
            }
        }
        prepareContent();
    }

    /**
     * Moves to state 3 and asks the host, if any, to start content, which later reports back
     * through onContentStarted.
     */
    public final void prepareContent() {
        app.vast.SessionConfig sessionConfig = app.vast.DefaultSettings.defaults;
        this.state = 3;
        VideoPlaybackCallback2 videoPlaybackCallback2 = this.playerHost;
        if (videoPlaybackCallback2 != null) {
            videoPlaybackCallback2.startContent();
        }
    }

    /**
     * Accepted only from state 3 or 5, and both lead to state 4. The first start from state 3 with
     * requestState 1 tracks SESSION_CONTENT_START once, when a session exists, and then moves
     * requestState to 2, so later starts do not track it again.
     */
    public final void onContentStarted() {
        int i = this.state;
        if (i != 3 && i != 5) {
            failWithMessage("Did not expect content to start playing ");
            return;
        }
        if (i == 3) {
            this.state = 4;
            if (this.requestState == 1) {
                if (this.session != null) {
                    this.adClient.trackEvent(TrackingEvent.SESSION_CONTENT_START, this.session);
                }
                this.requestState = 2;
            }
        } else if (i == 5) {
            this.state = 4;
        }
    }

    /**
     * Accepted only in state 4. The clock keeps the last two positions: reports of 12.0 then 15.5
     * leave previousPosition 12.0 and position 15.5 for the playback-position triggers.
     */
    public final void onPlaybackProgress(float f) {
        if (this.state != 4) {
            failWithMessage("Did not expect content to progress ");
            return;
        }
        PlaybackClock playbackInfo = this.playbackInfo;
        playbackInfo.previousPosition = playbackInfo.position;
        playbackInfo.position = f;
        playbackInfo.startTimeMillis = this.contentTiming.startTimeMillis;
        app.vast.TrackingTrigger trackingTrigger = app.vast.TrackingTrigger.PLAYBACK_POSITION;
        SessionManager sessionManager = this.evaluator;
        androidx.appcompat.widget.ResultsHandler handler = sessionManager.createSession(sessionManager.pickTriggers(trackingTrigger, playbackInfo));
        if (handler != null) {
            startAdBreak(handler);
        }
    }

    public final void onContentEnded() {
        if (this.state != 4) {
            failWithMessage("Did not expect content to finish playing ");
            return;
        }
        // requestState is set to 3 before the content-end break starts, so finishSession ends the
        // session after that break instead of returning to content.
        this.requestState = 3;
        long startTimeMillis = this.contentTiming.startTimeMillis;
        PlaybackClock playbackInfo = this.playbackInfo;
        playbackInfo.startTimeMillis = startTimeMillis;
        app.vast.TrackingTrigger trackingTrigger = app.vast.TrackingTrigger.ON_CONTENT_END;
        SessionManager sessionManager = this.evaluator;
        androidx.appcompat.widget.ResultsHandler handler2 = sessionManager.createSession(sessionManager.pickTriggers(trackingTrigger, playbackInfo));
        if (handler2 != null) {
            startAdBreak(handler2);
            return;
        }
        // When no break follows, the session ends here with the same host teardown as the final
        // branch of finishSession.
        this.state = 7;
        app.vast.SessionConfig sessionConfig = app.vast.DefaultSettings.defaults;
        VideoPlaybackCallback2 videoPlaybackCallback2 = this.playerHost;
        if (videoPlaybackCallback2 != null) {
            VideoPlaybackActivity obj0 = videoPlaybackCallback2.activity;
            obj0.isPlaybackWithAdsEnabled = false;
            obj0.mediaDataSourceType = false;
            obj0.summaryDetails = 0L;
            obj0.trackingPlaybackPosition = 0;
            obj0.cancelCallback(VideoPlaybackActivity.sharedCallback);
            obj0.cancelCallback(obj0.playbackCallback);
            obj0.stopPlayback();
        }
    }

    /**
     * Detaches the break from this session and from its ad controller. A creative that is in ad
     * state 2 or 3 gets a CREATIVE_CLOSE event before the state is set to 4. finishSession runs
     * while playerHost is still attached, so it may still ask the host to start content or stop
     * playback before the host is dropped.
     */
    public final void release() {
        app.vast.SessionConfig sessionConfig = app.vast.DefaultSettings.defaults;
        androidx.appcompat.widget.ResultsHandler handler2 = this.adBreak;
        if (handler2 != null) {
            handler2.f_3 = null;
            AdPlaybackController adPlaybackController2 = (AdPlaybackController) handler2.b;
            if (adPlaybackController2 != null) {
                adPlaybackController2.listener = null;
                if (adPlaybackController2.currentAd != null) {
                    int i = adPlaybackController2.adState;
                    if (i == 2 || i == 3) {
                        TrackingEvent trackingEvent = TrackingEvent.CREATIVE_CLOSE;
                        app.vast.MediaCreative mediaCreative = adPlaybackController2.getCurrentCreative();
                        adPlaybackController2.tracker.trackEvent(trackingEvent, mediaCreative);
                    }
                    adPlaybackController2.adState = 4;
                }
            }
            finishSession();
        }
        handles.CodecHolder codecHolder = this.pendingRequest;
        if (codecHolder != null) {
            codecHolder.cancel(this.error);
        }
        this.playerHost = null;
        this.state = 7;
    }

    /**
     * Clears the break first. Unless content has ended (requestState 3), it returns to content
     * through prepareContent. Otherwise it moves to state 7, resets the activity's playback
     * fields, cancels both callbacks and stops playback.
     */
    public final void finishSession() {
        adBreak = null;
        if (this.requestState != 3) {
            prepareContent();
            return;
        }
        this.state = 7;
        app.vast.SessionConfig sessionConfig = app.vast.DefaultSettings.defaults;
        VideoPlaybackCallback2 videoPlaybackCallback2 = this.playerHost;
        if (videoPlaybackCallback2 != null) {
            VideoPlaybackActivity obj0 = videoPlaybackCallback2.activity;
            obj0.isPlaybackWithAdsEnabled = false;
            obj0.mediaDataSourceType = false;
            obj0.summaryDetails = 0L;
            obj0.trackingPlaybackPosition = 0;
            obj0.cancelCallback(VideoPlaybackActivity.sharedCallback);
            obj0.cancelCallback(obj0.playbackCallback);
            obj0.stopPlayback();
        }
    }
}

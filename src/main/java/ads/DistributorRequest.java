/*
 * Builds the URL for the distributor endpoint from a base URL, targeting and request settings,
 * then passes it to executeRequest with 12.0f and a NavController carrying the listener. Settings
 * that fail validation are logged and sent to the listener's onError, and no request is made. When
 * a VastException is supplied, the listener is first wrapped in a TypedCallback. handleError
 * forwards to a VastAdLoader delegate when one is set, clearing its eventListener first, and
 * otherwise uses the CodecHolder behaviour.
 */
package ads;

import android.net.Uri;
import android.os.Build;

import app.ui.nav.NavController;
import app.common.CodeMappings;
import errors.AdError;
import handlers.TypedCallback;
import requests.CodecHolder;
import targeting.AdTargeting;
import app.proxy.CoroutineUtils;
import uriutil.ConnectionUtils;
import vast.AdEventReporter;
import app.vast.RequestSettings;
import app.vast.TrackingEventType;
import app.vast.VastParseListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public final class DistributorRequest extends CodecHolder {
    /**
     * When set, this delegate receives errors in place of the superclass handler.
     */
    public VastAdLoader delegate;

    @Override
    public final void handleError(AdError adError) {
        VastAdLoader vastAdLoader = this.delegate;
        if (vastAdLoader != null) {
            vastAdLoader.eventListener = null;
            vastAdLoader.handleError(adError);
        } else {
            super.handleError(adError);
        }
    }

    public final void sendRequest(URL url, String dcid, VastException vastException, AdTargeting adTargeting, RequestSettings requestSettings, String tid, VastParseListener vastParseListener) {
        AdError validate;
        URL requestUrl;
        // Null settings skip validation. validate() signals failure by throwing
        // ManagedSessionException, whose error is then logged and sent to the listener.
        if (requestSettings == null) {
            validate = null;
        } else {
            try {
                requestSettings.validate();
                validate = null;
            } catch (ManagedSessionException exception) {
                validate = exception.error;
            }
        }
        if (validate != null) {
            CodeMappings.logAdError(2, 2, validate, (AdEventReporter) this.eventListener);
            vastParseListener.onError(validate);
            return;
        }
        Uri.Builder builder = new Uri.Builder();
        // Only the authority and protocol are taken from url, so any path or query on it is
        // replaced by proxy/distributor/v2.
        builder.encodedAuthority(url.getAuthority());
        builder.scheme(url.getProtocol());
        builder.appendEncodedPath("proxy/distributor/v2");
        builder.appendQueryParameter("rt", "vp_3.0");
        builder.appendQueryParameter("pf", "and_" + Build.VERSION.RELEASE);
        StringBuilder sb = new StringBuilder();
        sb.append("and_");
        // Null settings or validated false give the label "core", and validated true gives
        // "pulse".
        sb.append((requestSettings == null || !requestSettings.validated) ? "core" : "pulse");
        sb.append("_2.6.22.3.1");
        builder.appendQueryParameter("cv", sb.toString());
        builder.appendQueryParameter("m", Build.MODEL);
        boolean cacheEnabled = false;
        if (adTargeting != null) {
            ConnectionUtils.appendList(builder, "f", (ArrayList) adTargeting.fParameters);
            ConnectionUtils.appendList(builder, "t", (ArrayList) adTargeting.tParameters);
            ArrayList sValues = new ArrayList();
            String sValue = (String) adTargeting.sParameter;
            // s is sent as a list of at most one value, present only when sParameter is non-empty.
            if (sValue != null && sValue.length() > 0) {
                sValues.add((String) adTargeting.sParameter);
            }
            ConnectionUtils.appendList(builder, "s", sValues);
            HashMap customParameters = (HashMap) adTargeting.customParameters;
            if (customParameters != null && customParameters.size() > 0) {
                // Keys with characters outside the unreserved set are skipped.
                Pattern keyPattern = Pattern.compile("[^A-Za-z0-9_~\\-.]");
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) adTargeting.customParameters).entrySet()) {
                    // find() is true on any disallowed character, so key genre becomes cp.genre
                    // while a key containing a space is dropped. Values are not filtered.
                    if (!keyPattern.matcher((CharSequence) entry.getKey()).find()) {
                        ConnectionUtils.appendString(builder, CoroutineUtils.builderOf("cp.").append((String) entry.getKey()).toString(), (String) entry.getValue());
                    }
                }
            }
        }
        if (requestSettings != null) {
            // These parameters are appended only when settings exist. tbbl, bn and mbn are passed
            // constant zeros, and sat, tpt and tpat are passed 0.0.
            ConnectionUtils.appendInt(builder, "vwt", requestSettings.width);
            ConnectionUtils.appendInt(builder, "vht", requestSettings.height);
            ConnectionUtils.appendInt(builder, "vbw", requestSettings.bitrate);
            ConnectionUtils.appendInt(builder, "tbbl", 0);
            ConnectionUtils.appendString(builder, "ifa", requestSettings.apiFramework);
            ConnectionUtils.appendString(builder, "appid", requestSettings.mediaType);
            ConnectionUtils.appendString(builder, "appname", requestSettings.language);
            ConnectionUtils.appendString(builder, "appbundle", requestSettings.delivery);
            ConnectionUtils.appendString(builder, "appver", requestSettings.adId);
            ConnectionUtils.appendString(builder, "appstoreurl", requestSettings.creativeId);
            ConnectionUtils.appendDouble(builder, "sat", 0.0d);
            ConnectionUtils.appendDouble(builder, "tpt", 0.0d);
            ConnectionUtils.appendDouble(builder, "tpat", 0.0d);
            ConnectionUtils.appendInt(builder, "bn", 0);
            ConnectionUtils.appendInt(builder, "mbn", 0);
            // gdpr and gdpr_pd are appended only when their setting is enabled, and each flag maps
            // 2 to "1" and any other value to "0".
            if (requestSettings.isSettingEnabled("enableGdpr")) {
                if (!(requestSettings.gdprEnabledFlag == 2)) {
                    ConnectionUtils.appendString(builder, "gdpr", "0");
                } else {
                    ConnectionUtils.appendString(builder, "gdpr", "1");
                }
            }
            if (requestSettings.isSettingEnabled("gdprPersonaDataIncluded")) {
                Boolean personalData = requestSettings.gdprPersonaDataFlag == 2 ? Boolean.TRUE : Boolean.FALSE;
                if (!personalData.booleanValue()) {
                    ConnectionUtils.appendString(builder, "gdpr_pd", "0");
                } else {
                    ConnectionUtils.appendString(builder, "gdpr_pd", "1");
                }
            }
            ArrayList linearPositions = requestSettings.linearPositions;
            boolean hasLinearPositions = linearPositions != null && linearPositions.size() > 0;
            ArrayList nonLinearPositions = requestSettings.nonLinearPositions;
            boolean hasNonLinearPositions = nonLinearPositions != null && nonLinearPositions.size() > 0;
            ArrayList trackingTypes = requestSettings.trackingTypes;
            // Position lists are sent when no tracking types are set or playback positions are tracked.
            boolean includePositions = trackingTypes == null || trackingTypes.size() == 0;
            if (!includePositions) {
                ArrayList trackingCodes = new ArrayList();
                ArrayList types = requestSettings.trackingTypes;
                // Each tracked type adds a short code. For example, [ON_BEFORE_CONTENT,
                // PLAYBACK_POSITION] gives tt=p,m and turns includePositions on, while [ON_PAUSE]
                // alone gives pa and suppresses bp and obp.
                if (types.contains(TrackingEventType.ON_BEFORE_CONTENT)) {
                    trackingCodes.add("p");
                }
                TrackingEventType trackingEventType = TrackingEventType.PLAYBACK_POSITION;
                if (types.contains(trackingEventType)) {
                    trackingCodes.add("m");
                    includePositions = true;
                }
                if (types.contains(TrackingEventType.ON_CONTENT_END)) {
                    trackingCodes.add("po");
                }
                if (types.contains(TrackingEventType.ON_PAUSE)) {
                    trackingCodes.add("pa");
                }
                // o comes from PLAYBACK_TIME, or from PLAYBACK_POSITION when nonlinear positions
                // exist.
                if (types.contains(TrackingEventType.PLAYBACK_TIME) || (types.contains(trackingEventType) && hasNonLinearPositions)) {
                    trackingCodes.add("o");
                }
                // Types holding none of these five values produce no codes and no tt parameter.
                if (trackingCodes.size() > 0) {
                    ConnectionUtils.appendList(builder, "tt", trackingCodes);
                }
            }
            // afr=0 is sent only for flag value 2.
            if (requestSettings.assetFilteringFlag == 2) {
                ConnectionUtils.appendString(builder, "afr", "0");
            }
            if (includePositions) {
                if (hasLinearPositions) {
                    ConnectionUtils.appendPositionList(builder, "bp", requestSettings.linearPositions);
                }
                if (hasNonLinearPositions) {
                    ConnectionUtils.appendPositionList(builder, "obp", requestSettings.nonLinearPositions);
                }
            }
        }
        // dcid and tid are appended after all settings-derived parameters, and xpb is always 1.
        ConnectionUtils.appendString(builder, "dcid", dcid);
        ConnectionUtils.appendString(builder, "tid", tid);
        builder.appendQueryParameter("xpb", 1 != 0 ? "1" : "0");
        ConnectionUtils.appendString(builder, "st", "20:1");
        // rnd adds a random component from a UUID's low 64 bits, so repeated identical requests
        // yield different URLs.
        ConnectionUtils.appendString(builder, "rnd", String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits())));
        // A malformed URL is printed and leaves requestUrl null, and the null is still passed on
        // to executeRequest.
        try {
            requestUrl = new URL(builder.build().toString());
            requestUrl.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            requestUrl = null;
        }
        // cacheEnabled is true only when settings exist and cacheBustingFlag is not 3, and both
        // paths compute it the same way.
        if (vastException == null) {
            if (requestSettings != null && requestSettings.cacheBustingFlag != 3) {
                cacheEnabled = true;
            }
            executeRequest(requestUrl, 12.0f, new NavController(this, vastParseListener, cacheEnabled));
            return;
        }
        // The wrapper carries code 20, the exception and the original listener, and it goes into
        // the NavController in the listener's place.
        TypedCallback typedCallback = new TypedCallback(this, 20, vastException, vastParseListener);
        if (requestSettings != null && requestSettings.cacheBustingFlag != 3) {
            cacheEnabled = true;
        }
        executeRequest(requestUrl, 12.0f, new NavController(this, typedCallback, cacheEnabled));
    }

    public DistributorRequest(AdEventReporter reporter, int type) {
        super(reporter, type);
    }
}

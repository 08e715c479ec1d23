/*
 * Handles the reply to one wrapper request in a chain. A parsed reply with content merges the
 * wrapper's tracking into the parsed ad and goes on through loader.resolveChain. A parse failure,
 * an empty (sequence 2) reply or a request error hands control to
 * WrapperResolver.resolveNextWrapper. The fields hold the wrapper that made the request and the
 * chain's time budget.
 */
package ads;

import errors.AdError;
import events.EventList;
import report.ErrorReport;
import app.vast.ResponseListener;
import app.vast.TypedHandler;
import app.vast.VastAd;
import app.vast.VastParser;

import java.util.ArrayList;

public final class VastResponseListener implements ResponseListener {

    public final WrapperResolver wrapperResolver;
    public final VastAdLoader loader;
    public final VastAd ad;
    public final float timeOffset;
    public final long startTime;

    public VastResponseListener(VastAdLoader loader, VastAd ad, WrapperResolver wrapperResolver, float timeOffset, long startTime) {
        this.loader = loader;
        this.ad = ad;
        this.wrapperResolver = wrapperResolver;
        this.timeOffset = timeOffset;
        this.startTime = startTime;
    }

    @Override
    public final void onSuccess(String response) {
        VastAd cursor = ad;
        EventList nextEvents = cursor.trackingList;

        VastAd parent;
        try {
            Object parser = VastParser.INSTANCE;
            // Parsing honours the loader-wide trackingEnabled flag.
            parent = VastParser.parse(response, VastAdLoader.trackingEnabled);
        } catch (ManagedSessionException error) {
            // On a parse failure, the error is reported with the wrapper URLs collected so far,
            // the wrapper's tracking is marked with status 2, and its error URLs fire with code 3.
            // resolveNextWrapper gets 0, so no extra code-based error URLs fire there.
            TypedHandler handler = (TypedHandler) loader.handler;
            ArrayList urls = (ArrayList) loader.listeners;
            AdError adError = error.error;
            handler.report(new ErrorReport(1, 3, adError, urls));
            nextEvents.setStatus(2);
            VastAdLoader.sharedTracker.fireErrorUrls(3, cursor, cursor.fallbackIndex);
            wrapperResolver.resolveNextWrapper(cursor, adError, 0);
            return;
        }

        // The wrapper's events are added to the parsed ad, and it is the parsed ad, not the
        // wrapper, that goes to resolveNextWrapper.
        if (parent.sequence == 2) {
            EventList parentEvents = parent.trackingList;
            parentEvents.addAll(nextEvents);
            parentEvents.setStatus(13);
            VastAdLoader.sharedTracker.fireErrorUrls(10, cursor, cursor.fallbackIndex);
            AdError error = new AdError("Core", 20, "No ads in VAST response.");
            TypedHandler handler = (TypedHandler) loader.handler;
            ArrayList urls = (ArrayList) loader.listeners;
            handler.report(new ErrorReport(1, 1, error, urls));
            wrapperResolver.resolveNextWrapper(parent, error, 0);
        } else {
            // A partial merge passes the wrapper's tracking to the parsed ad; the same timeOffset
            // and startTime keep the budget shrinking.
            VastAdLoader.mergeAd(cursor, parent, false);
            loader.resolveChain(parent, timeOffset, startTime, wrapperResolver);
        }
    }

    @Override
    public final void onError(AdError error) {
        int errorTransmission;
        // A completed loader gives 26, error -1001 with message "Request" gives 11, and anything
        // else gives 10; resolveNextWrapper fires extra error URLs for 10 and 11.
        if (loader.complete) {
            errorTransmission = 26;
        } else if (error.code == -1001 &&
                ((String) error.message)
                        .equals("Request")) {
            errorTransmission = 11;
        } else {
            errorTransmission = 10;
        }

        VastAd cursor = ad;
        cursor.trackingList.setStatus(errorTransmission);
        wrapperResolver.resolveNextWrapper(cursor, error, errorTransmission);
    }
}

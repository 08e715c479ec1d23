/*
 * Carries the context of one wrapper chain and moves on when a request in it fails.
 * resolveNextWrapper drops the failed candidate from the front of wrapperAd.mediaFiles and fires
 * error URLs based on time left, loader state and error code. It then links the failed ad's error
 * events into the next candidate and restarts resolveWrappers with the original budget.
 */
package ads;

import app.callbacks.DispatchHandler;
import errors.AdError;
import events.EventList;
import app.vast.VastAd;
import app.vast.VastListener;

import java.util.ArrayList;

/**
 * Continues resolving a wrapper chain after one of its VAST requests has finished.
 */
public final class WrapperResolver {

    /**
     * The ad whose mediaFiles list of candidate tags is used up from the front.
     */
    public final VastAd wrapperAd;

    /**
     * The candidate being resolved, taken from the front of wrapperAd.mediaFiles when this
     * resolver was made.
     */
    public final VastAd nextAd;

    public final VastListener callback;

    /**
     * True when the budget left at creation was no larger than the candidate's own duration; on a
     * timeout, it picks error code 2 over 9.
     */
    public final boolean allowWrapper;

    public final VastAdLoader loader;
    public final float timeOffset;
    public final long startTime;

    public WrapperResolver(VastAdLoader loader, VastAd wrapperAd, VastAd nextAd, VastListener callback, float timeOffset, long startTime, boolean allowWrapper) {
        this.loader = loader;
        this.wrapperAd = wrapperAd;
        this.nextAd = nextAd;
        this.callback = callback;
        this.timeOffset = timeOffset;
        this.startTime = startTime;
        this.allowWrapper = allowWrapper;
    }

    /**
     * Called when a wrapper request could not be resolved.
     *
     * @param vastAd    The ad whose error events are forwarded.
     * @param error     The reason why the wrapper couldn't be resolved.
     * @param errorCode The status reported for the failed request.
     */
    public final void resolveNextWrapper(VastAd vastAd, AdError error, int errorCode) {
        // Needs at least one candidate, and the read below needs one more to remain.
        wrapperAd.mediaFiles.remove(0);
        float remainingSeconds = VastAdLoader.remainingSeconds(startTime, timeOffset);

        // When the loader is complete or 0.01 s or less remains, all but the last candidate are
        // dropped: [b, c, d] left after the removal becomes [d].
        if (loader.complete || remainingSeconds <= 0.01) {
            ArrayList mediaFiles = wrapperAd.mediaFiles;
            mediaFiles.subList(0, mediaFiles.size() - 1).clear();
            if (loader.complete) {
                VastAdLoader.sharedTracker.fireErrorUrls(16, nextAd, nextAd.fallbackIndex);
            } else {
                VastAdLoader.sharedTracker.fireErrorUrls(allowWrapper ? 2 : 9, nextAd, nextAd.fallbackIndex);
            }
        } else if (errorCode == 10) {
            VastAdLoader.sharedTracker.fireErrorUrls(8, nextAd, nextAd.fallbackIndex);
        } else if (errorCode == 11) {
            VastAdLoader.sharedTracker.fireErrorUrls(9, nextAd, nextAd.fallbackIndex);
        }

        VastAd nextTag;
        nextTag = (VastAd) wrapperAd.mediaFiles.get(0);
        AdEvent2 errorType = AdEvent2.ERROR;
        EventList nextEvents = vastAd.trackingList;
        // Pending error events of the failed ad are cleared before being linked into the next tag,
        // so they are carried over instead of firing now.
        EventQueues errorEvents = (EventQueues) nextEvents.events.get(new BaseEvent(errorType));
        if (errorEvents != null) {
            errorEvents.pending.clear();
        }

        EventList errorEvents1 = nextTag.trackingList;
        errorEvents1.getClass();
        BaseEvent errorEvent = new BaseEvent(errorType);
        errorEvents1.link(nextEvents, errorEvent, errorEvent);
        // Impression events are linked as well, unless the next tag is an empty (sequence 2)
        // response.
        if (nextTag.sequence != 2) {
            errorEvents1 = nextTag.trackingList;
            errorEvents1.getClass();
            errorEvents1.link(nextEvents, new BaseEvent(errorType), new BaseEvent(AdEvent2.AD_IMPRESSION));
        }

        // Restarts with the original timeOffset and startTime, so the budget keeps running rather
        // than being reset.
        loader.resolveWrappers(wrapperAd, timeOffset, startTime, new DispatchHandler(this, 23, error, false));
    }
}

package ads;

import app.callbacks.TaggedCallback;
import codec.CodecHolder;
import app.common.CodeMappings;
import app.ui.nav.ContentTrack;
import loading.LoadCallback;
import app.vast.MediaCreative;
import app.vast.Pricing;
import app.vast.TypedHandler;
import app.vast.VastAd;
import app.vast.VastListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.UUID;

/**
 * Loads VAST tags and resolves their wrapper chains.
 */
public final class VastAdLoader extends CodecHolder {

    /**
     * Represents whether tracking is enabled for this session.
     */
    public static boolean trackingEnabled = true;

    /**
     * Created by the wrapper-resolving constructor. The static fireErrorUrls calls require that
     * constructor to have run first.
     */
    public static TypedHandler sharedTracker;

    public VastAdLoader(URL url, int code, TypedHandler callback) {
        super(callback, 3);
        // [ERRORCODE] is replaced by the mapped status code and [CACHEBUSTING] by a random number,
        // in both plain and percent-encoded forms.
        String vastUrl = url.toString().replaceAll("\\[ERRORCODE\\]|%5BERRORCODE%5D", String.valueOf(CodeMappings.toStatusCode(code))).replaceAll("\\[CACHEBUSTING\\]|%5BCACHEBUSTING%5D", String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits())));
        // If the substituted string is not a valid URL, the original URL is loaded unchanged.
        try {
            url = new URL(vastUrl);
        } catch (MalformedURLException ignored) {
        }

        // The second argument is a budget in seconds, as in resolveChain.
        load(url, 12.0F, new ContentTrack(23));
    }

    /**
     * Creates a loader that resolves the wrapper chain of the given ad.
     *
     * @param ad       The ad whose wrappers are resolved.
     * @param listener Listener notified once the chain is resolved.
     * @param handler  Handler passed to the base class.
     */
    public VastAdLoader(VastAd ad, VastListener listener, TypedHandler handler) {
        super(handler, 1);

        // Tracking is enabled for every new chain.
        trackingEnabled = true;
        // The tracker is shared across all loaders and created only once.
        if (VastAdLoader.sharedTracker == null) {
            VastAdLoader.sharedTracker = new TypedHandler(7);
        }

        // The chain gets ad.duration seconds, measured from now on the System.nanoTime clock.
        resolveWrappers(ad, ad.duration, System.nanoTime(), listener);
    }

    public VastAdLoader(TypedHandler handler, int type) {
        super(handler, type);
    }

    /**
     * startTime must come from System.nanoTime. Example: an 8 s budget with 3.5 s elapsed gives
     * 4.5. The result is never negative.
     */
    public static float remainingSeconds(long startTime, float timeOffset) {

        float elapsedSeconds = (float) (System.nanoTime() - startTime) / 1.0E9F;
        return Math.max(0.0F, timeOffset - elapsedSeconds);
    }

    /**
     * The target must have at least as many linear creatives as the source, or get(i) throws.
     */
    public static void copyAdFields(VastAd source, VastAd target) {
        target.id = source.id;
        target.sequence = source.sequence;
        target.title = source.title;
        target.fallbackIndex = source.fallbackIndex;

        int size = source.linearCreatives.size();
        for (int i = 0; i < size; ++i) {
            MediaCreative sourceCreative = (MediaCreative) Collections.unmodifiableList(source.linearCreatives).get(i);
            MediaCreative targetCreative = (MediaCreative) Collections.unmodifiableList(target.linearCreatives).get(i);
            targetCreative.getClass();
            targetCreative.minBitrate = sourceCreative.minBitrate;
            targetCreative.durationMillis = sourceCreative.durationMillis;
            targetCreative.aspect = sourceCreative.aspect;
            targetCreative.scale = sourceCreative.scale;
            targetCreative.scalable = sourceCreative.scalable;
        }
    }

    /**
     * Copies the tracking data of one ad into another.
     *
     * @param source    The ad the data is taken from.
     * @param target    The ad that receives the data.
     * @param fullMerge Whether the remaining metadata is copied as well.
     */
    public static void mergeAd(VastAd source, VastAd target, boolean fullMerge) {
        // Merging an ad into itself does nothing.
        if (source != target) {
            target.companion = source.companion;
            target.trackingList.addAll(source.trackingList);
            // A sequence 2 target receives only the companion and the tracking list, not creatives
            // or error groups.
            if (target.sequence != 2) {
                // Forward tracking data from the source creatives to the target.
                int creatives = Collections.unmodifiableList(source.linearCreatives).size();
                for (int index = 0; index < creatives; ++index) {
                    MediaCreative sourceCreative = (MediaCreative) Collections.unmodifiableList(source.linearCreatives).get(index);

                    // Extra source creatives are re-parented and appended. Matching indexes merge
                    // events and media files.
                    if (index >= Collections.unmodifiableList(target.linearCreatives).size()) {
                        sourceCreative.ad = target;
                        target.linearCreatives.add(sourceCreative);
                    } else {
                        MediaCreative targetCreative = (MediaCreative) Collections.unmodifiableList(target.linearCreatives).get(index);
                        targetCreative.events.addAll(sourceCreative.events);
                        targetCreative.mediaFiles.addAll(sourceCreative.mediaFiles);

                        if (fullMerge) {
                            targetCreative.skipOffset = sourceCreative.skipOffset;
                            ContentTrack track = targetCreative.contentTrack;
                            sourceCreative.contentTrack.getClass();
                            track.getClass();
                        }
                    }
                }

                ArrayList sourceCreatives = source.creatives;
                if (sourceCreatives.size() > 0) {
                    target.creatives.addAll(sourceCreatives);
                }

                ArrayList sourceErrorUrls = source.errorUrls;
                if (sourceErrorUrls.size() > 0) {
                    ArrayList targetErrorUrls = target.errorUrls;
                    Iterator iterator = sourceErrorUrls.iterator();

                    while (iterator.hasNext()) {
                        // Error groups are re-parented to the target so their ad points at the
                        // merged result.
                        AbstractTimed errorUrl = (MediaGroup) iterator.next();
                        errorUrl.ad = target;
                        targetErrorUrls.add(errorUrl);
                    }
                }
            }

            // With a full merge, target.extensions and target.pricing must be non-null whenever
            // the source has them.
            if (fullMerge) {
                target.tracking = source.tracking;

                if (source.extensions != null) {
                    target.extensions.getClass();
                }

                ArrayList sourceVerifications = source.verifications;
                if (sourceVerifications.size() > 0) {
                    ArrayList targetVerifications = target.verifications;
                    targetVerifications.addAll(sourceVerifications);
                }

                Pricing sourcePricing = source.pricing;
                if (sourcePricing != null) {
                    Pricing targetPricing = target.pricing;
                    targetPricing.getClass();
                    targetPricing.description = sourcePricing.description;
                    targetPricing.setPricingModel(sourcePricing.pricingModel);
                }

                ArrayList sourceTrackingUrls = source.trackingUrls;
                if (sourceTrackingUrls.size() > 0) {
                    ArrayList targetTrackingUrls = target.trackingUrls;
                    targetTrackingUrls.addAll(sourceTrackingUrls);
                }
            }
        }
    }

    /**
     * Attempts to load a new ad at the specified index.
     *
     * @param ads      The list of ads
     * @param index    Position of the ad to load.
     * @param callback Callback handed to the load listener.
     */
    public void loadAdAt(ArrayList ads, int index, TaggedCallback callback) {
        // The budget starts now. index and ads let the load callback report which ad finished.
        VastAd ad = (VastAd) ads.get(index);
        float timeOffset = ad.duration;
        long startTime = System.nanoTime();

        // Create a new request listener that wraps the correct parameters.
        LoadCallback listener = new LoadCallback();
        listener.loader = this;
        listener.index = index;
        listener.ads = ads;
        listener.callback = callback;
        resolveWrappers(ad, timeOffset, startTime, listener);
    }

    /**
     * ad.mediaFiles must be non-empty, and its first entry is the next tag. With 5 s remaining and
     * a tag duration of 8, allowWrapper is true and the tag gets 5 s from a fresh timestamp.
     */
    public void resolveWrappers(VastAd ad, float timeOffset, long startTime, VastListener callback) {
        VastAd adWrapper = (VastAd) ad.mediaFiles.get(0);
        boolean allowWrapper = remainingSeconds(startTime, timeOffset) <= adWrapper.duration;

        float adTimeOffset = Math.min(remainingSeconds(startTime, timeOffset), adWrapper.duration);
        long adTimeStamp = System.nanoTime();
        WrapperResolver wrapperResolver = new WrapperResolver(this, ad, adWrapper, callback, timeOffset, startTime, allowWrapper);
        resolveChain(adWrapper, adTimeOffset, adTimeStamp, wrapperResolver);
    }

    /**
     * Finishes the chain if the ad has no wrapper URL, otherwise requests the wrapped VAST tag.
     *
     * @param ad         The ad currently being resolved.
     * @param timeOffset Time budget in seconds for the chain.
     * @param startTime  Timestamp at which the requests for
     *                   the current chain of ads started.
     * @param resolver   Item representing the chain of wrappers leading to the
     *                   currently loading VAST tag.
     */
    public void resolveChain(VastAd ad, float timeOffset, long startTime, WrapperResolver resolver) {
        // No wrapper URL means this tag is final. It is taken off the list, merged fully, and
        // given the fields of resolver.nextAd.
        if (ad.wrapper == null) {
            VastAd wrapper = resolver.wrapperAd;
            wrapper.mediaFiles.remove(0);
            mergeAd(ad, wrapper, true);
            copyAdFields(resolver.nextAd, wrapper);

            // With mediaRequired set, the prefetch in onAdProgress dispatches immediately unless a
            // call is pending.
            wrapper.mediaRequired = true;
            // No impression is reported for a sequence 2 result.
            if (wrapper.sequence == 2) {
                wrapper.trackingList.events.remove(new BaseEvent(AdEvent2.AD_IMPRESSION));
            }

            // Report that no more wrappers need to be recursed.
            resolver.callback.onAdParsed(wrapper);
        } else {
            // Collects the wrapper URLs.
            if (listeners == null) {
                // Every requested wrapper URL is collected. VastResponseListener passes this list
                // into its error reports.
                listeners = new ArrayList<>();
            }

            ((ArrayList) listeners).add(ad.wrapper);

            // Request the wrapped tag and handle its response.
            VastResponseListener requestListener = new VastResponseListener(this, ad, resolver, timeOffset, startTime);
            // The wrapped request gets only the time left in this tag's budget.
            load(ad.wrapper, remainingSeconds(startTime, timeOffset), requestListener);
        }
    }
}

/*
 * Receives either a parsed VastAd or an AdError.
 */
package app.vast;

import errors.AdError;

public interface VastListener {
    void onAdParsed(final VastAd ad);

    void onError(final AdError error);
}

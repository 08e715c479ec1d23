/*
 * Receives an AdError, or an AdBreak through onParseError.
 */
package app.vast;

import ads.AdBreak;

import errors.AdError;

public interface VastParseListener {
    void onError(final AdError error);

    void onParseError(final AdBreak adBreak);
}

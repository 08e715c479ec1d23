/*
 * Receives the outcome of an HTTP request: either the response body or an AdError.
 */
package app.vast;

import errors.AdError;

public interface ResponseListener {
    void onError(final AdError error);

    void onSuccess(final String body);
}

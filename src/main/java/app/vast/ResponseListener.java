package app.vast;

import errors.AdError;

/**
 * Callbacks for a fetched response body and for a request failure.
 */
public interface ResponseListener {
    void onError(final AdError p0);

    void onSuccess(final String p0);
}

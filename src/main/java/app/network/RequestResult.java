/*
 * Immutable pair of a success flag and a message, either the response body or an error text.
 */
package app.network;

public final class RequestResult {
    public final boolean success;
    public final String message;

    public RequestResult(final boolean success, final String message) {
        this.success = success;
        this.message = message;
    }
}

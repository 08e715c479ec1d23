package app.data.obtevik;

/**
 * Receives the outcome of a login or device registration attempt.
 */
public interface LoginCallback {
    /**
     * Also called without a request when a client key is already stored and
     * PlaybackUtils.wifiConnected is set.
     */
    public void onSuccess();

    /**
     *
     * @param reason - failure reason
     */
    public void onError(String reason);
}

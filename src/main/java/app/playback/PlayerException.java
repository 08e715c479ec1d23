/*
 * Checked exception that carries an integer error code alongside its message.
 */
package app.playback;

public final class PlayerException extends Exception {
    public final int errorCode;

    public PlayerException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}

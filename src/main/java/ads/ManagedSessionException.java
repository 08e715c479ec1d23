/*
 * Checked exception whose error field wraps the given code and message in a "Core" AdError.
 */
package ads;

import errors.AdError;

public final class ManagedSessionException extends Exception {
    public final AdError error;

    public ManagedSessionException(int code, String message, int flags) {
        super(message);
        this.error = new AdError("Core", code, message);
    }
}

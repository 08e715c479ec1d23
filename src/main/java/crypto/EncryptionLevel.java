/*
 * Encryption levels, each tied to a fixed integer value, here NONE 0 and MEDIUM 1.
 */
package crypto;

import app.support.MultiRoleHandler;

public enum EncryptionLevel
{
    NONE(0),
    MEDIUM(1);

    public static final MultiRoleHandler lookup = new MultiRoleHandler(7);

    public final int value;

    EncryptionLevel(final int newValue)
    {
        this.value = newValue;
    }
}

/*
 * Builds a table indexed by EncryptionLevel ordinal for switch statements over the level. MEDIUM
 * maps to case 1, and NONE keeps the default 0.
 */
package crypto;

// Maps EncryptionLevel ordinals to switch case labels.
public abstract class EncryptionLevelSwitchMap
{
    public static final int[] $SwitchMap$crypto$EncryptionLevel;

    static
    {
        final int[] map = new int[EncryptionLevel.values().length];
        try
        {
            // If MEDIUM is missing at runtime, this throws NoSuchFieldError, and the catch leaves
            // the table all zeros.
            map[EncryptionLevel.MEDIUM.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored) {}
        $SwitchMap$crypto$EncryptionLevel = map;
    }
}

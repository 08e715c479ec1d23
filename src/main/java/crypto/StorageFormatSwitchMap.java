/*
 * Fills a table indexed by StorageFormat ordinal with case numbers 1, 2 and 3, in declaration
 * order, for switch statements over the format.
 */
package crypto;

// Maps StorageFormat ordinals to switch case labels.
public abstract class StorageFormatSwitchMap
{
    public static final int[] $SwitchMap$crypto$StorageFormat;

    static
    {
        final int[] map = new int[StorageFormat.values().length];
        // Each entry has its own try, so a constant missing at runtime leaves only its slot at 0
        // and the others still filled.
        try
        {
            map[StorageFormat.ENCRYPTED_AES.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored) {}
        try
        {
            map[StorageFormat.ENCRYPTED_AES_GCM.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored) {}
        try
        {
            map[StorageFormat.PLAIN_TEXT.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored) {}
        $SwitchMap$crypto$StorageFormat = map;
    }
}

/*
 * Every IdentityMarker equals every other IdentityMarker; anything else, including null, is
 * unequal.
 */
package ads;

public final class IdentityMarker
{
    @Override
    public final boolean equals(Object other)
    {
        if (other == null)
            return false;
        if (!IdentityMarker.class.isAssignableFrom(other.getClass()))
            return false;
        return true;
    }
}

/*
 * BaseEvent identified by a string key; equality needs the exact class and uses only the key, not
 * the inherited kind.
 */
package ads;

public final class StringEvent extends BaseEvent
{
    public String key;

    public StringEvent(AdEvent2 type)
    {
        super(type);
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (StringEvent.class != other.getClass())
            return false;
        String otherKey = ((StringEvent) other).key;
        // This side's key must be non-null; a null key on the other side gives false.
        return key.equals(otherKey);
    }
    @Override
    public final int hashCode()
    {
        // The key must be non-null here.
        return key.hashCode();
    }
}

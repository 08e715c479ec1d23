/*
 * BaseEvent carrying a position and an offset, whose equality and hash use only those two fields
 * and ignore the inherited kind.
 */
package ads;

public final class OffsetEvent extends BaseEvent
{
    public int position;
    public float offset;

    public OffsetEvent(AdEvent2 eventType)
    {
        super(eventType);
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (OffsetEvent.class != other.getClass())
            return false;
        OffsetEvent otherEvent = (OffsetEvent)other;
        return this.position == otherEvent.position && this.offset == otherEvent.offset;
    }
    @Override
    public final int hashCode()
    {
        // Position 1 keeps the offset's bit pattern and any other position negates it.
        return (Float.floatToIntBits(offset) * (position != 1 ? -1 : 1));
    }
}

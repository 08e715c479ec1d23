/*
 * Event tagged with an AdEvent2 kind, equal to another only when both have exactly the same class
 * and the very same kind instance.
 */
package ads;

public class BaseEvent
{
    public final AdEvent2 type;

    public BaseEvent(AdEvent2 type)
    {
        this.type = type;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (this.getClass() != o.getClass())
            return false;
        BaseEvent that = (BaseEvent)o;
        return this.type == that.type;
    }

    @Override
    public int hashCode()
    {
        return (this.type.hashCode());
    }
}

/*
 * Holds a pending list, a completed list and a dirty flag.
 */
package ads;

import java.util.ArrayList;

public final class EventQueues
{
    public final ArrayList pending = new ArrayList();
    public final ArrayList completed = new ArrayList();
    public boolean dirty = false;
}

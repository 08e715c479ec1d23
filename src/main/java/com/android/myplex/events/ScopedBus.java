/*
 * Process-wide wrapper around a bus object that remembers every object registered through it, so
 * paused can hand each one to bus.c and resumed to bus.a in one pass. register and unregister keep
 * the objects set in step with the bus, while post always forwards straight to the bus.
 */
package com.android.myplex.events;

import de.a.a.c;

import java.util.HashSet;
import java.util.Set;

public class ScopedBus {
    /**
     * Created lazily on the first getInstance call and reused afterward.
     */
    private static ScopedBus instance;

    // event bus default instance
    private final c bus = c.a();
    private final Set<Object> objects = new HashSet<>();
    /**
     * While false, register and unregister do nothing at all, so objects passed in during a pause
     * are neither tracked nor handed to the bus.
     */
    private boolean active = true;


    private ScopedBus()
    {

    }

    public static ScopedBus getInstance()
    {
        if(instance == null)
        {
            instance = new ScopedBus();
        }

        return instance;
    }

    public void register(Object object)
    {

        if(active)
        {
            // register only if not already registered
            if (!bus.b(object)) {
                bus.a(object);
            }
            objects.add(object);
        }
    }

    public void unregister(Object object)
    {
        if(active)
        {
            bus.c(object);
            objects.remove(object);
        }
    }

    public void post(Object object)
    {
        bus.d(object);
    }

    public void paused()
    {
        active = false;
        // The objects set is kept, not cleared, so resumed can hand the same objects back to
        // bus.a.
        for (Object object : objects)
        {
            bus.c(object);
        }
    }

    public void resumed()
    {
        active = true;
        for (Object object : objects)
        {
            bus.a(object);
        }
    }
}

/*
 * Walks the values of the h_2's map k as they were when the iterator was built; they are copied
 * into an ArrayList so later changes to the map don't disturb the walk. hasNext takes the h_2's
 * monitor, calls a() on each f_2 in turn and caches the first non-null result in nextEntry,
 * skipping null ones. next moves that result to lastEntry, and remove passes lastEntry's field a
 * to r() on the h_2.
 */
package app.task;

import app.task.f_2;
import app.task.g;
import app.task.h_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over snapshots of the entries that were in the cache when the iterator was created.
 */
public final class SnapshotIterator implements Iterator {
    public g lastEntry;
    public final h_2 cache;
    public g nextEntry;
    public final Iterator snapshots;

    public SnapshotIterator(h_2 diskLruCache) {
        this.cache = diskLruCache;
        this.snapshots = new ArrayList<>(diskLruCache.k.values()).iterator();
    }

    @Override
    public final boolean hasNext() {
        // A result cached by an earlier hasNext is returned without locking, so repeated hasNext
        // calls don't advance the walk.
        if (this.nextEntry != null) {
            return true;
        }
        synchronized (this.cache) {
            // Once field o is true, iteration ends even if values remain in the copied list.
            if (this.cache.o) {
                return false;
            }
            while (this.snapshots.hasNext()) {
                g snapshot = ((f_2) this.snapshots.next()).a();
                if (snapshot != null) {
                    this.nextEntry = snapshot;
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.lastEntry = this.nextEntry;
            this.nextEntry = null;
            return this.lastEntry;
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.Iterator
    public final void remove() {
        g snapshot = this.lastEntry;
        // lastEntry is cleared on every path out of the try, so a second remove without a new next
        // throws IllegalStateException. An IOException from r() is dropped.
        if (snapshot != null) {
            try {
                this.cache.r(snapshot.a);
            } catch (IOException unused) {
            } catch (Throwable th) {
                this.lastEntry = null;
                throw th;
            }
            this.lastEntry = null;
            return;
        }
        throw new IllegalStateException("remove() before next()");
    }
}

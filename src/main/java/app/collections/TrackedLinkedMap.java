/*
 * Keeps entries in a doubly linked chain from head to tail, counted by size, and records every
 * iterator it hands out in a weak map. removeEntry finds a node by a linear key scan, tells each
 * recorded iterator while the node's links are still intact, then unlinks it. equals, hashCode and
 * toString all walk the chain through iterator(), so they register iterators too.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class TrackedLinkedMap implements Iterable {
    /**
     * Keys are the handed-out iterators; weak keys let one the caller has dropped be garbage
     * collected, after which removals no longer reach it.
     */
    public final WeakHashMap iterators = new WeakHashMap();
    public LinkedNode head;
    public int size = 0;
    public LinkedNode tail;

    /**
     * Walks from head using the stored key's equals; returns null when nothing matches, including
     * on an empty chain.
     */
    public LinkedNode findEntry(Object key) {
        LinkedNode current = this.head;
        while (current != null && !current.key.equals(key)) {
            current = current.next;
        }
        return current;
    }

    public Object removeEntry(Object key) {
        final LinkedNode entry = findEntry(key);
        if (entry == null) {
            return null;
        }
        this.size--;
        // Live iterators are told about the removal before the node is unlinked
        if (!this.iterators.isEmpty()) {
            for (RemovalListener2 removalListener2 : (Set<RemovalListener2>) this.iterators.keySet()) {
                removalListener2.onEntryRemoved(entry);
            }
        }
        // A node with no previous was the head and one with no next was the tail: removing B from
        // A, B, C sets A.next to C and C.previous to A, while removing the only node leaves head
        // and tail null.
        LinkedNode linkedNode = entry.previous;
        if (linkedNode != null) {
            linkedNode.next = entry.next;
        } else {
            this.head = entry.next;
        }
        LinkedNode linkedNode2 = entry.next;
        if (linkedNode2 != null) {
            linkedNode2.previous = entry.previous;
        } else {
            this.tail = entry.previous;
        }
        entry.next = null;
        entry.previous = null;
        return entry.value;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only when sizes match and entries compare equal pair by pair in chain order, so
        // the same entries in another order are unequal.
        if (obj != this) {
            if (!(obj instanceof TrackedLinkedMap)) {
                return false;
            }
            TrackedLinkedMap trackedLinkedMap = (TrackedLinkedMap) obj;
            if (this.size != trackedLinkedMap.size) {
                return false;
            }
            Iterator it = iterator();
            Iterator it2 = trackedLinkedMap.iterator();
            while (it.hasNext() && it2.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Object next = it2.next();
                if (entry == null && next != null || entry != null && !entry.equals(next)) {
                    return false;
                }
            }
            return (it.hasNext() || it2.hasNext()) ? false : true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Sums entry hash codes with int overflow wrapping; the sum ignores order, and an empty
        // map gives 0.
        Iterator it = iterator();
        int i = 0;
        while (it.hasNext()) {
            i += ((Map.Entry) it.next()).hashCode();
        }
        return i;
    }

    @Override
    public final Iterator iterator() {
        EntryIterator entryIterator = new EntryIterator(this.head, this.tail, 0);
        this.iterators.put(entryIterator, Boolean.FALSE);
        return entryIterator;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[");
        Iterator it = iterator();
        while (it.hasNext()) {
            sb.append(((Map.Entry) it.next()).toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}

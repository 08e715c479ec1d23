/*
 * Writes keyed entries into a Parcel and can scan back to an entry by its key. Each entry is
 * framed as a size int, a key int and the payload. beginEntry must be called before each entry's
 * payload: it back-fills the previous entry's size and records the new entry's start in offsets.
 * seekKey hops from position toward endPosition using those sizes. createChild opens a nested
 * writer on the same parcel and caches, with a prefix two spaces deeper.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import collection.SimpleArrayMap;

public final class ParcelWriter extends ParcelWriterBase {
    public int currentKey = -1;
    public final int endPosition;
    public final SparseIntArray offsets = new SparseIntArray();
    public final Parcel parcel;
    public int position;
    public int readKey = -1;
    public final String prefix;
    public final int startPosition;

    public ParcelWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new SimpleArrayMap(), new SimpleArrayMap(), new SimpleArrayMap());
    }

    @Override
    public final ParcelWriter createChild() {
        int dataPosition = this.parcel.dataPosition();
        int current = this.position;
        // The child ends where this writer ends if this writer has not advanced yet, and at its
        // current position otherwise.
        return new ParcelWriter(this.parcel, dataPosition, current == this.startPosition ? this.endPosition : current, this.prefix + "  ", this.readCache, this.writeCache, this.classCache);
    }

    @Override
    public final boolean seekKey(int key) {
        while (true) {
            int next = this.position;
            if (next >= this.endPosition) {
                return this.readKey == key;
            } else if (this.readKey == key) {
                return true;
            } else {
                // Keys are compared as strings, so stop once the current key sorts after the wanted one
                if (String.valueOf(this.readKey).compareTo(String.valueOf(key)) > 0) {
                    // Example: with readKey 3 and key 10, "3" sorts after "10", so the scan stops
                    // and reports false.
                    return false;
                }
                this.parcel.setDataPosition(next);
                int size = this.parcel.readInt();
                this.readKey = this.parcel.readInt();
                // size counts from the entry's size int, so adding it lands on the next entry's
                // start.
                this.position += size;
            }
        }
    }

    public ParcelWriter(Parcel parcel, int startPosition, int endPosition, String prefix, SimpleArrayMap readCache, SimpleArrayMap writeCache, SimpleArrayMap classCache) {
        super(readCache, writeCache, classCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.prefix = prefix;
    }


    @Override
    public final void beginEntry(int key) {
        int previousKey = this.currentKey;
        if (previousKey >= 0) {
            // Write the size of the previous entry into its placeholder
            int start = this.offsets.get(previousKey);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(start);
            // The size covers both header ints and the payload; the last entry's placeholder stays
            // 0 until another beginEntry runs.
            this.parcel.writeInt(dataPosition - start);
            this.parcel.setDataPosition(dataPosition);
        }
        this.currentKey = key;
        this.offsets.put(key, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(key);
    }
}

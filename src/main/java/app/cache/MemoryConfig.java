/*
 * Immutable value holding a cache's in-memory size threshold, an optimistic setting and its disk
 * directory, with equality over those three fields. The maximum disk size is a constant rather
 * than a field, so it feeds hashCode and toString but can never make two configs differ.
 */
package app.cache;

import java.io.File;

public final class MemoryConfig {
    public final long minInMemorySizeKB;
    public final long optimistic;
    public final File diskDirectory;

    public MemoryConfig(long minInMemorySizeKB, long optimistic, File diskDirectory) {
        this.minInMemorySizeKB = minInMemorySizeKB;
        this.optimistic = optimistic;
        this.diskDirectory = diskDirectory;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MemoryConfig)) {
            return false;
        } else {
            MemoryConfig otherConfig = (MemoryConfig) other;
            if (this.minInMemorySizeKB != otherConfig.minInMemorySizeKB) {
                return false;
            } else {
                if (this.optimistic != otherConfig.optimistic) {
                    return false;
                } else {
                    // diskDirectory is dereferenced without a check, so configs must be built with
                    // a non-null directory for comparison to work.
                    return this.diskDirectory.equals(otherConfig.diskDirectory);
                }
            }
        }
    }

    @Override
    public final int hashCode() {
        long min = this.minInMemorySizeKB;
        long opt = this.optimistic;
        // Folds the 64-bit value into 32 bits by XOR-ing its high half onto its low half, the
        // scheme Long.hashCode uses; for example 0x1_00000003 gives 1 ^ 3 = 2.
        int result = (int) (min ^ (min >>> 32));
        result = 31 * result + (int) (opt ^ (opt >>> 32));
        // the maximum disk size is fixed at 5120 KB
        result = 31 * result + (int) 5120L;
        // Equal configs share all three fields and the same constant, so equal objects always
        // produce the same hash.
        result = 31 * result + this.diskDirectory.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "MemoryConfig(minInMemorySizeKB=" + this.minInMemorySizeKB
                + ", optimistic=" + this.optimistic
                + ", maxDiskSizeKB=5120"
                + ", diskDirectory=" + this.diskDirectory
                + ")";
    }
}

/*
 * Contract for a key-based cache that checks, reads and stores entries, writes raw bytes to a
 * file, and loads or fetches values under a CachePolicy.
 */
package app.cache;

import app.model.CacheEntry;

import java.io.File;

public interface CacheStore {

    CacheEntry getEntry(String key);

    boolean contains(String key);

    File writeFile(String key, byte[] data);

    Object load(String key, CachePolicy policy);

    Object fetch(String key, CachePolicy policy);

    boolean store(String key, CacheEntry entry);
}

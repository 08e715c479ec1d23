/*
 * Supplies three shared CachePolicy instances; they carry no fields of their own, so only their
 * identity tells them apart.
 */
package app.cache;

public final class CachePolicies extends CachePolicy {
    public static final CachePolicies MEMORY_ONLY = new CachePolicies();

    public static final CachePolicies DISK_ONLY = new CachePolicies();

    public static final CachePolicies MEMORY_AND_DISK = new CachePolicies();
}

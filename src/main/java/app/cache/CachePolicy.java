/*
 * Abstract base for cache policies that exposes one shared ResultMapper, built once when the class
 * loads.
 */
package app.cache;

import app.decode.ResultMapper;

public abstract class CachePolicy {
    public static final ResultMapper DEFAULT = new ResultMapper(5);

}

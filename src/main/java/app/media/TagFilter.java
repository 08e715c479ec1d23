/*
 * An abstract class with one abstract operation, setTags, which takes a raw Set whose element type
 * is not declared.
 */
package app.media;

import java.util.Set;

public abstract class TagFilter {
    public abstract void setTags(final Set tags);
}

/*
 * Data holder that pairs a media URI with an integer priority.
 */
package app.vast;

import java.net.URI;

public final class MediaSource {
    public int priority;
    public URI uri;
}

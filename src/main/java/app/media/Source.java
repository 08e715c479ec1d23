/*
 * An interface with a single method, getSource, which returns a MediaSource.
 */
package app.media;

import app.core.MediaSource;

public interface Source {
    MediaSource getSource();
}

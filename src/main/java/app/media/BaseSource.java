/*
 * An abstract class that takes on both MediaSource and Source and declares nothing else, so a
 * concrete subclass must supply getSource.
 */
package app.media;

import app.core.MediaSource;

public abstract class BaseSource implements MediaSource, Source {

}

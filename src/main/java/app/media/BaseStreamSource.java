/*
 * A second empty abstract class over MediaSource and Source; a concrete subclass must implement
 * getSource itself.
 */
package app.media;

import app.core.MediaSource;

public abstract class BaseStreamSource implements MediaSource, Source {

}

/*
 * Lets the SAX handler stop parsing with a ManagedSessionException, which VastParser.parse unwraps
 * and rethrows as error.
 */
package app.vast;

import ads.ManagedSessionException;

import org.xml.sax.SAXException;

public final class VastSaxException extends SAXException {
    public final ManagedSessionException error;

    public VastSaxException(final int code, final String message) {
        this.error = new ManagedSessionException(code, message, 0);
    }
}

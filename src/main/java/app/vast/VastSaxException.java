package app.vast;

import ads.ManagedSessionException;

import org.xml.sax.SAXException;

public final class VastSaxException extends SAXException {
    public final ManagedSessionException error;

    public VastSaxException(final int n, final String s) {
        this.error = new ManagedSessionException(n, s, 0);
    }
}

/*
 * Data holder for a named tracker and its URL.
 */
package app.vast;

import java.net.URL;

public final class Tracker {
    public String name;
    public URL uri;
}

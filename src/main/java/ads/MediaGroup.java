/*
 * Groups media sources that AdPlaybackController scans for response stubs.
 */
package ads;

import java.util.ArrayList;

public final class MediaGroup extends AbstractTimed {

    public String mediaType;

    public ArrayList mediaSources;
}

/*
 * Data holder for a timed media creative: size, scaling, skip offset, duration, minimum bitrate
 * and media files.
 */
package app.vast;

import ads.AbstractTimed;

import java.util.ArrayList;

public final class MediaCreative extends AbstractTimed {
    public float aspect;
    public ArrayList mediaFiles;
    public int minBitrate;
    public float scale;
    public float skipOffset;
    public long durationMillis;
    public boolean scalable;
}

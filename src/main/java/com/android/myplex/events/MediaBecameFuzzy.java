/*
 * Event carrying one boolean flag; isConnected returns that isFuzzy value unchanged.
 */
package com.android.myplex.events;

public class MediaBecameFuzzy {
    public boolean isFuzzy;
    public MediaBecameFuzzy(boolean isFuzzy) {
        super();
        this.isFuzzy = isFuzzy;
    }
    public boolean isConnected() {
        return this.isFuzzy;
    }
}

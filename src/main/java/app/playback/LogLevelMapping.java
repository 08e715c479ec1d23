/*
 * Builds, once at class load, a table from SizeFactory.values(5) indexes to case numbers 1 to 5,
 * sized to that array's length.
 */
package app.playback;

import app.util.SizeFactory;

public abstract class LogLevelMapping {
    public static final int[] levelMap;

    // lookup table from ordinal to switch case index
    static {
        // Slots not assigned below stay 0, so a lookup that yields 0 matches no case.
        int[] map = new int[SizeFactory.values(5).length];
        try {
            // Index 4 maps to case 1 and index 0 to case 5, while indexes 1 and 2 map to cases 3
            // and 4.
            map[4] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[0] = 5;
        } catch (NoSuchFieldError e) {
        }
        levelMap = map;
    }
}

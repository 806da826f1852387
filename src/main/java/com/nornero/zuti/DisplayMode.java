/*
 * Integer constants for the two display modes and their 0-based positions, MARKER 0 and TRACK 1.
 * Unknown values map to -1 and unknown indexes to 0, which is neither mode; values() hands out a
 * copy.
 */
package com.nornero.zuti;

public final class DisplayMode {
    public static final int MARKER = 1;

    public static final int TRACK = 2;

    private static final int[] ALL_VALUES = { MARKER, TRACK };

    public static int[] values() {
        return ALL_VALUES.clone();
    }

    public static int toIndex(int value) {
        switch (value) {
            case MARKER:
                return 0;
            case TRACK:
                return 1;
        }
        return -1;
    }

    public static int fromIndex(int index) {
        switch (index) {
            case 0: return MARKER;
            case 1: return TRACK;
        }
        return 0;
    }

    protected DisplayMode() {
    }
}

package support;

/** The ordinal helpers of the ad code's 1-based state and code numbers. */
public final class SizeFactory {
    private SizeFactory() {
    }

    public static int toIndex(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    public static int ordinal(int value) {
        return toIndex(value);
    }

    public static int ordinalOf(int value) {
        return toIndex(value);
    }

    public static int toSizeBucket(int value) {
        return toIndex(value);
    }

    public static boolean matches(int value, int other) {
        if (value == 0) {
            throw null;
        }
        return value == other;
    }
}

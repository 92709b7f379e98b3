package unnamed;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: durations in the given unit.
 */
public final class DurationUtils {
    public static final int defaultValue = 0;

    public static long toDuration(long value, DurationScale unit) {
        return value;
    }
}

package unnamed;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: duration units.
 */
public enum DurationScale {
    SECONDS
}

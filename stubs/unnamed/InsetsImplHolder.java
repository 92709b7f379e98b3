package unnamed;

/**
 * Replacement for AndroidX edge-to-edge's process-wide implementation holder.
 */
public final class InsetsImplHolder {
    public static BarInsetsImpl impl;
}

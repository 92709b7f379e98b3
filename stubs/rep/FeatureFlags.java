package rep;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: its feature switches.
 */
public final class FeatureFlags {
    public boolean isGridCenterEnabled() {
        return true;
    }
}

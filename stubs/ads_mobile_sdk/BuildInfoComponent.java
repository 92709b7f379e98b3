package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the build-info component that keeps the initialisation config.
 */
public final class BuildInfoComponent {
    public Object config;
}

package unnamed;

/**
 * Replacement for AndroidX Browser's CustomTabsIntent.
 */
public final class CustomTab {
    /**
     * Typed Object here, unlike CustomTabsIntent's Intent field; no launchUrl exists.
     */
    public final Object intent;
    public final Object startAnimationBundle;

    public CustomTab(Object intent, Object startAnimationBundle) {
        this.intent = intent;
        this.startAnimationBundle = startAnimationBundle;
    }
}

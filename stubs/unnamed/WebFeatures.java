package unnamed;

/**
 * Replacement for AndroidX WebKit's WebViewFeature. No feature of the AndroidX WebView library is
 * available here, so every check answers false.
 */
public final class WebFeatures {
    public static final WebFeatures instance = new WebFeatures();

    public static boolean isSupported(String feature) {
        return false;
    }
}

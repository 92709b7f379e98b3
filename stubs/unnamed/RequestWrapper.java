package unnamed;

/**
 * Replacement for AndroidX WebKit's path-handler registration: the loader that serves assets.
 */
public final class RequestWrapper {
    public final AssetLoader loader;

    public RequestWrapper(AssetLoader loader) {
        this.loader = loader;
    }
}

package unnamed;

/**
 * Replacement for AndroidX's WindowInsetsCompat.
 */
public final class WindowInsetsWrapper {
    public final WindowInsetsImpl impl;

    public WindowInsetsWrapper(WindowInsetsImpl impl) {
        this.impl = impl;
    }
}

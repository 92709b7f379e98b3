package unnamed;

/**
 * Replacement for AndroidX's ActivityResultCallback.
 */
public interface ResultCallback {
    void onResult(Object result);
}

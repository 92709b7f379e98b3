package android.support.v4.content;

/**
 * Replacement for the support library's FileProvider; the same provider as the AndroidX one.
 */
public class FileProvider extends androidx.core.content.FileProvider {
}

package unnamed;

/**
 * Stand-in for the Picasso image loader, which is not rebuilt here: the shared cache-key builder.
 */
public final class ImageUtils {
    public static final StringBuilder keyBuilder = new StringBuilder();
}

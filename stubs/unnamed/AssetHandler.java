package unnamed;

import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;

/**
 * Replacement for AndroidX WebKit's AssetsPathHandler: answers a path with the asset of that
 * name, or null when there is none.
 */
public final class AssetHandler {
    public final AssetLoader loader;

    public AssetHandler(AssetLoader loader) {
        this.loader = loader;
    }

    public final WebResourceResponse handle(String path) {
        try {
            InputStream in = loader.open(path);
            String mimeType = MimeTypeUtil.mimeTypeFor(path);
            return new WebResourceResponse(mimeType.equals("*/*") ? "application/octet-stream" : mimeType, null, in);
        } catch (IOException e) {
            return null;
        }
    }
}

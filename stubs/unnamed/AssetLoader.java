package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Replacement for AndroidX WebKit's AssetHelper: opens files from the app's assets.
 */
public final class AssetLoader {
    public final Context context;

    public AssetLoader(Context context) {
        this.context = context;
    }

    public final InputStream open(String path) throws IOException {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return context.getAssets().open(path);
    }
}

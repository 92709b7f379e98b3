package rep;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: its image loader. Only local (file:) images are shown; nothing is fetched from a network.
 */
public final class ImageLoader {
    /** The outcome of a load. */
    public interface ImageLoadCallback {
        void onLoaded();

        void onFailed();
    }

    public void load(String url, ImageView view, ImageLoadCallback callback) {
        Uri uri = Uri.parse(url);
        Bitmap bitmap = "file".equals(uri.getScheme()) ? BitmapFactory.decodeFile(uri.getPath()) : null;
        if (bitmap == null) {
            callback.onFailed();
            return;
        }
        view.setImageBitmap(bitmap);
        callback.onLoaded();
    }
}

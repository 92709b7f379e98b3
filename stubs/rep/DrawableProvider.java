package rep;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: the SDK's drawables.
 */
public final class DrawableProvider {
    private final Context context;

    public DrawableProvider(Context context) {
        this.context = context;
    }

    public Drawable getDrawable(int id) {
        return context.getDrawable(id);
    }
}

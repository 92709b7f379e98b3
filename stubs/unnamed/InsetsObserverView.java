package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * Replacement for AndroidX edge-to-edge's hidden observer view: restyles the bars when the
 * configuration (and so light or dark mode) changes.
 */
public final class InsetsObserverView extends View {
    public final InsetsApplier applier;

    public InsetsObserverView(InsetsApplier applier, Context context) {
        super(context);
        this.applier = applier;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applier.run();
    }
}

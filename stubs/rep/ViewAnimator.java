package rep;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: slides a view in from the side.
 */
public final class ViewAnimator {
    public void slideIn(View view, int fromPx, int durationMs, Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(fromPx, 0, 0, 0);
        animation.setDuration(durationMs);
        animation.setAnimationListener(listener);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}

/*
 * Hides and shows the on-screen keyboard for rootView through its WindowInsetsController when one
 * is available, building on SoftInputController. Hiding takes either the insets-controller path or
 * the base class path, never both. Showing always ends in the base class show. While rootView is
 * null, both calls go straight to the base class behavior.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImeInsetsController extends SoftInputController {

    public View rootView;

    public ImeInsetsController(Object owner, byte kind) {
        super(owner, kind);
    }

    @Override
    public final void hide() {
        WindowInsetsController controller;

        if (this.rootView != null) {
            controller = this.rootView.getWindowInsetsController();
        } else {
            controller = null;
        }

        if (controller != null) {
            // The flag starts false, is handed to the listener registered next, and is read once
            // right after registration.
            AtomicBoolean shownFlag = new AtomicBoolean(false);

            final ImeControllableListener listener = new ImeControllableListener(shownFlag);
            controller.addOnControllableInsetsChangedListener(listener);

            // Falls back to the input method manager when the listener did not set the flag.
            if (!shownFlag.get() && this.rootView != null) {
                View owner = this.rootView;
                Context context = owner.getContext();

                Object service = context.getSystemService("input_method");
                InputMethodManager manager = (InputMethodManager) service;
                manager.hideSoftInputFromWindow(owner.getWindowToken(), 0);
            }

            // The listener is removed before the controller hides the keyboard, so it only spans
            // the flag check above.
            controller.removeOnControllableInsetsChangedListener(listener);
            controller.hide(WindowInsets.Type.ime());

            return;
        }

        // Reached when rootView is null or has no insets controller.
        super.hide();
    }

    @Override
    public final void show() {
        View owner = this.rootView;

        if (owner != null && Build.VERSION.SDK_INT < 33) {
            Context context = owner.getContext();

            Object service = context.getSystemService("input_method");
            InputMethodManager manager = (InputMethodManager) service;

            boolean flag = manager.isActive();
        }

        WindowInsetsController controller;

        if (owner != null) {
            controller = owner.getWindowInsetsController();
        } else {
            controller = null;
        }

        if (controller != null) {
            int type = WindowInsets.Type.ime();
            controller.show(type);
        }

        // Unlike hide, show runs the base implementation as well, even after the controller has
        // shown the keyboard.
        super.show();
    }

}

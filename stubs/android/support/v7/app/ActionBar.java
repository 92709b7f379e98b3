package android.support.v7.app;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Replacement for the support library's ActionBar, over the platform action bar.
 */
public final class ActionBar {
    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** A navigation tab of the bar. */
    public static final class Tab {
        private final android.app.ActionBar.Tab tab;

        public Tab(android.app.ActionBar.Tab tab) {
            this.tab = tab;
        }

        public final Tab setText(CharSequence text) {
            tab.setText(text);
            return this;
        }
    }

    public final void setSubtitle(CharSequence subtitle) {
        bar.setSubtitle(subtitle);
    }

    public final CharSequence getSubtitle() {
        return bar.getSubtitle();
    }

    public final void setBackgroundDrawable(Drawable drawable) {
        bar.setBackgroundDrawable(drawable);
    }

    public final Context getThemedContext() {
        return bar.getThemedContext();
    }

    public final void setElevation(float elevation) {
        bar.setElevation(elevation);
    }

    /**
     * Each call wraps the platform tab in a new object, so two calls never give the same Tab,
     * unlike the support bar, which returns its stored tab.
     */
    public final Tab getSelectedTab() {
        android.app.ActionBar.Tab tab = bar.getSelectedTab();
        return tab == null ? null : new Tab(tab);
    }
}

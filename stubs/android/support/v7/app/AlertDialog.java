package android.support.v7.app;

import android.content.Context;

/**
 * Replacement for the support library's AlertDialog: the platform dialog and its builder.
 */
public final class AlertDialog {
    /** Builds a platform alert dialog. */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}

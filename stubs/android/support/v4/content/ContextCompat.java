/*
 * Calls Context directly, without the support library's API-level fallbacks.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

import java.io.File;

/**
 * Replacement for the support library's ContextCompat.
 */
public final class ContextCompat {
    public static File[] getExternalFilesDirs(Context context, String type) {
        return context.getExternalFilesDirs(type);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

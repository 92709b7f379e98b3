package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Process;

/**
 * Replacement for AndroidX's ContextCompat and ActivityCompat permission and receiver helpers.
 * launch stands in for the ads SDK's coroutine launcher, which is not rebuilt: it starts nothing.
 */
public final class PermissionCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, broadcastPermission, null, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, broadcastPermission, null);
        }
    }

    public static Object launch(Object scope, Object context, Object start, Object task, int flags) {
        return null;
    }
}

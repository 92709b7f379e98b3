package unnamed;

import android.content.Context;

/**
 * Stand-in for an ads SDK helper: a permission check and an empty constant provider.
 */
public final class t33 {
    public static final ConstantProvider f = new ConstantProvider(null);

    public static int i(Context context, String permission) {
        return PermissionCompat.checkSelfPermission(context, permission);
    }
}

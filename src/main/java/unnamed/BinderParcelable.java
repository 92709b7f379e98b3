/*
 * Binder proxy that passes its binder, descriptor and kind straight to its base class.
 */
package unnamed;

import android.os.IBinder;

public final class BinderParcelable extends BinderInterfaceProxy {
    public BinderParcelable(IBinder binder, String descriptor, byte kind) {
      super(binder,descriptor,kind);
    }
}

package unnamed;

import android.os.IBinder;

/**
 * Keeps a remote binder with the interface descriptor it answers to.
 */
public class BinderInterfaceProxy {
    public final IBinder binder;
    public final String descriptor;
    public final byte kind;

    public BinderInterfaceProxy(IBinder binder, String descriptor, byte kind) {
        this.binder = binder;
        this.descriptor = descriptor;
        this.kind = kind;
    }
}

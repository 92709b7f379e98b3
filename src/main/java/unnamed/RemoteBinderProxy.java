/*
 * BaseBinderProxy that also implements RemoteInterface, passing the binder, descriptor and flag to
 * the base unchanged.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinderProxy extends BaseBinderProxy implements RemoteInterface {
    public RemoteBinderProxy(IBinder remote, String interfaceDescriptor, byte flag) {
        super(remote, interfaceDescriptor, flag);
    }
}

/*
 * Concrete z11$a subclass that passes its target to the superclass and adds nothing of its own.
 */
package unnamed;

import ads_mobile_sdk.z11$a;

public final class ProxyCallback extends z11$a {
    public ProxyCallback(ads_mobile_sdk.z11 target) {
        super(target);
    }
}

/*
 * Public final subclass of z11.a that only hands its constructor argument to the parent.
 */
package unnamed;

import ads_mobile_sdk.z11;

public final class AdSdkWrapper extends z11.a {
    public AdSdkWrapper(z11 sdk) {
        super(sdk);
    }
}

package ads_mobile_sdk;

import unnamed.ConstantProvider;
import unnamed.ValueProvider;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the SDK component graph; every provider supplies a plain stand-in.
 */
public final class vh0 {
    public final vh0 c;
    public final ValueProvider D3 = new ConstantProvider(new dp1());
    public final ValueProvider d = new ConstantProvider(new yc1());
    public final ValueProvider P0 = new ConstantProvider(new o93());
    public final qn0 t = new qn0();
    public final qn0 V0 = new qn0();
    public final ValueProvider D0 = new ConstantProvider(null);
    public final ValueProvider G = new ConstantProvider(null);
    public final ValueProvider h = new ConstantProvider(null);
    public final ValueProvider i0 = new ConstantProvider(null);
    public final ValueProvider r4 = new ConstantProvider(null);
    public final ValueProvider s = new ConstantProvider(null);
    public final ah0 s4 = new ah0();
    public final ah0 t4 = new ah0();

    public vh0() {
        this.c = this;
    }
}

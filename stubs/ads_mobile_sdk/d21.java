package ads_mobile_sdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the SDK entry: its component, set up once.
 */
public final class d21 {
    public static final AtomicBoolean d = new AtomicBoolean(false);
    public static final wo b = new wo();

    public static synchronized Object a() {
        if (b.a == null) {
            b.a = new vh0();
        }
        return b.a;
    }
}

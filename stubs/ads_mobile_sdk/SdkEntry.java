package ads_mobile_sdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the SDK entry: its component, set up once.
 */
public final class SdkEntry {
    public static final AtomicBoolean warmUpStarted = new AtomicBoolean(false);
    public static final ComponentHolder holder = new ComponentHolder();

    public static synchronized Object component() {
        if (holder.value == null) {
            holder.value = new SdkComponent();
        }
        return holder.value;
    }
}

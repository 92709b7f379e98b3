package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: a lazily filled holder.
 */
public final class ComponentHolder {
    public Object value;
}

package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the rewarded ad; a loaded one would hold its handle in b.
 */
public final class xb3 {
    public static final Object d = new Object();
    public Object b;
}

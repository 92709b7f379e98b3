package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the coroutine launcher. Nothing is fetched here, so a launched load never starts and no ad ever fills.
 */
public final class f34 {
    public static Object a(Object scope, Object context, Object job, int start) {
        return null;
    }
}

package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the coroutine launcher. Nothing is fetched here, so a launched load never starts and no ad ever fills.
 */
public final class CoroutineLauncher {
    public static Object launch(Object scope, Object context, Object job, int start) {
        return null;
    }
}

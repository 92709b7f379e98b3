package ads_mobile_sdk;

/**
 * Stand-in for the next-generation mobile ads SDK, which is not rebuilt here: the loader's coroutine scope holder.
 */
public final class LoaderScope {
    public final Object scope = new Object();
}

package com.facebook.ads.internal.dynamicloading;

/**
 * Stand-in for the Audience Network SDK's dynamic-loading fallback; only its class loader is used.
 */
public final class DynamicLoaderFallback {
}

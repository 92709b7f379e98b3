package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK, which is not rebuilt here: the ad listener.
 */
public interface AdListener {
}

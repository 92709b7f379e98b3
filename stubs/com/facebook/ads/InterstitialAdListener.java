package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK, which is not rebuilt here: the interstitial listener.
 */
public interface InterstitialAdListener extends AdListener {
}

package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's player type, which the SDK only takes as a parameter.
 */
public interface ExoPlayer {
}

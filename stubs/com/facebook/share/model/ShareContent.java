package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK, which is not rebuilt here: something to share.
 */
public abstract class ShareContent {
}

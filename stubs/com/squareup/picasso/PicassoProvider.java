package com.squareup.picasso;

import android.content.Context;

/**
 * Stand-in for the Picasso image loader, which is not rebuilt here: the application context that the loader starts from; nothing sets it here.
 */
public final class PicassoProvider {
    public static Context context;
}

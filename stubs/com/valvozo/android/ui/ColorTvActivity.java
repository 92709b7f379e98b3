package com.valvozo.android.ui;

import android.app.Activity;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: the base of the SDK's screens.
 */
public class ColorTvActivity extends Activity {
}

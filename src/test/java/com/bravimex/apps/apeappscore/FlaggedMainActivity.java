package com.bravimex.apps.apeappscore;

import android.content.res.Resources;

import java.util.HashMap;

/**
 * MainActivity with some of its string settings replaced, so a test can start it as a build with
 * other settings would.
 */
public class FlaggedMainActivity extends MainActivity {
    public static final HashMap<Integer, String> FLAGS = new HashMap<>();
    private Resources flagged;

    @Override
    public Resources getResources() {
        Resources base = super.getResources();
        if (flagged == null) {
            flagged = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public String getString(int id) {
                    String value = FLAGS.get(id);
                    return value != null ? value : super.getString(id);
                }
            };
        }
        return flagged;
    }
}

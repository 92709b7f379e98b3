/*
 * Static activity helpers: one pins the screen to whichever orientation it shows now, and the
 * other opens a link in an external app.
 */
package com.bravimex.apps.library;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.Surface;

public class CommonTasks {

    /**
     * Rotation alone is ambiguous, because a device's natural orientation may be portrait or
     * landscape, so the current width and height decide which fixed orientation matches. For
     * example, ROTATION_90 on a portrait-natural phone reports 1920x1080, width wins, and
     * LANDSCAPE is set; on a landscape-natural tablet the same rotation is taller than wide,
     * giving REVERSE_PORTRAIT.
     */
    public static void lockOrientation(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int height;
        int width;
        // Display.getSize exists only from API 13, so older releases use the deprecated getters.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            height = display.getHeight();
            width = display.getWidth();
        } else {
            Point size = new Point();
            display.getSize(size);
            height = size.y;
            width = size.x;
        }
        switch (rotation) {
            case Surface.ROTATION_90:
                if (width > height)
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case Surface.ROTATION_180:
                if (height > width)
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                else
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case Surface.ROTATION_270:
                if (width > height)
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                else
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                if (height > width)
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * startActivity throws ActivityNotFoundException when no app handles the URI.
     */
    public static void openURL(Activity activity, String theURL) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(theURL));
        activity.startActivity(webIntent);
    }
}

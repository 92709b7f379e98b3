/*
 * Static helpers for coloring activity chrome from hex color strings. removeAlpha turns
 * "#AARRGGBB" into "#RRGGBB". getForegroundDark decides whether text on a background should be
 * dark. darkenColor makes the shade used for the status and navigation bars. The setters combine
 * these to pick a theme style or color the action bar and system bars.
 */
package com.bravimex.apps.library;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class ThemeSetter {
    /**
     * Takes a hex color in RGB and returns a darker version
    **/
    public static String darkenColor(String color) {
        int red;
        int green;
        int blue;

        red = Integer.valueOf(color.substring(1, 3), 16);
        green = Integer.valueOf(color.substring(3, 5), 16);
        blue = Integer.valueOf(color.substring(5, 7), 16);

        //New Values
        red = (red > 20) ? (red - 20) : (0);
        green = (green > 20) ? (green - 20) : (0);
        blue = (blue > 20) ? (blue - 20) : (0);

        String redHex = Integer.toHexString(red);
        String greenHex = Integer.toHexString(green);
        String blueHex = Integer.toHexString(blue);

        String responseColor = "#";
        responseColor += (redHex.length() == 1) ? ("0" + redHex) : (redHex);
        responseColor += (greenHex.length() == 1) ? ("0" + greenHex) : (greenHex);
        responseColor += (blueHex.length() == 1) ? ("0" + blueHex) : (blueHex);
        return responseColor;
    }

    /**
     * Takes a background hex color in RGB or ARGB and returns a foreground
     * hex color in #000000 or #ffffff
     **/
    public static String getForeground(String color) {
        return (getForegroundDark(color) ? ("#000000") : ("#ffffff"));
    }

    /**
     * Takes a background hex color in RGB or ARGB and returns whether the
     * foreground text should be dark.
     **/
    public static boolean getForegroundDark(String color) {
        int red;
        int green;
        int blue;

        boolean darkerColorHas = false;

        if (color == null) {
            return darkerColorHas;
        }

        if (!color.contains("#")) {
            return darkerColorHas;
        }

        if (color.length() == 7 || color.length() == 9) {

            String actualColor = color;
            if (actualColor.length() == 9) {
                actualColor = "#" + actualColor.substring(3);
            }

            red = Integer.valueOf(actualColor.substring(1, 3), 16);
            green = Integer.valueOf(actualColor.substring(3, 5), 16);
            blue = Integer.valueOf(actualColor.substring(5, 7), 16);

            //Sum of the color channels
            int average = red + green + blue;

            darkerColorHas = (average > 382) ? (true) : (false);

        }

        return darkerColorHas;
    }

    public static final String removeAlpha(String color) {
        if (color.length() == 9) {
            // Any length other than 9 is returned unchanged.
            return "#" + color.substring(3);
        } else {
            return color;
        }
    }

    /**
     * The background keeps the original alpha, while the style choice and the darkened bar colors
     * use the RGB part. The style is applied to the action bar's themed context.
     */
    public static final void setActionBar(AppCompatActivity a, String color) {
        String argbColor = color;
        color = removeAlpha(color);

        ActionBar actionBar = a.getSupportActionBar();

        //Background Color Drawable
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(argbColor)));

        if (getForegroundDark(removeAlpha(color))) {
            actionBar.getThemedContext().getTheme().applyStyle(R.style.AppThemeLight, true);
        } else {
            actionBar.getThemedContext().getTheme().applyStyle(R.style.AppTheme, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            a.getWindow().setStatusBarColor(Color.parseColor(darkenColor(color)));
            a.getWindow().setNavigationBarColor(Color.parseColor(darkenColor(color)));
            // On Android M and later, setSystemUiVisibility with the light-status-bar flag or 0
            // replaces every other system UI flag on the decor view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getForegroundDark(color)) {
                    a.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    );
                } else {
                    a.getWindow().getDecorView().setSystemUiVisibility(0);
                }
            }
        }

    }

    public static final void setActionBarNoElevation(AppCompatActivity a, String color) {
        String argbColor = color;
        color = removeAlpha(color);

        ActionBar actionBar = a.getSupportActionBar();

        // Removes the action bar shadow.
        actionBar.setElevation(0);

        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(argbColor)));

        // The title and subtitle are found by their platform id names; when a lookup finds no view
        // it returns null and that view is skipped.
        TextView actionBarTitle = (TextView) a.findViewById(Resources.getSystem()
                .getIdentifier("action_bar_title", "id", "android"));
        if (actionBarTitle != null) {
            actionBarTitle.setTextColor(Color.parseColor(getForeground(color)));
        }

        TextView actionBarSubtitle = (TextView) a.findViewById(Resources.getSystem()
                .getIdentifier("action_bar_subtitle", "id", "android"));
        if (actionBarSubtitle != null) {
            actionBarSubtitle.setTextColor(Color.parseColor(getForeground(color)));
            // The subtitle uses the same foreground color at half opacity.
            actionBarSubtitle.setAlpha(0.5f);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            a.getWindow().setStatusBarColor(Color.parseColor(darkenColor(color)));
            a.getWindow().setNavigationBarColor(Color.parseColor(darkenColor(color)));
        }

    }

    public static final void setNavAndStatusBar(AppCompatActivity a, String color) {
        color = removeAlpha(color);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flags are cleared because a window drawing translucent bars does not
            // show the colors set next.
            a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            a.getWindow().setStatusBarColor(Color.parseColor(darkenColor(color)));
            a.getWindow().setNavigationBarColor(Color.parseColor(darkenColor(color)));
        }

    }

    public static final void setNavBarOnly(AppCompatActivity a, String color) {
        color = removeAlpha(color);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            a.getWindow().setNavigationBarColor(Color.parseColor(darkenColor(color)));
        }

    }

    /**
     * Picks the light or dark app style from the background's brightness. Like the other setTheme
     * helpers it calls Activity.setTheme, which must run before the activity's views are created.
     */
    public static final void setTheme(AppCompatActivity a, String color) {
        color = removeAlpha(color);

        if (getForegroundDark(color)) {
            a.setTheme(R.style.AppThemeLight);
        } else {
            a.setTheme(R.style.AppTheme);
        }
    }

    public static final void setThemeFullscreen(AppCompatActivity a, String color) {
        a.setTheme(R.style.AppThemeFullscreen);

    }

    public static final void setThemeFullscreenTV(AppCompatActivity a, String color) {
        a.setTheme(R.style.AppThemeFullscreenTV);

    }

    public static final void setThemeLight(AppCompatActivity a, String color) {
        color = removeAlpha(color);

        a.setTheme(R.style.AppThemeLight);

    }

    /**
     * Same light/dark choice as setTheme, between the no-shadow styles.
     */
    public static final void setThemeNoShadow(AppCompatActivity a, String color) {
        color = removeAlpha(color);

        if (getForegroundDark(color)) {
            a.setTheme(R.style.AppThemeNoShadowLight);
        } else {
            a.setTheme(R.style.AppThemeNoShadow);
        }
    }

    /**
     * A dark foreground picks AppThemeNoActionbar; otherwise AppThemeNoActionbarDark is used.
     */
    public static final void setThemeNoTitlebar(AppCompatActivity a, String color) {
        color = removeAlpha(color);

        if (getForegroundDark(color)) {
            a.setTheme(R.style.AppThemeNoActionbar);
        } else {
            a.setTheme(R.style.AppThemeNoActionbarDark);
        }
    }

    public static final void setThemeNoTitlebarLight(AppCompatActivity a, String color) {
        color = removeAlpha(color);

        a.setTheme(R.style.AppThemeNoActionbar);
    }

    public static final void setThemeSeethrough(AppCompatActivity a, String color) {
        a.setTheme(R.style.AppThemeSeethrough);

    }

    /**
     * Picks between the light and regular wallpaper styles by background brightness.
     */
    public static final void setThemeTransparent(AppCompatActivity a, String color) {
        color = removeAlpha(color);

        if (getForegroundDark(color)) {
            a.setTheme(R.style.AppThemeWallpaperLight);
        } else {
            a.setTheme(R.style.AppThemeWallpaper);
        }

    }

    public static final void setThemeTransparentNoTitlebar(AppCompatActivity a, String color) {
        a.setTheme(R.style.AppThemeWallpaperFullscreen);

    }
}

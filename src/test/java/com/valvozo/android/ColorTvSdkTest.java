/*
 * Exercises the ad SDK under Robolectric. It covers the init guard, the load-and-show cycle seen
 * through a recording listener, the recommendation screen, the countdown, action-button and
 * featured-unit views, and the locale-independent naming of placements. The SDK keeps its
 * controllers in statics, so state set by one test is visible to later ones. Tests that need a
 * clean start therefore reset or re-init it themselves. Screens started by the SDK are read from
 * the application's started-activity queue and then built with that intent.
 */
package com.valvozo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvozo.android.api.ColorTvError;
import com.valvozo.android.api.ColorTvPlacements;
import com.valvozo.android.api.ColorTvSdk;
import com.valvozo.android.api.controller.ColorTvAdController;
import com.valvozo.android.api.controller.ColorTvRecommendationsController;
import com.valvozo.android.api.listener.ColorTvAdListener;
import com.valvozo.android.model.ActionItem;
import com.valvozo.android.model.AdData;
import com.valvozo.android.ui.AdActivity;
import com.valvozo.android.ui.ContentRecommendationActivity;
import com.valvozo.android.ui.views.ActionButtonView;
import com.valvozo.android.ui.views.CountdownTimerLayout;
import com.valvozo.android.ui.views.FeaturedUnitLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import rep.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class ColorTvSdkTest {

    /** Records what the SDK tells an ad listener. */
    static class RecordingListener implements ColorTvAdListener {
        /**
         * Each callback appends one line, such as "error MainMenu NO_ADS", so a test can check
         * both the order of callbacks and their content.
         */
        final List<String> heard = new ArrayList<>();
        /**
         * Counts onError calls; each one also triggers a reload.
         */
        int reloads;

        @Override public void onError(String placementId, ColorTvError error) {
            heard.add("error " + placementId + " " + error.getErrorCode());
            reloads++;
            // Reloads from inside the error callback, so a load that keeps failing re-enters the
            // controller from its own listener.
            ColorTvSdk.getAdController().load(placementId);
        }

        @Override public void onLoaded(String placementId) {
            heard.add("loaded " + placementId);
        }

        @Override public void onExpired(String placementId) {
            heard.add("expired " + placementId);
        }

        @Override public void onClosed(String placementId, boolean watched) {
            heard.add("closed " + placementId + " " + watched);
        }
    }

    @Test
    public void callsBeforeInitThrowAndAnAdNeverFills() throws Exception {
        // the SDK keeps its state in statics, so this test starts from a fresh, uninitialised SDK
        java.lang.reflect.Field provider = ColorTvSdk.class.getDeclaredField("controllerProvider");
        provider.setAccessible(true);
        provider.set(null, null);
        try {
            ColorTvSdk.getAdController();
            fail("an SDK call before init must throw");
        } catch (IllegalStateException expected) {
            // The exact message is part of the contract checked here.
            assertEquals("SDK is not initialized. Call ColorTvSdk.init() method first.", expected.getMessage());
        }

        ColorTvSdk.init(RuntimeEnvironment.getApplication(), "api-key");
        // Called after init; getAdController only works once init has run.
        ColorTvSdk.onCreate();
        ColorTvAdController ads = ColorTvSdk.getAdController();
        RecordingListener listener = new RecordingListener();
        ads.registerListener(listener);
        ads.load(ColorTvPlacements.MAIN_MENU);
        // The looper is idled twice before checking. After that the listener must have seen
        // exactly one error and made exactly one reload, no more.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        assertEquals(1, listener.reloads);
        // The MAIN_MENU constant is reported by its remote name "MainMenu", with the error code
        // NO_ADS.
        assertEquals("error MainMenu NO_ADS", listener.heard.get(0));

        ads.show(ColorTvPlacements.MAIN_MENU);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
        // With no ad loaded the screen finishes during create, and the listener's last line must
        // then be a close with watched false.
        Activity screen = Robolectric.buildActivity(AdActivity.class, started).create().get();
        assertTrue(screen.isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals("closed MainMenu false", listener.heard.get(listener.heard.size() - 1));

        // The tracking calls, including one with a null player, are only required to run without
        // throwing.
        ColorTvSdk.getVideoTrackingController().reportVideoTrackingEvent("video-1", "VideoStart", 0);
        ColorTvSdk.getVideoTrackingController().setVideoIdForPlayerTracking("video-1");
        ColorTvSdk.getVideoTrackingController().setExoPlayerToTrackVideo(null);
        ColorTvSdk.onDestroy();
    }

    @Test
    public void recommendationCenterClosesWithoutDataAndUpNextIsAFragment() {
        ColorTvSdk.init(RuntimeEnvironment.getApplication(), "api-key");
        ColorTvRecommendationsController recommendations = ColorTvSdk.getRecommendationsController();
        // An up-next fragment is expected even though no recommendation data exists.
        assertNotNull(recommendations.getUpNextFragment(ColorTvPlacements.BETWEEN_LEVELS));

        recommendations.showRecommendationCenter(ColorTvPlacements.BETWEEN_LEVELS);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContentRecommendationActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ContentRecommendationActivity.class, started).create().get();
        // Like the ad screen, the recommendation screen finishes at once when it has nothing to
        // show.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void countdownCountsDownAndShowsItsClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view needs its size attribute, so a one-entry attribute set supplies it.
        CountdownTimerLayout timer = new CountdownTimerLayout(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.size, "s").build());
        TextView text = timer.findViewById(R.id.ctv_tvTimer);
        // A total of 5000 ms shows "5". Progress 3200 shows "4", and progress 0 still shows "1"
        // rather than "0".
        timer.setTotalMillis(5000);
        assertEquals("5", text.getText().toString());
        timer.setProgress(3200);
        assertEquals("4", text.getText().toString());
        timer.setProgress(0);
        assertEquals("1", text.getText().toString());
        timer.showClose();
        assertEquals(View.VISIBLE, timer.findViewById(R.id.ctv_ivClose).getVisibility());
        // The close button replaces the number; the number is not shown next to it.
        assertEquals(View.GONE, text.getVisibility());
        // hidden and shown again after the countdown ended, it still offers the close button
        timer.hideAll();
        timer.showAll();
        assertEquals(View.VISIBLE, timer.findViewById(R.id.ctv_ivClose).getVisibility());
        assertEquals(View.GONE, text.getVisibility());
    }

    @Test
    public void placementNamesDoNotDependOnTheLocale() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        // toRemoteName is private and static, so it is reached through reflection with a null
        // target.
        java.lang.reflect.Method toRemoteName = com.valvozo.android.api.ColorTvPlacements.class.getDeclaredMethod("toRemoteName", String.class);
        toRemoteName.setAccessible(true);
        try {
            // Under the Turkish locale, lower-casing "I" gives a dotless "ı". Default-locale case
            // mapping would turn "MAIN_MENU" into something other than "MainMenu".
            java.util.Locale.setDefault(new java.util.Locale("tr", "TR"));
            assertEquals("MainMenu", toRemoteName.invoke(null, "MAIN_MENU"));
        } finally {
            // Restores the JVM-wide default so other tests keep their original locale.
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void actionButtonBindsTextAndIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionButtonView button = new ActionButtonView(activity);
        button.setBackgroundColor(Color.WHITE);
        // The MAIL kind must select the mail icon, and the label must appear as the button text.
        button.setActionButtonWithoutMoving(new ActionItem("Write us", 10, 20, Color.BLUE, Color.WHITE, ActionItem.Kind.MAIL));
        assertEquals("Write us", ((TextView) button.findViewById(R.id.ctv_tvActionText)).getText().toString());
        ImageView icon = button.findViewById(R.id.ctv_ivActionIcon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.color_tv_icon_mail, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(button.hasAction());
    }

    @Test
    public void featuredUnitShowsItsImageAndButton() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File image = File.createTempFile("featured", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 4×4 PNG on disk lets the image loader decode an actual bitmap from a file
            // URL.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FeaturedUnitLayout unit = new FeaturedUnitLayout(activity);
        activity.setContentView(unit);
        boolean[] loaded = {false};
        ActionItem action = new ActionItem("Install", 5, 5, Color.GREEN, Color.BLACK, ActionItem.Kind.LINK);
        // The callback flags success, so the test can tell a loaded image from a view that merely
        // has a drawable.
        unit.show(new AdData.AdItem(action, "file://" + image.getPath(), "Game"), new ImageLoader.ImageLoadCallback() {
            @Override public void onLoaded() { loaded[0] = true; }
            @Override public void onFailed() { }
        });
        // Runs the main looper with the clock advanced by 2 s, so delayed posts from loading the
        // image get to run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        ImageView featured = unit.findViewById(R.id.ctv_ivFeaturedAd);
        assertTrue(featured.getDrawable() instanceof BitmapDrawable);
        assertTrue(loaded[0]);
        ActionButtonView button = unit.findViewById(R.id.ctv_btnAction);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The button text joins the action label and the item's title with a space: "Install" and
        // "Game" become "Install Game".
        assertEquals("Install Game", ((TextView) button.findViewById(R.id.ctv_tvActionText)).getText().toString());
    }
}

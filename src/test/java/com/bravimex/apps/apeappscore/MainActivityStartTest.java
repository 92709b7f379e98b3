package com.bravimex.apps.apeappscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import unnamed.WebAppBridge;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startLoadsThePackagedPageAndHandsItTheBridge() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        ShadowWebView webView = Shadows.shadowOf(activity.webView);

        assertEquals("file:///android_asset/packaged/index.html", webView.getLastLoadedUrl());
        assertTrue(webView.getJavascriptInterface("Android") instanceof WebAppBridge);

        controller.start().resume();
        assertEquals("javascript:window.dispatchEvent(new Event('focus'));", webView.getLastLoadedUrl());
        controller.pause();
        assertEquals("javascript:window.dispatchEvent(new Event('blur'));", webView.getLastLoadedUrl());
    }
}

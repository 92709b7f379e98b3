/*
 * Robolectric tests that start MainActivity, or FlaggedMainActivity with string settings replaced
 * through FLAGS, and check what the activity gives its WebView. They cover the start URL, the
 * "Android" bridge and web settings, launch fields, back handling, gamepad routing, file chooser
 * and permission answers, the review request and the all-files access request. Most checks read
 * Robolectric shadows, such as the last loaded URL or the next activity started for a result.
 * FLAGS is static, so clearFlags empties it after each test.
 */
package com.bravimex.apps.apeappscore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bravimex.apps.filebrowser.R;
import com.bravimex.apps.library.LaunchFileHelperTest.NamedFileProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import unnamed.WebAppBridge;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    /** Records what the activity hands to its WebView. */
    static class RecordingWebView extends WebView {
        /**
         * Keeps events in arrival order, so a test can check both which events came and their
         * sequence.
         */
        final ArrayList<Object> received = new ArrayList<>();

        RecordingWebView(android.content.Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            received.add(event);
            return true;
        }

        @Override
        public boolean onGenericMotionEvent(MotionEvent event) {
            received.add(event);
            return true;
        }
    }

    @After
    public void clearFlags() {
        // Without clearing, a flag set in one test would change every FlaggedMainActivity started
        // in later tests.
        FlaggedMainActivity.FLAGS.clear();
    }

    private static MainActivity start(Intent intent) {
        // Only create runs, which is enough for the launch fields the tests read.
        return Robolectric.buildActivity(MainActivity.class, intent).create().get();
    }

    private static String lastUrl(MainActivity activity) {
        return Shadows.shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void startLoadsThePackagedPageAndHandsItTheBridge() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        ShadowWebView webView = Shadows.shadowOf(activity.webView);

        // With neither remote_host nor serve_local set, the page comes from the packaged assets
        // through a file URL.
        assertEquals("file:///android_asset/packaged/index.html", webView.getLastLoadedUrl());
        assertTrue(webView.getJavascriptInterface("Android") instanceof WebAppBridge);
        // the page with the bridge reads no other files or origins and loads no mixed content
        WebSettings settings = activity.webView.getSettings();
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());

        // resume and pause each load a javascript: URL that fires focus or blur on window, so the
        // last loaded URL follows the lifecycle.
        controller.start().resume();
        assertEquals("javascript:window.dispatchEvent(new Event('focus'));", webView.getLastLoadedUrl());
        controller.pause();
        assertEquals("javascript:window.dispatchEvent(new Event('blur'));", webView.getLastLoadedUrl());
    }

    @Test
    public void remoteHostAndLocalServingPickTheStartUrl() throws Exception {
        FlaggedMainActivity.FLAGS.put(R.string.remote_host, "https://app.example/");
        MainActivity remote = Robolectric.buildActivity(FlaggedMainActivity.class).create().get();
        assertEquals("https://app.example/", lastUrl(remote));

        // remote_host is still set when serve_local is added, and serve_local takes precedence:
        // the start URL moves to the assets host.
        FlaggedMainActivity.FLAGS.put(R.string.serve_local, "1");
        MainActivity local = Robolectric.buildActivity(FlaggedMainActivity.class).create().get();
        String url = lastUrl(local);
        assertEquals("https://appassets.androidplatform.net/packaged/index.html", url);

        // the web host answers that URL from the packaged assets
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        WebResourceResponse response = Shadows.shadowOf(local.webView).getWebViewClient().shouldInterceptRequest(local.webView, request);
        assertEquals("text/html", response.getMimeType());
        byte[] expected;
        try (java.io.InputStream in = local.getAssets().open("packaged/index.html")) {
            expected = in.readAllBytes();
        }
        // The response must carry the asset's exact bytes, read straight from the asset manager
        // for comparison.
        assertArrayEquals(expected, response.getData().readAllBytes());
    }

    @Test
    public void launchIntentsSetThePathUrlOrFile() throws Exception {
        Intent pathIntent = new Intent(Intent.ACTION_MAIN).putExtra("launch_path", "docs/a.txt");
        // The launch_path extra is stored with its name in front, as "launch_path=docs/a.txt".
        assertEquals("launch_path=docs/a.txt", start(pathIntent).launchPath);

        Intent both = new Intent(Intent.ACTION_MAIN).putExtra("launch_path", "docs/a.txt").putExtra("wac_shortcut_intent", "game=2");
        // When both extras are present, launchPath takes wac_shortcut_intent's value alone.
        assertEquals("game=2", start(both).launchPath);

        MainActivity web = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/page?x=1")));
        assertEquals("https://example.org/page?x=1", web.launchUrl);
        // A web URI is only recorded as launchUrl, and no file is opened for it.
        assertNull(web.openedFile);

        File local = File.createTempFile("launched", ".txt");
        MainActivity file = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(local)));
        // A file: URI is used in place rather than copied, so openedFile keeps the temp file's own
        // path.
        assertEquals(local.getPath(), file.openedFile.getPath());
    }

    @Test
    public void contentLaunchIsCopiedIntoTheCacheAndAnEscapingNameIsRefused() throws Exception {
        // NamedFileProvider is driven by its static served and displayName fields, which this test
        // changes between launches.
        Robolectric.setupContentProvider(NamedFileProvider.class, "test.launch");
        NamedFileProvider.served = File.createTempFile("served", ".bin");
        Files.write(NamedFileProvider.served.toPath(), "shared bytes".getBytes());
        Uri uri = Uri.parse("content://test.launch/item/1");

        NamedFileProvider.displayName = "report.txt";
        MainActivity copied = start(new Intent(Intent.ACTION_VIEW, uri));
        // The display name becomes the cache file's name, and the copied bytes must equal the
        // served file's bytes.
        assertEquals(new File(copied.getCacheDir(), "report.txt").getCanonicalPath(), copied.openedFile.getCanonicalPath());
        assertEquals("shared bytes", new String(Files.readAllBytes(copied.openedFile.toPath())));

        // ".." as a display name would resolve to the cache folder's parent, and the launch leaves
        // openedFile null instead.
        NamedFileProvider.displayName = "..";
        MainActivity refused = start(new Intent(Intent.ACTION_VIEW, uri));
        assertNull(refused.openedFile);
    }

    @Test
    public void backRunsThePageHandlerOrClosesTheActivity() {
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no page handler registered, back finishes the activity.
        plain.onBackPressed();
        assertTrue(plain.isFinishing());

        MainActivity handled = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebAppBridge bridge = (WebAppBridge) Shadows.shadowOf(handled.webView).getJavascriptInterface("Android");
        // Once the page registers a handler name, back calls it as javascript:goBack() and the
        // activity stays open.
        bridge.setOnBackHandler("goBack");
        handled.onBackPressed();
        assertEquals("javascript:goBack()", lastUrl(handled));
        assertFalse(handled.isFinishing());
    }

    @Test
    public void gamepadInputGoesToThePageFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordingWebView recorder = new RecordingWebView(activity);
        // The recorder is swapped in after setup, so only events the activity forwards from this
        // point are recorded.
        activity.webView = recorder;

        KeyEvent button = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 0, 0, 0, InputDevice.SOURCE_GAMEPAD);
        assertTrue(activity.dispatchKeyEvent(button));
        KeyEvent letter = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Q, 0, 0, 0, 0, 0, InputDevice.SOURCE_KEYBOARD);
        // The keyboard letter is not forwarded, as the final count of 2 shows: only the button and
        // the stick move reach the WebView.
        activity.dispatchKeyEvent(letter);

        MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0);
        stick.setSource(InputDevice.SOURCE_JOYSTICK);
        assertTrue(activity.onGenericMotionEvent(stick));

        assertEquals(2, recorder.received.size());
        assertTrue(recorder.received.get(0) == button && recorder.received.get(1) == stick);
    }

    @Test
    public void cancelledFileChooserAnswersThePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Arrays let the lambdas below store results. answer starts as an empty array, so a null
        // afterwards proves the callback delivered null.
        Uri[][] answer = {new Uri[0]};
        boolean[] answered = {false};
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        Shadows.shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, value -> {
            answered[0] = true;
            answer[0] = value;
        }, params);

        ShadowActivity.IntentForResult picker = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // A cancelled picker still answers the callback, and with null rather than an empty array.
        Shadows.shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);

        assertTrue(answered[0]);
        assertNull(answer[0]);

        // a picked file that cannot be read answers the page the same way
        answered[0] = false;
        answer[0] = new Uri[0];
        Shadows.shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, value -> {
            answered[0] = true;
            answer[0] = value;
        }, params);
        picker = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // No provider has this authority, so reading the picked file fails and the page again
        // receives null.
        Shadows.shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://no.such.provider/gone.png")));
        assertTrue(answered[0]);
        assertNull(answer[0]);
    }

    @Test
    public void pagePermissionsFollowTheUsersAnswer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebChromeClient chrome = Shadows.shadowOf(activity.webView).getWebChromeClient();
        String location = Manifest.permission.ACCESS_FINE_LOCATION;
        ArrayList<Boolean> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);

        // The prompt is held until the system permission result arrives; meanwhile the activity
        // requests fine location.
        chrome.onGeolocationPermissionsShowPrompt("https://maps.example", callback);
        assertTrue(answers.isEmpty());
        assertEquals(location, Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A result with code 242 answers the waiting location prompt, and a denial gives allow
        // false.
        activity.onRequestPermissionsResult(242, new String[]{location}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(java.util.List.of(false), answers);

        // a camera request the user refuses is denied to the page
        ArrayList<String> cameraAnswers = new ArrayList<>();
        PermissionRequest camera = new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("https://cam.example"); }
            public String[] getResources() { return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { cameraAnswers.add("grant"); }
            public void deny() { cameraAnswers.add("deny"); }
        };
        chrome.onPermissionRequest(camera);
        assertTrue(cameraAnswers.isEmpty());
        // A denied CAMERA result with code 243 makes the activity call deny on the waiting page
        // request.
        activity.onRequestPermissionsResult(243, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(java.util.List.of("deny"), cameraAnswers);

        // denied before: the page is refused at once, for location and for the camera
        Shadows.shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(location, true);
        chrome.onGeolocationPermissionsShowPrompt("https://maps.example", callback);
        assertEquals(java.util.List.of(false, false), answers);
        Shadows.shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        chrome.onPermissionRequest(camera);
        assertEquals(java.util.List.of("deny", "deny"), cameraAnswers);

        // A granted permission is allowed at once, even though the rationale flag for location is
        // still set.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(location);
        chrome.onGeolocationPermissionsShowPrompt("https://maps.example", callback);
        assertEquals(java.util.List.of(false, false, true), answers);
    }

    @Test
    public void rateRequestEndsWithoutAReview() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebAppBridge bridge = (WebAppBridge) Shadows.shadowOf(activity.webView).getJavascriptInterface("Android");
        // The review flow completes on the main looper, so the looper is idled before
        // billingListener.first is checked.
        bridge.presentGplayRateWindow();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.billingListener.first instanceof unnamed.ReviewClient);
    }

    @Test
    public void rawFilesystemAccessAsksForAllFilesAccess() {
        // An external storage dir plus an errored MANAGE_EXTERNAL_STORAGE app op leaves all-files
        // access ungranted when the activity starts.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("external");
        android.app.AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(android.app.AppOpsManager.class);
        Shadows.shadowOf(appOps).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        FlaggedMainActivity.FLAGS.put(R.string.raw_filesystem_access, "1");
        MainActivity activity = Robolectric.buildActivity(FlaggedMainActivity.class).create().get();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", asked.intent.getAction());
        // The settings screen must be started for a result with request code 2296 and a package:
        // data URI for this app.
        assertEquals(2296, asked.requestCode);
        assertEquals("package:" + activity.getPackageName(), asked.intent.getDataString());
    }
}

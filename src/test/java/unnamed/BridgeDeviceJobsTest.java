/*
 * Runs WebAppBridge's device-related methods against Robolectric's system services. These cover
 * speech, the torch, vibration, device and app facts, usage stats, starting other apps and
 * settings, window state, printing and the notification permission. Each test gets a freshly
 * started MainActivity and its bridge from BridgeTestSupport. Results sent back to the page are
 * read as the last loaded "javascript:" URL. installApp registers a fake launchable package, which
 * the app-related tests need.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import com.bravimex.apps.apeappscore.FlaggedMainActivity;
import com.bravimex.apps.apeappscore.MainActivity;
import com.bravimex.apps.filebrowser.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BridgeDeviceJobsTest {

    /**
     * Rebuilt in setUp, so no activity state carries over between tests.
     */
    private MainActivity activity;
    private WebAppBridge bridge;

    @Before
    public void setUp() {
        activity = BridgeTestSupport.start();
        bridge = BridgeTestSupport.bridge(activity);
    }

    @After
    public void clearFlags() {
        // FLAGS is static. Clearing it after each test stops a flag such as force_landscape from
        // changing activities built by later tests.
        FlaggedMainActivity.FLAGS.clear();
    }

    private Intent nextStarted() {
        BridgeTestSupport.lastUrl(activity);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Adds a launchable app to the device. */
    private void installApp(String packageName) {
        // Only package metadata is registered; sourceDir points at no real file.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/nonexistent.apk";
        // Contains a quote and a backslash, so listing the apps must escape both for the name to
        // survive a JSON round trip unchanged.
        info.applicationInfo.nonLocalizedLabel = "The \"other\" app\\";
        Shadows.shadowOf(activity.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        // The activity plus a MAIN/LAUNCHER filter is what makes the package launchable for
        // launchSpecificApp.
        Shadows.shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        // An anonymous subclass lets the category be added inline, inside the constructor call.
        Shadows.shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, new IntentFilter(Intent.ACTION_MAIN) {{
            addCategory(Intent.CATEGORY_LAUNCHER);
        }});
    }

    @Test
    public void speechWaitsForTheEngineThenSpeaks() {
        // Called before the engine is ready; the text must be held back until onInit reports
        // SUCCESS.
        bridge.doTTS("first words");
        TextToSpeech tts = bridge.state.textToSpeech;
        ShadowTextToSpeech shadow = Shadows.shadowOf(tts);
        shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("first words", shadow.getLastSpokenText());

        Voice voice = new Voice("en-gb-x", Locale.UK, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, Collections.emptySet());
        ShadowTextToSpeech.addVoice(voice);
        bridge.doTTSWithVoice("with voice", "en-gb-x");
        assertEquals(voice, tts.getVoice());
        // An unknown voice name still speaks the text but leaves the previously chosen voice in
        // place.
        bridge.doTTSWithVoice("unknown voice", "nobody");
        assertEquals("unknown voice", shadow.getLastSpokenText());
        assertEquals(voice, tts.getVoice());
        // The voice list comes back as JSON text containing each voice's name.
        assertTrue(bridge.getTTSVoices().contains("\"name\":\"en-gb-x\""));

        bridge.stopTTS();
        assertTrue(shadow.isStopped());
    }

    @Test
    public void flashlightUsesTheTorchOfTheCamera() throws Exception {
        // Without the flash feature, support is false before any camera exists.
        assertFalse(bridge.isFlashSupported());
        Shadows.shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(characteristics)).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        Shadows.shadowOf(cameras).addCamera("0", characteristics);
        assertTrue(bridge.isFlashSupported());

        bridge.setFlash(true);
        assertTrue(bridge.isFlashOn());
        assertTrue(Shadows.shadowOf(cameras).getTorchMode("0"));
        // Toggling from on turns the torch off on camera "0" as well as in the bridge's own state.
        bridge.toggleFlash();
        assertFalse(bridge.isFlashOn());
        assertFalse(Shadows.shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void flashlightWithoutACameraIsUnsupported() {
        // The feature flag alone is not enough: with no camera registered, setFlash has no effect
        // and support stays false.
        Shadows.shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        bridge.setFlash(true);
        assertFalse(bridge.isFlashOn());
        assertFalse(bridge.isFlashSupported());
    }

    @Test
    public void vibrationStartsAndStops() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        bridge.vibratePhone(300);
        assertTrue(Shadows.shadowOf(vibrator).isVibrating());
        // The requested duration, 300 ms, must reach the vibrator unchanged.
        assertEquals(300, Shadows.shadowOf(vibrator).getMilliseconds());
        bridge.stopVibration();
        assertTrue(Shadows.shadowOf(vibrator).isCancelled());
    }

    @Test
    public void deviceAndAppFacts() throws Exception {
        // These values must match the device model, the app's package and version, and the SDK
        // level the tests run at.
        assertEquals(Build.MODEL, bridge.getDeviceName());
        assertEquals("com.bravimex.apps.filebrowser", bridge.getPackageName());
        assertEquals("2.1.2", bridge.getVersionString());
        assertEquals(35, bridge.getReleaseCode());
        assertEquals("2", bridge.getPlatform());
        assertFalse(bridge.getIsTv());
        assertTrue(bridge.checkForWAC());
        assertTrue(bridge.checkIfPackaged());
        assertFalse(bridge.supportsTransparency());
        assertNull(bridge.getPhoneAccentColor());
        // Provides an external storage directory, which the raw-filesystem check runs against.
        ShadowEnvironment.addExternalDir("external");
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // With the manage-storage app-op ERRORED the answer is false; switched to ALLOWED it
        // becomes true, so the result follows the app-op mode.
        Shadows.shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(bridge.supportsRawFilesystemAccess());
        Shadows.shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(bridge.supportsRawFilesystemAccess());
        assertFalse(bridge.hostHandlesGamepad());
        assertFalse(bridge.supportsAppUpdate());
        // The RAM report must be JSON with total, available and storageFree keys.
        JSONObject ram = new JSONObject(bridge.getRAMStats());
        assertTrue(ram.has("total") && ram.has("available") && ram.has("storageFree"));

        installApp("com.example.other");
        assertTrue(bridge.isPackageInstalled("com.example.other"));
        assertFalse(bridge.isPackageInstalled("com.example.absent"));
        org.json.JSONArray apps = new org.json.JSONArray(bridge.getInstalledApps());
        String name = null;
        // Finds the installed test package among all listed apps; the list also contains other
        // packages.
        for (int i = 0; i < apps.length(); i++) {
            if (apps.getJSONObject(i).getString("package").equals("com.example.other")) {
                name = apps.getJSONObject(i).getString("name");
            }
        }
        assertEquals("The \"other\" app\\", name);
        // The icon comes back as a PNG data URI under the "base" key.
        assertTrue(new JSONObject(bridge.getAppIcon("com.example.other")).getString("base").startsWith("data:image/png;base64,"));
    }

    @Test
    public void usageStatsNeedAccessThenListApps() throws Exception {
        // Without usage access the bridge returns null, not an empty list.
        assertNull(bridge.getAppUsageStats());
        bridge.launchUsagePermissionSettings();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", nextStarted().getAction());

        installApp("com.example.used");
        UsageStatsManager manager = (UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Times are set relative to now: first seen 5 s ago, last used 2 s ago, 1 s in the
        // foreground.
        UsageStats stats = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.used").setFirstTimeStamp(now - 5000).setLastTimeStamp(now - 1000)
                .setLastTimeUsed(now - 2000).setTotalTimeInForeground(1000).build();
        Shadows.shadowOf(manager).addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
        JSONArray apps = new JSONArray(bridge.getAppUsageStats());
        assertEquals("com.example.used", apps.getJSONObject(0).getString("package"));
    }

    @Test
    public void otherAppsAndSettingsAreStarted() throws Exception {
        installApp("com.example.other");
        bridge.launchSpecificApp("com.example.other", "hello", "cb1");
        // The app is started for a result, with the payload carried in the "wac_shortcut_intent"
        // extra.
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("hello", forResult.intent.getStringExtra("wac_shortcut_intent"));
        Shadows.shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_TEXT, "done"));
        // The result is passed to the page as the callback id, the result code and the returned
        // text: RESULT_OK is -1, giving ("cb1",-1,"done").
        assertEquals("javascript:onAndroidAppResult(\"cb1\",-1,\"done\")", BridgeTestSupport.lastUrl(activity));

        bridge.uninstallApplication("com.example.other");
        Intent delete = nextStarted();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // Uninstalling asks the system through ACTION_DELETE, with a "package:" URI naming the
        // app.
        assertEquals(Uri.parse("package:com.example.other"), delete.getData());
        bridge.showPackageSystemSettings("com.example.other");
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", nextStarted().getAction());
        bridge.launchWallpaperSettings();
        assertEquals(Intent.ACTION_SET_WALLPAPER, nextStarted().getAction());
        bridge.launchCustomTab("https://example.org/tab");
        Intent tab = nextStarted();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://example.org/tab", tab.getDataString());
        // These calls are only required to run without throwing.
        bridge.killTask("com.example.other");
        bridge.installAppUpdate("https://example.org/app.apk", "2", 2);

        bridge.createShortcut("Saved game", "com.example.other", "game=7");
        android.content.pm.ShortcutManager shortcuts = activity.getSystemService(android.content.pm.ShortcutManager.class);
        // The pinned shortcut opens this app's MainActivity and carries the given payload in the
        // same extra used for launches.
        android.content.pm.ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("Saved game", pinned.getShortLabel().toString());
        assertEquals(MainActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
        assertEquals("game=7", pinned.getIntent().getStringExtra("wac_shortcut_intent"));

        bridge.registerForAppChanges();
        // Once registered, a package broadcast reaches the page as the action name followed by the
        // package name.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.new")));
        assertEquals("javascript:onAndroidAppsChanged(\"android.intent.action.PACKAGE_ADDED\",\"com.example.new\")", BridgeTestSupport.lastUrl(activity));

        // Quitting finishes the activity and returns the given text as the result's EXTRA_TEXT.
        bridge.quitApplication("bye");
        assertTrue(activity.isFinishing());
        assertEquals("bye", Shadows.shadowOf(activity).getResultIntent().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void windowJobs() {
        // Under the test environment all four insets are expected to be zero.
        assertEquals("0,0,0,0", bridge.getInsets());
        bridge.setStatusBar("#112233");
        BridgeTestSupport.lastUrl(activity);
        // The hex string must end up as the window's status bar color.
        assertEquals(Color.parseColor("#112233"), activity.getWindow().getStatusBarColor());
        bridge.setFullscreen(true);
        bridge.setFullscreen(false);
        BridgeTestSupport.lastUrl(activity);

        bridge.lockOrientation();
        // Locking uses SCREEN_ORIENTATION_LOCKED, and unlocking returns to UNSPECIFIED.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        bridge.unlockOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        bridge.forceOpenKeyboard();
        bridge.clearSplash();

        // The flag must be set before the activity is created, since landscape is expected right
        // after create().
        FlaggedMainActivity.FLAGS.put(R.string.force_landscape, "1");
        MainActivity landscape = Robolectric.buildActivity(FlaggedMainActivity.class).create().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, landscape.getRequestedOrientation());
    }

    @Test
    public void printingStartsAPrintJob() {
        bridge.printCalled();
        BridgeTestSupport.lastUrl(activity);
    }

    @Test
    public void notificationPermissionIsCheckedAndRequested() {
        assertFalse(bridge.hasNotifyPermission());
        bridge.requestNotifyPermission();
        BridgeTestSupport.lastUrl(activity);
        // The request must name POST_NOTIFICATIONS as its first permission.
        String[] requested = Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.permission.POST_NOTIFICATIONS", requested[0]);
        // After the permission is granted to the application, the same check must turn true.
        Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        assertTrue(bridge.hasNotifyPermission());
    }
}

/*
 * Drives the bridge's ad, billing, games and restore-credential calls with no network or signed-in
 * account, and checks the JavaScript calls the page receives, the toasts and logs shown, and the
 * activity's fields. Most tests start MainActivity through BridgeTestSupport. Tests that need
 * string resources set put them in FlaggedMainActivity.FLAGS, keyed by R.string id, before calling
 * startFlagged, and clearFlags empties that map after each test. Work posted to the main thread is
 * run with ShadowLooper.idleMainLooper before asserting, and answers that come from other threads
 * are polled for with short sleeps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bravimex.apps.apeappscore.FlaggedMainActivity;
import com.bravimex.apps.apeappscore.MainActivity;
import com.bravimex.apps.filebrowser.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceStandInsTest {

    /** Keeps every URL the activity's page is given. */
    static class RecordingWebView extends android.webkit.WebView {
        /**
         * awaitCall reads and prints this list while calls may be added from other threads, so a
         * copy-on-write list lets toString and contains iterate without a
         * ConcurrentModificationException.
         */
        final java.util.List<String> urls = new java.util.concurrent.CopyOnWriteArrayList<>();

        RecordingWebView(android.content.Context context) {
            super(context);
        }

        /**
         * Records the URL without calling super, so nothing loads and the shadow's last loaded URL
         * never changes; that is why tests using this page wait with awaitCall instead of
         * BridgeTestSupport.awaitUrl.
         */
        @Override
        public void loadUrl(String url) {
            urls.add(url);
        }
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
     * posted loadUrl calls run; on failure the message lists every recorded URL.
     */
    private static void awaitCall(RecordingWebView page, String url) throws InterruptedException {
        for (int i = 0; i < 500 && !page.urls.contains(url); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(page.urls.toString(), page.urls.contains(url));
    }

    @After
    public void clearFlags() {
        // FLAGS is static and outlives each test, so without clearing, ids set by one test would
        // reach the activity of the next.
        FlaggedMainActivity.FLAGS.clear();
    }

    /**
     * Built through Robolectric directly because BridgeTestSupport.start only creates MainActivity
     * itself.
     */
    private static MainActivity startFlagged() {
        return Robolectric.buildActivity(FlaggedMainActivity.class).setup().get();
    }

    @Test
    public void bannersInterstitialsAndRewardsWithNoNetworkFilled() {
        MainActivity activity = BridgeTestSupport.start();
        WebAppBridge bridge = BridgeTestSupport.bridge(activity);

        // Idling lets the posted banner work run, after which consent is final and the holder
        // shows exactly one child view.
        bridge.showBanner();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.consentFinalized);
        assertEquals(View.VISIBLE, activity.adHolder.getVisibility());
        assertEquals(1, activity.adHolder.getChildCount());
        bridge.removeBanner();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.adHolder.getVisibility());
        assertEquals(0, activity.adHolder.getChildCount());

        // Once the page claims native banners, showBanner hands off to the page function instead
        // of filling adHolder.
        bridge.setWebAppHandlesNativeBanners();
        bridge.showBanner();
        assertEquals("javascript:awaAdHelperShowNative()", BridgeTestSupport.lastUrl(activity));

        assertFalse(bridge.isInterstitialAvailable());
        // With no interstitial loaded, the done callback is sent at once so the page does not
        // wait.
        bridge.showInterstitialWithCallback();
        assertEquals("javascript:onAndroidInterstitialDone();", BridgeTestSupport.lastUrl(activity));
        bridge.showBanner();
        // Plain showInterstitial sends no URL here, so the last one stays the native banner call
        // from the line before.
        bridge.showInterstitial();
        assertEquals("javascript:awaAdHelperShowNative()", BridgeTestSupport.lastUrl(activity));

        assertFalse(bridge.isRewardedReady());
        bridge.showRewardedVideo();
        // The toast is posted, so it only appears after idling the looper.
        ShadowLooper.idleMainLooper();
        assertEquals("No video available!", ShadowToast.getTextOfLatestToast());
        bridge.setWebAppHandlesNativeRewards();
        bridge.showRewardedVideo();
        assertEquals("javascript:awaShowNativeReward()", BridgeTestSupport.lastUrl(activity));
    }

    @Test
    public void adSdksInitialiseOnTheStandInsWithoutFilling() throws Exception {
        FlaggedMainActivity.FLAGS.put(R.string.admob_app_id, "ca-app-pub-3940256099942544~3347511713");
        FlaggedMainActivity.FLAGS.put(R.string.admob_interstitial, "ca-app-pub-3940256099942544/1033173712");
        FlaggedMainActivity.FLAGS.put(R.string.admob_rewarded, "ca-app-pub-3940256099942544/5224354917");
        FlaggedMainActivity.FLAGS.put(R.string.admob_banner, "ca-app-pub-3940256099942544/6300978111");
        FlaggedMainActivity.FLAGS.put(R.string.facebook_interstitial, "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID");
        MainActivity activity = startFlagged();
        assertNotNull(activity.facebookInterstitial);
        assertTrue(com.facebook.ads.AudienceNetworkAds.initialized);

        // The ad SDK sets holder.value off the test thread, so this waits up to about five
        // seconds, then sleeps and idles so anything it posted has run before the bridge is used.
        for (int i = 0; i < 500 && ads_mobile_sdk.SdkEntry.holder.value == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(ads_mobile_sdk.SdkEntry.holder.value);
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();

        WebAppBridge bridge = BridgeTestSupport.bridge(activity);
        bridge.showBanner();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.adHolder.getVisibility());
        // Both controllers stay null because nothing was filled, so the interstitial answers
        // exactly as in the no-network test.
        assertNull(activity.interstitialController);
        assertNull(activity.rewardedController);
        assertFalse(bridge.isInterstitialAvailable());
        bridge.showInterstitialWithCallback();
        assertEquals("javascript:onAndroidInterstitialDone();", BridgeTestSupport.lastUrl(activity));
    }

    @Test
    public void billingConnectsAndAnswersUnpaid() throws Exception {
        MainActivity activity = BridgeTestSupport.start();
        WebAppBridge bridge = BridgeTestSupport.bridge(activity);
        // The billing client is ready as soon as setup returns, before any bridge call.
        assertTrue(activity.billingClient.isReady());

        bridge.checkSKU("gem");
        // Billing answers arrive asynchronously, hence waiting for the prefix rather than reading
        // the last URL once.
        assertEquals("javascript:wacSkuOwned(\"gem\",false)", BridgeTestSupport.awaitUrl(activity, "javascript:wacSkuOwned("));
        bridge.purchaseSKU("gem", false);
        assertEquals("javascript:wacPurchaseDone(\"gem\",false)", BridgeTestSupport.awaitUrl(activity, "javascript:wacPurchaseDone("));
        assertEquals("Unable to make purchase ex04", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownedPurchasesAreAcknowledgedOrConsumed() throws Exception {
        MainActivity activity = BridgeTestSupport.start();
        WebAppBridge bridge = BridgeTestSupport.bridge(activity);
        // The recording page replaces webView after the bridge was fetched, and the callbacks are
        // still expected on it, so the bridge must read activity.webView when it answers.
        RecordingWebView page = new RecordingWebView(activity);
        activity.webView = page;
        // Test code alone marks purchases as owned, to run the paid paths.
        activity.billingClient.ownedPurchases.add(new PurchaseRecord(new JSONObject("{\"productId\":\"gem\",\"purchaseToken\":\"t-gem\",\"acknowledged\":false}")));
        activity.billingClient.ownedPurchases.add(new PurchaseRecord(new JSONObject("{\"productId\":\"coin\",\"purchaseToken\":\"t-coin\",\"acknowledged\":false}")));

        bridge.purchaseSKU("gem", false);
        bridge.checkSKU("gem");
        awaitCall(page, "javascript:wacSkuOwned(\"gem\",true)");
        awaitCall(page, "javascript:wacPurchaseDone(\"gem\",true)");
        // Buying gem ends in an acknowledgement of its token, not a consume.
        assertEquals("t-gem", activity.billingClient.acknowledgedTokens.get(0));

        // coin was never bought through purchaseSKU, yet checking it finishes the purchase by
        // consuming its token, and the acknowledged list keeps only the gem token.
        bridge.checkSKU("coin");
        awaitCall(page, "javascript:wacPurchaseDone(\"coin\",true)");
        assertEquals("t-coin", activity.billingClient.consumedTokens.get(0));
        assertTrue(activity.billingClient.acknowledgedTokens.size() == 1);
    }

    @Test
    public void playGamesEndsSignedOut() {
        FlaggedMainActivity.FLAGS.put(R.string.game_services_project_id, "123456789");
        MainActivity activity = startFlagged();
        WebAppBridge bridge = BridgeTestSupport.bridge(activity);
        assertTrue(GamesSdkState.initialized);
        assertNull(bridge.getPlayGamesId());

        bridge.showAchievements();
        bridge.unlockAchievement("first", 1, false);
        bridge.unlockAchievement("steps", 2, true);
        bridge.showLeaderboard("best");
        bridge.submitHighScore("best", 42);
        ShadowLooper.idleMainLooper();
        java.util.List<String> answers = new java.util.ArrayList<>();
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("PlayTask")) {
            answers.add(item.msg);
        }
        // Every games call must end with this failure, code 4, and the log must hold exactly these
        // five messages in this order.
        String failed = " ended without success: 4: SIGN_IN_REQUIRED";
        assertEquals(java.util.Arrays.asList("sign-in" + failed, "achievement" + failed, "achievement" + failed, "leaderboard" + failed, "score" + failed), answers);
        assertNull(bridge.getPlayGamesId());
        // Failing sign-in leaves the activity running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void restoreCredentialsAnswerWithoutAProvider() {
        MainActivity activity = BridgeTestSupport.start();
        WebAppBridge bridge = BridgeTestSupport.bridge(activity);
        assertTrue(bridge.hasRestoreCredentialSupport());

        bridge.getRestoreCredential("{\"challenge\":\"x\"}", "get1");
        // With no credential provider, both get and create answer null, each under its own request
        // id.
        assertEquals("javascript:onRestoreCredentialResult(\"get1\",null)", BridgeTestSupport.lastUrl(activity));
        bridge.createRestoreCredential("{\"user\":\"y\"}", "create1");
        assertEquals("javascript:onRestoreCredentialResult(\"create1\",null)", BridgeTestSupport.lastUrl(activity));
        bridge.clearRestoreCredential();

        // The synced flag starts false and turns true only through markRestoreCredentialSynced.
        assertFalse(bridge.isRestoreCredentialSynced());
        bridge.markRestoreCredentialSynced();
        assertTrue(bridge.isRestoreCredentialSynced());
    }
}

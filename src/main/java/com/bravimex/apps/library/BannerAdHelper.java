/*
 * Fills a caller-supplied RelativeLayout with one banner at a time, working through a waterfall of
 * ad networks. When the list runs out, it falls back to a web-view banner served from the app's
 * own server. setUpAdOrder builds adOrder from whichever network ids are set and from an ad policy
 * string cached in preferences; showNextBanner pops the head and starts that network, and each
 * network's failure callback calls showNextBanner again. A showBanner variant must run first,
 * since every loader writes into adLayout. From the second construction on, the constructor
 * fetches a fresh policy in the background and rebuilds the order when it arrives.
 */
package com.bravimex.apps.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.mobfox.sdk.bannerads.Banner;
import com.mobfox.sdk.bannerads.BannerListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class BannerAdHelper {

    private boolean fixedSize = false;
    private boolean blendColor = false;
    private boolean isForTv = false;
    /**
     * True only while the web-view fallback is in adLayout; updateBlend checks it to decide
     * whether to reload.
     */
    private boolean showingNative = false;
    private String colorToBlend = "#222222";
    private String apeMarketId;
    private String currentPlatform;
    /**
     * The value "0" means an unset id throughout; each loader skips its network when its id is
     * "0".
     */
    private String admobApp = "0";
    private String admobBanner = "0";
    private String amazonId = "0";
    private String mobfoxId = "0";
    private RelativeLayout adLayout;
    /**
     * Consumed from the front by showNextBanner, so each network is tried at most once per build;
     * only setUpAdOrder refills it.
     */
    private ArrayList<String> adOrder;
    private AppCompatActivity context;
    private Banner mobfoxBanner;
    private AdView googleAdView;
    private AdLayout amazonView;

    public BannerAdHelper(AppCompatActivity mainActivity, String cPlatform, String apeMarketIdIn, String admobAppId, String admobBannerId) {
        context = mainActivity;
        SharedPreferences bp = context.getSharedPreferences("bah_prefs", Context.MODE_PRIVATE);
        apeMarketId = apeMarketIdIn;
        currentPlatform = cPlatform;

        if (admobAppId != null)
            admobApp = admobAppId;

        if (admobBannerId != null)
            admobBanner = admobBannerId;

        // AdMob is initialised only when both the app id and the banner id were supplied; a null
        // argument leaves the "0" default in place.
        if (admobApp.contentEquals("0") || admobBanner.contentEquals("0")) {
            // Don't init admob
        } else {
            MobileAds.initialize(context, admobApp);
        }

        // Platform codes "1" and "8" become "2" when ApeAppsPromotion.hasGooglePlayMarket returns
        // true; the code is later sent as p in the fallback banner URL.
        if (currentPlatform.contentEquals("1") || currentPlatform.contentEquals("8")) {
            if (ApeAppsPromotion.hasGooglePlayMarket(mainActivity))
                currentPlatform = "2";
        }

        // amazonId and mobfoxId are still "0" here, so the order can hold AdMob at most until
        // setAmazonId or setMobfoxId rebuilds it.
        setUpAdOrder();

        // The count is incremented before the check, so the first construction sees 1 and skips
        // the policy fetch. From the second construction (2, 3, ...) the fetch runs every time,
        // and the policy cached by an earlier run applies until it returns.
        int currentRunCount = bp.getInt("run_count", 0);
        currentRunCount++;

        if (currentRunCount >= 2)
            new UpdateAdPolicy().execute();

        SharedPreferences.Editor editor = bp.edit();
        editor.putInt("run_count", currentRunCount);
        editor.apply();
    }

    private AdListener admobListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int i) {
            // A failed AdMob load moves on to the next network, whose loader clears adLayout and
            // so drops the failed view.
            showNextBanner();
            googleAdView.clearFocus();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            // On success the view is stretched to the full layout width and made unfocusable, and
            // any focus already held in the activity is cleared too.
            RelativeLayout.LayoutParams adViewParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            googleAdView.setLayoutParams(adViewParams);
            googleAdView.setFocusable(false);
            googleAdView.setFocusableInTouchMode(false);
            googleAdView.clearFocus();

            View currentFocus = context.getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }
    };

    /**
     * Only onNoFill and onBannerError advance the waterfall; the other callbacks just log.
     */
    private BannerListener mobfoxBannerListener = new BannerListener() {
        @Override
        public void onNoFill(View view) {
            Log.d("MobFox-BannerAdHelper", "No fill from MobFox!");
            showNextBanner();
        }

        @Override
        public void onBannerError(View view, Exception e) {
            Log.d("MobFox-BannerAdHelper", "Error from MobFox!");
            showNextBanner();
        }

        @Override
        public void onBannerLoaded(View view) {
            Log.d("MobFox-BannerAdHelper", "MobFox Ad Loaded!");
        }

        @Override
        public void onBannerClicked(View view) {
            Log.d("MobFox-BannerAdHelper", "Mobfox Clicked!");
        }

        @Override
        public void onBannerClosed(View view) {
            Log.d("MobFox-BannerAdHelper", "Mobfox Closed!");
        }

        @Override
        public void onBannerFinished() {
            Log.d("MobFox-BannerAdHelper", "Mobfox Finished!");
        }
    };

    /**
     * Only a failed load advances the waterfall; the other callbacks just log.
     */
    private com.amazon.device.ads.AdListener amazonListener = new com.amazon.device.ads.AdListener() {
        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            Log.d("Amazon-BannerAdHelper", "Amazon Loaded!");
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError adError) {
            Log.d("Amazon-BannerAdHelper", "Amazon Failed!");
            showNextBanner();
        }

        @Override
        public void onAdExpanded(Ad ad) {
            Log.d("Amazon-BannerAdHelper", "Amazon Expanded!");
        }

        @Override
        public void onAdCollapsed(Ad ad) {
            Log.d("Amazon-BannerAdHelper", "Amazon Collapsed!");
        }

        @Override
        public void onAdDismissed(Ad ad) {
            Log.d("Amazon-BannerAdHelper", "Amazon Dismissed!");
        }
    };

    private void juiceUpAdmob() {

        // An unset id skips straight to the next entry, recursing through showNextBanner until a
        // network with an id is found or the list empties.
        if (admobBanner.contentEquals("0")) {
            showNextBanner();
            return;
        }

        adLayout.removeAllViews();
        googleAdView = new AdView(context);
        googleAdView.setAdUnitId(admobBanner);
        googleAdView.setAdListener(admobListener);

        // fixedSize picks the standard fixed banner over the smart banner that adapts to screen
        // width; only showBannerFixedSize sets it.
        if (fixedSize)
            googleAdView.setAdSize(AdSize.BANNER);
        else
            googleAdView.setAdSize(AdSize.SMART_BANNER);

        adLayout.addView(googleAdView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        googleAdView.loadAd(adRequest);
        // Focus is disabled right after loadAd as well as in onAdLoaded, so the view is
        // unfocusable both before and after content arrives.
        googleAdView.setFocusable(false);
        googleAdView.setFocusableInTouchMode(false);
        googleAdView.clearFocus();
        googleAdView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                v.dispatchKeyEvent(event);
                return false;
            }
        });

    }

    private void juiceUpAmazonAds() {
        if (amazonId.contentEquals("0")) {
            showNextBanner();
            return;
        }

        // Clears whatever the previous network or the fallback left in the space before adding the
        // Amazon view.
        adLayout.removeAllViews();

        amazonView = new AdLayout(context);
        amazonView.setListener(amazonListener);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adLayout.addView(amazonView, lp);

        // Default targeting. The app key comes from AdRegistration.setAppKey in setAmazonId, which
        // is also the only way amazonId leaves "0" and this loader becomes reachable.
        AdTargetingOptions options = new AdTargetingOptions();
        amazonView.loadAd(options);
    }

    private void juiceUpMobfoxAds() {
        if (mobfoxId.contentEquals("0")) {
            showNextBanner();
            return;
        }

        adLayout.removeAllViews();
        mobfoxBanner = new Banner(context);
        mobfoxBanner.setAdFormat("banner");
        mobfoxBanner.setAdspace_height(R.dimen.mobfox_banner_standard_size_height);
        mobfoxBanner.setAdspace_width(R.dimen.mobfox_banner_standard_size_width);
        mobfoxBanner.setListener(mobfoxBannerListener);

        mobfoxBanner.setInventoryHash(mobfoxId);

        // The view's size comes from the same dimension resources converted to pixels, and the
        // view is centred horizontally in the space.
        int mobFoxWidthPx = context.getResources().getDimensionPixelSize(R.dimen.mobfox_banner_standard_size_width);
        int mobFoxHeightPx = context.getResources().getDimensionPixelSize(R.dimen.mobfox_banner_standard_size_height);
        RelativeLayout.LayoutParams mobFoxBannerParams = new RelativeLayout.LayoutParams(mobFoxWidthPx, mobFoxHeightPx);
        mobFoxBannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        adLayout.addView(mobfoxBanner, mobFoxBannerParams);
        mobfoxBanner.load();
    }

    private void juiceUpNativeAd() {
        adLayout.removeAllViews();
        // showNextBanner resets this flag before choosing a network, so it stays true only while
        // the fallback is what was last loaded.
        showingNative = true;
        // isDark becomes "1" when ThemeSetter.getForegroundDark returns true for the blend colour,
        // and is sent as dt.
        String isDark = "0";
        if (ThemeSetter.getForegroundDark(colorToBlend))
            isDark = "1";
        WebView nativeWeb = new WebView(context);
        nativeWeb.getSettings().setJavaScriptEnabled(true);
        // The colour is sent without its '#', so the default "#222222" becomes bc=222222.
        nativeWeb.loadUrl("https://service.example/app_resources/native_banner_display.php?bc=" +
                colorToBlend.replace("#", "") + "&dt=" +
                isDark + "&a=" + apeMarketId +
                "&p=" + currentPlatform);
        LinearLayout.LayoutParams adLayoutParams;
        // On TV the web view fills the space. Elsewhere it is 50 dp high, converted to pixels by
        // display density, so at density 2.0 it is 100 px.
        if (isForTv) {
            adLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
            adLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    pixels);
        }
        adLayout.addView(nativeWeb, adLayoutParams);
    }

    /**
     * Rebuilds adOrder from scratch in the fixed priority Amazon, AdMob, MobFox, leaving out any
     * network whose id is "0"; AdMob needs both its ids. The new list takes effect on the next
     * showNextBanner and restores networks already tried.
     */
    private void setUpAdOrder() {
        // Network codes: "1" AdMob, "2" Amazon, "3" MobFox
        adOrder = new ArrayList<>();
        if (!amazonId.contentEquals("0") ) {
            adOrder.add("2");
        }

        if ( !(admobApp.contentEquals("0") || admobBanner.contentEquals("0")) ) {
            adOrder.add("1");
        }

        if (!mobfoxId.contentEquals("0") ) {
            adOrder.add("3");
        }

        SharedPreferences ap = context.getSharedPreferences("aap_prefs", Context.MODE_PRIVATE);
        String adPolicy = ap.getString("aap_ad_policy", "0");

        // TV mode, or any cached policy other than "0", "M", "Z", "A" or "F", empties the list, so
        // showNextBanner goes straight to the web-view fallback. For example, policy "X" with all
        // three ids set still gives an empty list.
        if (isForTv || !(adPolicy.contentEquals("0") || adPolicy.contentEquals("M") || adPolicy.contentEquals("Z") || adPolicy.contentEquals("A") || adPolicy.contentEquals("F"))) {
            adOrder = new ArrayList<>();
        }
    }

    /**
     * Each call removes one entry. With order [2, 1], an Amazon failure loads AdMob, then an AdMob
     * failure finds the list empty and loads the web-view fallback.
     */
    private void showNextBanner() {
        showingNative = false;
        if (adOrder.size() == 0)
            juiceUpNativeAd();
        else {
            String displayAd = adOrder.get(0);
            adOrder.remove(0);

            if (displayAd.contentEquals("1"))
                juiceUpAdmob();

            if (displayAd.contentEquals("2"))
                juiceUpAmazonAds();

            if (displayAd.contentEquals("3"))
                juiceUpMobfoxAds();
        }
    }

    /**
     * This hook and the next two have empty bodies, so calling them has no effect.
     */
    public void onDestroy() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * Rebuilds the order exactly as setUpAdOrder does, which refills networks consumed by earlier
     * failures.
     */
    public void preferMobfox() {
        setUpAdOrder();
    }

    /**
     * Registers the Amazon app key and rebuilds the order so that Amazon, placed first, is tried
     * on the next showNextBanner; passing "0" drops it from the order.
     */
    public void setAmazonId(String amazonIdIn) {
        amazonId = amazonIdIn;
        AdRegistration.setAppKey(amazonId);
        setUpAdOrder();
    }

    /**
     * Adds MobFox at the end of the order, or drops it when given "0".
     */
    public void setMobfoxId(String mobfoxIdIn) {
        mobfoxId = mobfoxIdIn;
        setUpAdOrder();
    }

    /**
     * Each showBanner variant stores the target layout and starts the waterfall; the layout must
     * be non-null, since every loader calls removeAllViews on it.
     */
    public void showBanner(RelativeLayout adSpace) {
        adLayout = adSpace;
        fixedSize = false;
        showNextBanner();
    }

    /**
     * The colour given here is read only by the web-view fallback, both for its background
     * parameter and for the dark-text flag.
     */
    public void showBannerAndBlend(RelativeLayout adSpace, String colorToBlendIn) {
        adLayout = adSpace;
        fixedSize = false;
        blendColor = true;
        colorToBlend = colorToBlendIn;
        showNextBanner();
    }

    public void showBannerFixedSize(RelativeLayout adSpace) {
        adLayout = adSpace;
        fixedSize = true;
        showNextBanner();
    }

    /**
     * Reloads the fallback only when it is on screen; otherwise the new colour applies the next
     * time the fallback is shown.
     */
    public void updateBlend(String newColor) {
        colorToBlend = newColor;
        if (showingNative) {
            juiceUpNativeAd();
        }
    }

    /**
     * TV mode empties the order whatever ids are set, so only the full-size web-view fallback is
     * shown.
     */
    public void useTvAds() {
        isForTv = true;
        setUpAdOrder();
    }

    /**
     * Fetches one line of per-app ad unit ids from the server and stores them in bah_prefs.
     */
    private class updateBannerAdIds extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // "fail" marks a network error, while readLine returns null when the response is
            // empty; onPostExecute tells the two apart only in its log messages.
            String result = "fail";
            try {
                URL url = new URL("https://service.example/app_resources/get_ad_unit.php?app=" + apeMarketId + "&u=0");
                URLConnection conn = url.openConnection();

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                result = in.readLine();
                in.close();
            } catch (Exception e) {
                // do nothing...
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                Log.e("BannerAdHelper", "Null ad unit fetcher!");
                return;
            }

            if (result.contentEquals("fail")) {
                Log.e("BannerAdHelper", "Fail ad unit fetcher!");
                return;
            }

            if (!result.contains("###")) {
                Log.e("BannerAdHelper", "No ### ad unit fetcher!");
                Log.e("BannerAdHelper", result);
                return;
            }

            if (result.trim().length() < 1) {
                Log.e("BannerAdHelper", "No length ad unit fetcher!");
                return;
            }

            // The fields go in order to the AdMob, Amazon and MobFox ids and then to
            // market_tapit_id and market_facebook_id, and "n/a" leaves a stored value unchanged.
            // For example, "a1###b2###n/a###n/a###n/a" writes only market_admob_id and
            // market_amazon_id.
            String[] data = result.trim().split("###");
            if (data.length < 5) {
                Log.e("BannerAdHelper", "Short results ad unit fetcher!");
                Log.e("BannerAdHelper", result);
                return;
            }

            Log.d("BannerAdHelper", "We have banner ad results!");

            SharedPreferences bp = context.getSharedPreferences("bah_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor bpe = bp.edit();

            // The AdMob id is kept only when ApeAppsPromotion.getIsOnGplay returns true; otherwise
            // "0" is stored.
            if (!data[0].trim().contentEquals("n/a")) {
                if (ApeAppsPromotion.getIsOnGplay(context))
                    bpe.putString("market_admob_id", data[0]);
                else
                    bpe.putString("market_admob_id", "0");
            }

            if (!data[1].trim().contentEquals("n/a"))
                bpe.putString("market_amazon_id", data[1]);

            if (!data[2].trim().contentEquals("n/a"))
                bpe.putString("market_mobfox_id", data[2]);

            if (!data[3].trim().contentEquals("n/a"))
                bpe.putString("market_tapit_id", data[3]);

            if (!data[4].trim().contentEquals("n/a"))
                bpe.putString("market_facebook_id", data[4]);

            bpe.apply();
        }
    }

    /**
     * Fetches the shared ad policy line, caches it in aap_prefs and rebuilds the order from it.
     */
    private class UpdateAdPolicy extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String result = "fail";
            try {
                URL url = new URL("https://service.example/adpolicy.txt");
                URLConnection conn = url.openConnection();

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                result = in.readLine();
                in.close();
            } catch (Exception e) {
                // do nothing...
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A missing line, a network failure, or a policy equal to this app's market id all
            // reset the policy to "0", which keeps every configured network.
            if (result == null)
                result = "0";

            if (result.contentEquals("fail")) {
                result = "0";
            }

            if (result.contentEquals(apeMarketId))
                result = "0";

            SharedPreferences ap = context.getSharedPreferences("aap_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor ape = ap.edit();
            ape.putString("aap_ad_policy", result);
            // commit writes synchronously before setUpAdOrder rereads the value; the rebuilt list
            // applies from the next showNextBanner, not to an ad already on screen.
            ape.commit();
            setUpAdOrder();
        }
    }
}

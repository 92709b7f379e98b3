/*
 * Runs one UI or ad step on a MainActivity, chosen by an action byte fixed at construction. The
 * branches read and write state held on the activity: the reward flags, the ad holder layout, the
 * main web view and the ad controllers. Some branches chain. Action 0x03 posts a new instance
 * through runOnUiThread for one of three banner actions, and 0x09 reports the reward result and
 * then reloads the next rewarded ad. Every handled code returns from its case, so only unhandled
 * codes reach the purchase-pending toast at the end.
 */
package unnamed;

import ads_mobile_sdk.ComponentFactory;
import ads_mobile_sdk.WebViewWarmUpTask;
import ads_mobile_sdk.SdkEntry;
import ads_mobile_sdk.LoaderScope;
import ads_mobile_sdk.CoroutineLauncher;
import ads_mobile_sdk.SdkConstants;
import ads_mobile_sdk.FullScreenContentPoster;
import ads_mobile_sdk.BannerLoadTask;
import ads_mobile_sdk.NamedThreadFactory;
import ads_mobile_sdk.AdFormat;
import ads_mobile_sdk.RequestConfigurationStore;
import ads_mobile_sdk.BannerLoadListener;
import ads_mobile_sdk.SdkComponent;
import ads_mobile_sdk.LoadedRewardedAd;
import ads_mobile_sdk.ComponentHolder;
import ads_mobile_sdk.RewardedAd;
import ads_mobile_sdk.InitializationRoutine;
import ads_mobile_sdk.BuildInfoComponent;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravimex.apps.apeappscore.MainActivity;
import com.bravimex.apps.filebrowser.R;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MainActionRunnable implements Runnable {

    /**
     * Compared against the case labels in run; only 0x00 through 0x0A have branches.
     */
    public final byte action;
    public final MainActivity activity;

    public MainActionRunnable(MainActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    // Each action code selects one UI or ad task to run on the activity.
    @Override
    public final void run() {
        // Every handled case ends in return, so no case falls through to the next one or to the
        // toast below.
        switch (this.action) {
            case 0x00:
                {
                    this.activity.requestInsets();
                    return;
                }
            case 0x01:
                {
                    WebView view = this.activity.webView;
                    // Without a web view there is nothing to notify, so the action does nothing.
                    if (view == null) {
                        return;
                    }

                    // Dispatches a focus event on the page's window through a javascript: URL.
                    view.loadUrl("javascript:window.dispatchEvent(new Event('focus'));");
                    return;
                }
            case 0x02:
                {
                    MainActivity component = this.activity;
                    // Marks a reward as ready but not yet shown before choosing how to show it;
                    // action 0x09 later reads rewardShown and clears these flags.
                    component.rewardShown = false;
                    component.rewardReady = true;
                    RewardedAd triggered = component.rewardedController;
                    // With no rewarded controller, the page's native reward is used once ads are
                    // initialized, and otherwise the user gets a toast.
                    if (triggered == null) {
                        if (component.adsInitialized) {
                            component.webView.loadUrl("javascript:awaShowNativeReward()");
                        } else {
                            Toast.makeText(component, "No video available!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        RewardedAdListener listener = new RewardedAdListener(component, (byte) 0);
                        Object handle = triggered.handle;
                        Object poster = ((LoadedRewardedAd) handle).contentPoster();
                        // The listener is installed under the poster's lock before show(component)
                        // shows the ad, so callbacks from the show reach it.
                        synchronized (poster) {
                            ((FullScreenContentPoster) poster).listener = listener;
                        }
                        ((LoadedRewardedAd) handle).show(component);
                    }
                    return;
                }
            case 0x03:
                {
                    MainActivity component = this.activity;
                    // Until consent is finalized, consent setup is started with the banner tag and
                    // no banner is shown in this pass.
                    if (!component.consentFinalized) {
                        Log.d("A LOG HERE", "PULL OUT HERE");
                        component.initConsent("banner", false);
                    } else {
                        // Makes the ad holder visible and re-applies insets to the web view holder
                        // before the chosen banner action runs.
                        component.adHolder.setVisibility(View.VISIBLE);
                        component.webViewHolder.requestApplyInsets();
                        // A resource value of "0" disables that banner source, and the first
                        // enabled one wins. For example, admob_banner "0" with facebook_banner set
                        // posts 0x07, and both "0" posts 0x05.
                        if (!component.getString(R.string.admob_banner).contentEquals("0")) {
                            Log.d("A LOG HERE", "SHOW ADMOB BANNER");
                            component.runOnUiThread(new MainActionRunnable(component, (byte) 0x08));
                        } else {
                            if (!component.getString(R.string.facebook_banner).contentEquals("0")) {
                                component.runOnUiThread(new MainActionRunnable(component, (byte) 0x07));
                            } else {
                                Log.d("A LOG HERE", "FROM HERE A");
                                Log.d("A LOG HERE", "DO SHOW NATIVE");
                                component.runOnUiThread(new MainActionRunnable(component, (byte) 0x05));
                            }
                        }
                    }
                    return;
                }
            case 0x04:
                {
                    MainActivity component = this.activity;
                    // Empties and collapses the ad holder, then re-applies insets so the layout is
                    // recomputed without it.
                    component.adHolder.removeAllViews();
                    component.adHolder.setVisibility(View.GONE);
                    component.webViewHolder.requestApplyInsets();
                    return;
                }
            case 0x05:
                {
                    MainActivity component = this.activity;
                    component.adHolder.removeAllViews();
                    // When secondaryFlag is set the page shows its own native banner; otherwise a
                    // separate web view loads a banner page into the holder.
                    if (component.secondaryFlag) {
                        Log.d("A LOG HERE", "PULL OUT!");
                        component.webView.loadUrl("javascript:awaAdHelperShowNative()");
                    } else {
                        Log.d("A LOG HERE", "NOW WE HERE");
                        WebView target = new WebView(component);
                        WebSettings settings = target.getSettings();
                        settings.setJavaScriptEnabled(true);
                        settings.setAllowContentAccess(true);
                        settings.setAllowFileAccess(true);
                        settings.setAllowFileAccessFromFileURLs(true);
                        settings.setAllowUniversalAccessFromFileURLs(true);
                        settings.setMediaPlaybackRequiresUserGesture(false);
                        settings.setDomStorageEnabled(true);
                        // The query string carries the app_id and platform_code resources.
                        target.loadUrl("https://store.example/app_resources/native_banner_display.php?bc=000000&dt=0&a=" + component.getString(R.string.app_id) + "&p=" + component.getString(R.string.platform_code) + "&kg=0");
                        float basis = 50.0f;
                        Resources resources = component.getResources();
                        DisplayMetrics metrics = resources.getDisplayMetrics();
                        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 50 dp in pixels; at
                        // density 3.0 that is 150.0, cast to 150 below.
                        float resolved = TypedValue.applyDimension(1, basis, metrics);
                        // -1 is LayoutParams.MATCH_PARENT, so the banner web view spans the
                        // holder's width.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int) resolved);
                        component.adHolder.addView(target, params);
                        component.adHolder.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            case 0x06:
                {
                    MainActivity component = this.activity;
                    Toast.makeText(component, "Unable to make purchase ex04", Toast.LENGTH_LONG).show();
                    return;
                }
            case 0x07:
                {
                    MainActivity component = this.activity;
                    // Removes any earlier banner before adding the new view, so only one sits in
                    // the holder.
                    component.adHolder.removeAllViews();
                    AdView ad = new AdView(component, component.getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
                    component.adHolder.addView(ad);
                    component.adHolder.setVisibility(View.VISIBLE);
                    AdListener listener = new FacebookBannerListener(component);
                    AdView host = ad;
                    // The listener is attached through the load config built for this load call.
                    host.loadAd(host.buildLoadAdConfig()
                            .withAdListener(listener)
                            .build());
                    return;
                }
            case 0x08:
                {
                    MainActivity component = this.activity;
                    // Clears any banner views left by an earlier action before the new load
                    // starts.
                    component.adHolder.removeAllViews();
                    BannerAdLoader ad = new BannerAdLoader(component);
                    Display display = component.getWindowManager().getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    // Screen width in dp, truncated: 1080 px at density 2.625 gives 411.43, which
                    // is logged and used as 411.
                    int value = (int) ((float) metrics.widthPixels / metrics.density);
                    StringBuilder builder = new StringBuilder("Using ad size: ");
                    builder.append(value);
                    String message = builder.toString();
                    Log.d("A LOG HERE", message);
                    BannerSize size = BannerSize.DEFAULT;
                    int maxHeight = 0;
                    // Asks BannerSizes for a size matching that width, with 0 passed as the
                    // maximum height.
                    BannerSize adSize = BannerSizes.forWidth(component, value, maxHeight);
                    String adUnitId = component.getString(R.string.admob_banner);
                    List adSizes = CollectionUtils.listOf(adSize);
                    LinkedHashSet neighboringContentUrls = new LinkedHashSet();
                    LinkedHashMap contentUrlHints = new LinkedHashMap();
                    Bundle extras = new Bundle();
                    HashSet keywords = new HashSet();
                    HashSet exclusions = new HashSet();
                    LinkedHashMap customTargeting = new LinkedHashMap();
                    // Builds the request with the ad unit id, the size from above as both the
                    // chosen size and the only list entry, and empty url, keyword, exclusion,
                    // targeting and extras collections.
                    BannerRequest bannerRequest = new BannerRequest(adUnitId, neighboringContentUrls, null, contentUrlHints, extras,
                            keywords, exclusions, customTargeting, null, adSize, adSizes, null, false);
                    // Built with the activity, the loader and 0x18, then wrapped by the
                    // BannerLoadListener below.
                    AdConfigHolder listener = new AdConfigHolder(component, ad, (byte) 0x18);
                    BannerAd currentAd = ad.currentAd;
                    // When an earlier run left a banner in currentAd, an AdCoroutineTask for it is
                    // launched on the SDK scope before the new load begins.
                    if (currentAd != null) {
                        SdkComponent sdkComponent = (SdkComponent) SdkEntry.component();
                        TaskScope scope = (TaskScope) sdkComponent.adRequestToContentMap.get();
                        PermissionCompat.launch(scope, null, null, new AdCoroutineTask(currentAd, null, (byte) 0x12), 3);
                    }
                    BannerLoadListener loadListener = new BannerLoadListener(listener, ad, (byte) 0x00);
                    SdkComponent loaderComponent = (SdkComponent) SdkEntry.component();
                    LoaderScope bannerLoader = (LoaderScope) loaderComponent.loaderScope.get();
                    SdkComponent rootComponent = (SdkComponent) SdkEntry.component();
                    SdkComponent adRequestComponent = rootComponent.root;
                    AdFormat format = AdFormat.BANNER;
                    Boolean bool1 = Boolean.FALSE;
                    BannerComponentFactory factory = new BannerComponentFactory(adRequestComponent, bannerRequest, format, bool1, bool1, bannerRequest);
                    // Chains the factory, the load listener and the loader into one load job for
                    // the banner loader scope.
                    BannerLoadTask loadTask = new BannerLoadTask(factory, loadListener, ad, null, (byte) 0x00);
                    AdLoadTask loadJob = new AdLoadTask(bannerLoader, loadTask, null, (byte) 0x02);
                    // The load runs on bannerLoader.scope. currentAd is replaced right away with the
                    // factory's provider, not after the load completes.
                    CoroutineLauncher.launch(bannerLoader.scope, null, loadJob, 3);
                    LazyProvider adProvider = (LazyProvider) factory.adProvider;
                    ad.currentAd = (BannerAd) adProvider.get();
                    return;
                }
            case 0x09:
                {
                    // Read before the flags are cleared, so the page learns whether the reward was
                    // shown.
                    boolean pending = this.activity.rewardShown;
                    MainActivity component = this.activity;
                    WebView sink = component.webView;
                    if (pending) {
                        sink.loadUrl("javascript:wacRewardDone(true);");
                    } else {
                        sink.loadUrl("javascript:wacRewardDone(false);");
                    }
                    // Resets all three reward flags and starts loading the next rewarded ad, so a
                    // later 0x02 starts from a reset state.
                    component.rewardShown = false;
                    component.rewardGranted = false;
                    component.rewardReady = false;
                    component.loadRewarded();
                    return;
                }
            case 0x0A:
                {
                    MainActivity component = this.activity;
                    // Builds the SDK configuration from the admob_app_id resource, an unspecified
                    // content rating, default child-directed treatment, a single fixed test-device
                    // id and an empty bundle.
                    String appId = component.getString(R.string.admob_app_id);
                    Bundle gdp = new Bundle();
                    ContentRating rating = ContentRating.MAX_AD_CONTENT_RATING_UNSPECIFIED;
                    ChildDirectedTreatment tagForChildDirectedTreatment = ChildDirectedTreatment.DEFAULT;
                    String[] ids = {"B3EEABB8EE11C2BE770B684D95219ECB"};
                    ArrayList testDevices = new ArrayList();
                    ArrayCollection idCollection = new ArrayCollection(ids, true);
                    testDevices.addAll(idCollection);
                    AdRequestSettings configuration = new AdRequestSettings(rating, testDevices, tagForChildDirectedTreatment);
                    AdConfigHolder config = new AdConfigHolder(appId, configuration, gdp);
                    AdsInitListener listener = new AdsInitListener(component);
                    Context context = component.getApplicationContext();
                    // Setup needs an Application context; any other context only logs the warning
                    // below and nothing is initialized.
                    boolean isApplication = context instanceof Application;
                    if (isApplication) {
                        boolean[] expectedHolder = {false};
                        boolean[] desiredHolder = {true};
                        // Only the caller whose compareAndSet flips the flag from false to true
                        // starts the WebView warm-up task, so it runs once per process.
                        boolean casSuccessful = SdkEntry.warmUpStarted.compareAndSet(expectedHolder[0], desiredHolder[0]);
                        if (casSuccessful) {
                            int level = SdkConstants.LOG_LEVEL;
                            int defaultDuration = DurationUtils.defaultValue;
                            NamedThreadFactory threadFactory = new NamedThreadFactory("WebView");
                            DurationScale unit = DurationScale.SECONDS;
                            long delay = DurationUtils.toDuration(0L, unit);
                            // A single-thread pool with an unbounded queue, wrapped in an
                            // ExecutorDispatcher and used to build the scope the warm-up task is
                            // launched in.
                            ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, delay, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
                            ExecutorDispatcher dispatcher = new ExecutorDispatcher(pool);
                            PermissionCompat.launch(Scopes.create(new DispatcherContext(dispatcher)), null, null,
                                    new WebViewWarmUpTask((Application) context, null, (byte) 1), 3);
                        }
                        ComponentHolder holder = SdkEntry.holder;
                        // The factory is built before the lock, but invoke runs only while the
                        // holder is still empty, so later runs reuse the first component.
                        ComponentFactory factory = new ComponentFactory(component, (Application) context, (byte) 0);
                        Object instance;
                        // Creates the shared component once and caches it in the holder.
                        synchronized (holder) {
                            instance = holder.value;
                            if (instance == null) {
                                instance = factory.invoke();
                                holder.value = instance;
                            }
                        }
                        // The build info config and the request configuration are both set before
                        // the initialization routine is started.
                        SdkComponent sdkComponent = (SdkComponent) instance;
                        BuildInfoComponent buildInfoComponent = (BuildInfoComponent) sdkComponent.buildInfo.get();
                        buildInfoComponent.config = config;
                        RequestConfigurationStore storage = (RequestConfigurationStore) sdkComponent.requestConfiguration.get();
                        // Writes the configuration through the store's delegate, using the first
                        // entry of PROPERTY_NAMES as the property.
                        storage.delegate.setValue(storage, RequestConfigurationStore.PROPERTY_NAMES[0], configuration);
                        LoaderScope loaderScope = (LoaderScope) sdkComponent.loaderScope.get();
                        // The routine is given the loader scope and the AdsInitListener, and
                        // CoroutineRunner.run starts it.
                        InitializationRoutine initRoutine = new InitializationRoutine(loaderScope, listener, null, (byte) 0x06);
                        CoroutineRunner.run(initRoutine);
                        Object localObj = MimeTypeUtil.lock;
                        // Waits until no other thread holds the lock.
                        synchronized (localObj) {}
                    } else {
                        Logger.warn("The provided application context is not an instance of Application. The Google Mobile Ads SDK should not be used from contexts like BroadcastReceivers, only Services and Activities.");
                    }
                    return;
                }
        }
        // An instance built with an action such as 0x0B matches no case and ends here.
        Toast.makeText(this.activity, "Your purchase is pending...", Toast.LENGTH_LONG).show();
    }

}

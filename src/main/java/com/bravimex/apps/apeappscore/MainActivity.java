/*
 * Hosts a web app inside a WebView and connects it to the device and to ad, billing, consent,
 * games sign-in and image-loading services. onCreate does the setup in order: it lays out the
 * edge-to-edge window, reads the launch intent into launchPath, launchUrl or openedFile, and
 * starts the ad, billing and games clients. It then builds the WebView, hands it to an AppRuntime
 * and loads the packaged or remote entry page. Lifecycle callbacks pause, resume and tear down the
 * WebView and the runtime's servers, sessions and receivers. The remaining public methods are
 * entry points for the runtime and for SDK callbacks: consent, ad loading, purchases, image loads,
 * fullscreen and shortcuts.
 */
package com.bravimex.apps.apeappscore;

import ads_mobile_sdk.HtmlRenderer;
import ads_mobile_sdk.ContentOptions;
import ads_mobile_sdk.RewardedAdLoader;
import ads_mobile_sdk.SdkEntry;
import ads_mobile_sdk.LoaderScope;
import ads_mobile_sdk.CoroutineLauncher;
import ads_mobile_sdk.InstanceProvider;
import ads_mobile_sdk.AdLoadRequest;
import ads_mobile_sdk.AdAssetMap;
import ads_mobile_sdk.AdRequestWrapper;
import ads_mobile_sdk.AdFormat;
import ads_mobile_sdk.OptionalValue;
import ads_mobile_sdk.InterstitialAd;
import ads_mobile_sdk.TaskScopeProvider;
import ads_mobile_sdk.AdTagMapper;
import ads_mobile_sdk.InterstitialAdLoader;
import ads_mobile_sdk.SdkComponent;
import ads_mobile_sdk.RewardedAd;
import ads_mobile_sdk.WrappedProvider;
import ads_mobile_sdk.AdLoaderFactory;

import android.app.UiModeManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bravimex.apps.filebrowser.R;
import com.facebook.ads.AudienceNetworkAds;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityCallbacks;
import unnamed.ActivityListener;
import unnamed.AdLoadCallbacks;
import unnamed.AdLoadJob;
import unnamed.AdRequestData;
import unnamed.AppRuntime;
import unnamed.AuthTask;
import unnamed.BackPressHandler;
import unnamed.BarInsetsImpl28;
import unnamed.BarInsetsImpl29;
import unnamed.BarInsetsImpl30;
import unnamed.BarInsetsImpl35;
import unnamed.BarInsetsImpl;
import unnamed.BarStyle;
import unnamed.BaseCompatActivity;
import unnamed.BillingConnection;
import unnamed.BillingOutcome;
import unnamed.BillingSetup;
import unnamed.BillingTimeoutTask;
import unnamed.BitmapLru;
import unnamed.CachedBitmap;
import unnamed.CompatContextListener;
import unnamed.CompatStateProvider;
import unnamed.ConsentCallback;
import unnamed.ConsentExecutor;
import unnamed.ConsentRequestTask;
import unnamed.ConsentServices;
import unnamed.ConsentState;
import unnamed.ConstantProvider;
import unnamed.ContextResource;
import unnamed.DarkModeCheck;
import unnamed.DefaultListeners;
import unnamed.ExtendedBillingConnection;
import unnamed.FacebookInterstitialListener;
import unnamed.FlagTask;
import unnamed.FlowCallback;
import unnamed.GamesAuthClient;
import unnamed.GamesClients;
import unnamed.GamesSdkState;
import unnamed.ImageDispatcher;
import unnamed.ImageExecutor;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ImageRequestBuilder;
import unnamed.ImageStats;
import unnamed.ImageTarget;
import unnamed.ImageThreadFactory;
import unnamed.ImageUtils;
import unnamed.InsetsApplier;
import unnamed.InsetsImplHolder;
import unnamed.InsetsObserverView;
import unnamed.LazyInstance;
import unnamed.Logger;
import unnamed.MainActionRunnable;
import unnamed.OptionalValues;
import unnamed.PendingPurchasesOption;
import unnamed.PermissionCompat;
import unnamed.PurchaseFlow;
import unnamed.PurchaseQueryCallback;
import unnamed.PurchaseRecord;
import unnamed.PurchaseUiTask;
import unnamed.QueryPurchasesTask;
import unnamed.RequestData;
import unnamed.ResultLists;
import unnamed.ServerOptions;
import unnamed.StateChecks;
import unnamed.StateRegistry;
import unnamed.TaggedHolder;
import unnamed.TargetAction;
import unnamed.TokenParams;
import unnamed.ValueProvider;
import unnamed.ViewInsets;
import unnamed.WebFeatures;
import unnamed.WebViewHelper;
import unnamed.WriteSession;

/**
 * Single activity that owns the WebView and every SDK client. Most fields are public so the
 * callback objects created here, each given this activity, can read and update them.
 */
public class MainActivity extends BaseCompatActivity {
    public WebView webView;
    public FrameLayout webViewHolder;
    public FrameLayout adHolder;
    public AppRuntime webAppController;
    public BackPressHandler consentListener;
    public boolean consentReady = false;
    public boolean pendingFlag = false;
    /**
     * Set from the launch intent's extras. A wac_shortcut_intent extra overrides a launch_path
     * extra.
     */
    public String launchPath = null;
    /**
     * Set only when the launch intent carries an http or https URI that is not blank. Otherwise it
     * stays null.
     */
    public String launchUrl = null;
    public boolean isTelevision = false;
    public boolean secondaryFlag = false;
    public boolean adsInitialized = false;

    public TaggedHolder billingListener = null;
    /**
     * Purchase tokens that queryPurchase could not query because billing was not ready. It is a
     * set, so a token queued twice is kept once.
     */
    public final HashSet pendingPurchaseTokens = new HashSet<>();
    /**
     * When true, queryPurchase skips its readiness test and queries at once.
     */
    public boolean skipConnectionCheck = false;

    /**
     * File handed in by the launch intent: a cache copy for content URIs, or a path for file and
     * other schemes. It stays null when the intent has no usable data or the copy fails.
     */
    public File openedFile = null;

    /**
     * Created in onCreate only when platform_code is "2". queryPurchase returns early while it is
     * null.
     */
    public BillingConnection billingClient = null;

    public String lastUrl = null;

    public final HashMap cachedValues = new HashMap<>();
    /**
     * Filled by initConsent from the consent services' lazy instance.
     */
    public ConsentState consentInfo;
    /**
     * Cleared at the start of each loadInterstitial, so no earlier ad object stays referenced
     * during a new load.
     */
    public InterstitialAd interstitialController;
    public RewardedAd rewardedController;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * The three reward flags are reset together at the start of each loadRewarded.
     */
    public boolean rewardGranted = false;
    public boolean rewardReady = false;
    public boolean rewardShown = false;

    /**
     * Runs before onCreate. It registers the appcompat saved-state provider under the
     * "androidx:appcompat" key and adds a context listener, so both are in place before the base
     * class restores state.
     */
    public MainActivity() {
        ((StateRegistry) savedStateController.registry).registerProvider("androidx:appcompat", new CompatStateProvider(this));
        addContextListener(new CompatContextListener(this));
    }

    /**
     * The order of setup matters. Window insets are set up before setContentView. The layout must
     * be inflated before the holders are looked up. The WebView must exist before AppRuntime wraps
     * it and the first URL is loaded. The billing block can return from onCreate early, which
     * leaves everything after it undone.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two bar styles are built. The first is fully transparent. The second passes fixed ARGB
        // colors for the navigation bar.
        DarkModeCheck scrimNotContrastProvider1 = new DarkModeCheck((byte)4);
        BarStyle scrim = new BarStyle(Color.TRANSPARENT, Color.TRANSPARENT, scrimNotContrastProvider1);
        DarkModeCheck scrimNotContrastProvider = new DarkModeCheck((byte)4);
        BarStyle scrimForNavigationBar = new BarStyle(-419430401, -2145707237, scrimNotContrastProvider);

        View rootView = this.getWindow().getDecorView();

        // The insets implementation is chosen once per process and cached in a static field, so
        // later activities reuse it. Thresholds are tested from highest to lowest. For example,
        // SDK 33 fails the 35 test, passes the 30 test and gets BarInsetsImpl30.
        BarInsetsImpl impl = InsetsImplHolder.impl;
        if (impl == null) {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion >= 35) {
                impl = new BarInsetsImpl35();
            } else if (sdkVersion >= 30) {
                impl = new BarInsetsImpl30();
            } else if (sdkVersion >= 29) {
                impl = new BarInsetsImpl29();
            } else if (sdkVersion >= 28) {
                impl = new BarInsetsImpl28();
            } else {
                impl = new BarInsetsImpl();
            }
            InsetsImplHolder.impl = impl;
        }

        // The applier bundles the chosen implementation, both styles, this activity and the decor
        // view. Both the observer view and the direct call below run it.
        InsetsApplier onApply =
                new InsetsApplier(
                        impl,
                        scrim,
                        scrimForNavigationBar,
                        this,
                        rootView,
                        (byte) 2);
        // Apply the insets or register to observe future insets.
        ViewGroup viewGroup = (ViewGroup) rootView;
        // Scans the decor view's direct children for an observer tagged with an insets
        // implementation, so a second observer is never added to the same decor view.
        boolean alreadyHasOne = false;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child == null) {
                // A null child within the reported count is treated as an index error rather than
                // skipped.
                throw new IndexOutOfBoundsException();
            }
            if (child.getTag() instanceof BarInsetsImpl) {
                alreadyHasOne = true;
                break;
            }
        }
        if (!alreadyHasOne) {
            Context context = viewGroup.getContext();
            // The observer is invisible, never draws and is tagged with the implementation, so the
            // scan above finds it on a later pass.
            InsetsObserverView view = new InsetsObserverView(onApply, context);
            view.setTag(impl);
            view.setVisibility(View.GONE);
            view.setWillNotDraw(true);
            viewGroup.addView(view);
        }

        // Applies the styles once immediately, without waiting for the observer to be notified.
        onApply.run();

        Window window = this.getWindow();
        window.getClass();
        impl.adjustLayout(window);

        // The layout is inflated only after the window is prepared. Every findViewById call below
        // depends on it.
        setContentView(R.layout.activity_main);

        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null) {
            // isTelevision stays false when the UI mode service is unavailable or the mode is
            // anything other than television.
            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                this.isTelevision = true;
            }
        }


        // Games sign-in runs only when platform_code is "2" and a games project id other than "0"
        // is configured. StateChecks.check fails with the given message if initialization did not
        // take effect.
        if (getString(R.string.platform_code).contentEquals("2") && !getString(R.string.game_services_project_id).contentEquals("0")) {
            GamesSdkState.initialize(this);
            StateChecks.check("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", GamesSdkState.initialized);

            GamesAuthClient playgamesToken = GamesClients.forInstance(GamesSdkState.instance());
            GamesClients.forInstance(GamesSdkState.instance());

            // Gets the auth task from the client's supplier and wraps it with the client's
            // delegate. The sign-in result reaches ActivityCallbacks tag 2.
            AuthTask task = (AuthTask) playgamesToken.taskSupplier.get();

            GamesAuthClient.wrap(playgamesToken.delegate, task)
                    .addListener(new ActivityCallbacks(this, (byte)2));
        }

        Intent processIntent = getIntent();
        // The labelled block lets any failure in the content-URI copy jump out of all intent
        // handling with break.
        intentHandling:
        if (processIntent != null) {
            Bundle bundle;
            // Both extras are checked in turn. The shortcut extra is read second, so it wins when
            // both are present. A launch_path of "a/b" becomes "launch_path=a/b", while a shortcut
            // value is stored as is.
            if (processIntent.hasExtra("launch_path")) {
                bundle = processIntent.getExtras();
                launchPath = ("launch_path="+bundle.getString("launch_path"));
            }
            if (processIntent.hasExtra("wac_shortcut_intent")){
                bundle = processIntent.getExtras();
                launchPath = (bundle.getString("wac_shortcut_intent"));
            }

	    Uri processDataUri = processIntent.getData();
            if(processDataUri != null){
                String processDataUriScheme = processIntent.getScheme();

                if (processDataUriScheme != null){
                    if (processDataUriScheme.contentEquals("http") || processDataUriScheme.contentEquals("https")){
                        launchUrl = processDataUri.toString();
                        if (launchUrl.trim().isEmpty()){
                            launchUrl = null;
                        }
                    } else if (processDataUriScheme.contentEquals("content")) {

                        ContentResolver contentResolver = this.getContentResolver();
                        Cursor cursor = null;
                        try {
                            // Only the display-name column is requested. A failed query is logged
                            // and leaves cursor null, so no file name is taken.
                            cursor = contentResolver.query(getIntent().getData(), new String[]{ OpenableColumns.DISPLAY_NAME }, null, null, null);
                        }
                        catch (Exception cursorException) {
                            Log.d("CORE", "getContentName ERROR: "+ cursorException.getMessage());
                        }

                        String dfilename = null;

                        if (cursor != null){
                            cursor.moveToFirst();
                            String[] columnNames = cursor.getColumnNames();

                            // The index comes from the first returned column name, which is the
                            // only column projected.
                            int columnIndex = cursor.getColumnIndex(columnNames[0]);
                            if (columnIndex >= 0){
                                String displayName = null;
                                try {
                                    displayName = cursor.getString(columnIndex);
                                }
                                catch (Exception cursorException) {
                                    Log.d("CORE", "getContentName ERROR: "+ cursorException.getMessage());
                                }

                                cursor.close();

                                dfilename = displayName;
                            }
                        }

                        if (dfilename != null) {
                            // Keeps only the last path segment of the reported name. For example,
                            // "x/../report.pdf" becomes "report.pdf".
                            dfilename = new File(dfilename).getName();
                        }

                        // copy to cache
                        try {
                            InputStream inputStream = getContentResolver().openInputStream(getIntent().getData());
                            if (inputStream == null) break intentHandling;

                            // Resolves the target canonically and requires its parent to be the
                            // canonical cache directory. A name of ".." resolves above the cache
                            // directory, so the stream is closed and nothing is written.
                            String copyFilename = getCacheDir().getPath() + "/" + dfilename;
                            File copyTarget = new File(copyFilename).getCanonicalFile();
                            if (!getCacheDir().getCanonicalFile().equals(copyTarget.getParentFile())) {
                                inputStream.close();
                                break intentHandling;
                            }
                            FileOutputStream outputStream = new FileOutputStream(copyFilename);
                            byte[] buffer = new byte[1024];
                            int bytesRead;
                            // Copies in 1 KiB chunks until read returns zero or -1.
                            while ((bytesRead = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                            outputStream.close();
                            inputStream.close();
                        } catch (Exception valueFileException) {
                            Log.d("CORE", "ERROR: "+ valueFileException.getMessage());
                            break intentHandling;
                        }
                        // openedFile points at the cache copy, not at the content URI.
                        openedFile = new File(getCacheDir().getPath() + "/" + dfilename);
                    } else {
                        if (processDataUriScheme.contentEquals("file") && getIntent().getData().getPath() != null) {
                            openedFile = new File(getIntent().getData().getPath());
                        } else {
                            String sentPath;
                            try {
                                sentPath = getIntent().getData().toString().replace(processDataUriScheme + "://", "");
                                openedFile = new File(sentPath);
                            } catch (Exception sentPathException) {
                                Log.d("CORE","ERROR: "+ sentPathException.getMessage());
                            }
                        }
                    }
                }
            }
        }

        // Ad SDK initialization runs on a new thread so it does not block onCreate. It is skipped
        // when the app id is "0".
        if (!getString(R.string.admob_app_id).contentEquals("0")) {
            Thread initializationThread = new Thread(new MainActionRunnable(this, (byte)10));
            initializationThread.start();
        }
        // The Audience Network SDK is initialized when either a banner or an interstitial id is
        // configured. An interstitial is preloaded right away only when its id is set.
        if (!getString(R.string.facebook_banner).contentEquals("0") || !getString(R.string.facebook_interstitial).contentEquals("0")) {
            AudienceNetworkAds.initialize(this);
            if (!getString(R.string.facebook_interstitial).contentEquals("0")) {
                loadFacebookInterstitial();
            }
        }

        // Billing is set up only for platform_code "2". Purchase updates go to ActivityCallbacks
        // tag 5.
        if (getString(R.string.platform_code).contentEquals("2")) {
            if (getString(R.string.platform_code).contentEquals("2")) {
                BillingSetup builder = new BillingSetup(this);
                builder.purchasesListener = new ActivityCallbacks(this, (byte)5);
                builder.pendingPurchases = new PendingPurchasesOption((byte)0);
                builder.enabled = true;
                // Each failed check logs an invalid argument and returns from onCreate, so the
                // WebView and handlers below are not created.
                if (builder.purchasesListener == null) {
                    Logger.invalidArgument("Please provide a valid listener for purchases updates.");
                    return;
                }
                if (builder.pendingPurchases == null) {
                    Logger.invalidArgument("Pending purchases for one-time products must be supported.");
                    return;
                }
                builder.pendingPurchases.getClass();

                ActivityCallbacks listener = builder.purchasesListener;
                PendingPurchasesOption pendingOption = builder.pendingPurchases;

                // Picks the extended or plain connection from useExtendedClient. It also picks the
                // constructors that take the purchases listener whenever a listener is present.
                this.billingClient = listener != null ? (builder.useExtendedClient() ? new ExtendedBillingConnection(pendingOption, this, builder.purchasesListener, builder) : new BillingConnection(pendingOption, this, builder.purchasesListener, builder)) : (builder.useExtendedClient() ? new ExtendedBillingConnection(pendingOption, this, builder) : new BillingConnection(pendingOption, this, builder));
                // The connection result is reported to ActivityListener. queryPurchase defers
                // tokens while the client is not yet ready.
                billingClient.startConnection(new ActivityListener(this));
            }
        }

        webViewHolder = findViewById(R.id.wvMainHolder);
        // The WebView is created in code and placed in the holder, so it is the one view that
        // onDestroy removes and destroys.
        webView = new WebView(this);
        webViewHolder.addView(webView);
        adHolder = findViewById(R.id.adHolder);

        // Registers an "insets" message object when the WebView supports message listeners. The
        // allowed-origin set holds only "*", so pages from any origin receive it.
        if (WebFeatures.isSupported("WEB_MESSAGE_LISTENER")) {
            if (WebFeatures.isSupported("GET_WEB_VIEW_CLIENT")) {
                WebFeatures.instance.getClass();
                webView.getWebViewClient();
            }
            WebViewHelper.addWebMessageListener(webView, "insets", new HashSet<>(Arrays.asList(new String[]{"*"})), new DefaultListeners((byte)20));
        } else {
            Log.w("WebViewFeature", "The WEB_MESSAGE_LISTENER feature is not supported on this device. CSS `env()` insets will not be available.");
        }

        // With use_transparent set to "1", the page background shows through and the layer type is
        // reset to none.
        if (getString(R.string.use_transparent).contentEquals("1")){
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        // Separate insets listeners are attached to the ad holder and the WebView holder, so each
        // can handle insets in its own way.
        DefaultListeners eventListener0 = new DefaultListeners((byte)21);
        ViewInsets.setListener(adHolder, eventListener0);
        ActivityCallbacks eventListener = new ActivityCallbacks(this, (byte)7);
        ViewInsets.setListener(webViewHolder, eventListener);

        // The back-press handler is kept in a field and registered with this activity as owner.
        consentListener = new BackPressHandler(this, (byte)1);
        getBackDispatcher().addCallback(this,this.consentListener);

        // When raw filesystem access is configured on SDK 30 or later and all-files access is not
        // yet granted, the system settings screen is opened with result code 2296.
        if (!getString(R.string.raw_filesystem_access).contentEquals("0")) {

            if (Build.VERSION.SDK_INT >= 30) {

                boolean hasPermission = true;

                if (Build.VERSION.SDK_INT < 30) {

                    hasPermission = (PermissionCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && PermissionCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
                } else {
                    hasPermission = Environment.isExternalStorageManager();
                }

                if (!hasPermission) {
                    try {
                        // Tries the per-app settings screen first. If that intent cannot be
                        // started, it falls back to the general all-files-access screen without a
                        // package.
                        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                        this.startActivityForResult(intent, 2296);
                    } catch (Exception fileReadException) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                        this.startActivityForResult(intent, 2296);
                    }
                }
            }
        }

        // The runtime wraps the WebView, and every later load goes through
        // webAppController.webView.
        webAppController = new AppRuntime(this, webView);

        webView.setFitsSystemWindows(false);

        if (getString(R.string.remote_host).contentEquals("0")){
            webAppController.webView.loadUrl("file:///android_asset/packaged/index.html");
        } else {
            String packagedTarget = getString(R.string.remote_host);
            if (getString(R.string.serve_local).contentEquals("1")) {
                packagedTarget = "https://appassets.androidplatform.net/packaged/"+getString(R.string.packaged_entrypoint);
            }
            webAppController.webView.loadUrl(packagedTarget);
        }

        // Orientation is enforced last, after the content and WebView exist.
        this.enforceOrientation();
    }

    /**
     * Gives the WebView the first chance at controller and D-pad input. A source matches only when
     * all bits of one of the three masks are set. The key test covers the D-pad directions,
     * center, Enter and the whole BUTTON_A to BUTTON_16 range. Keys the WebView does not consume,
     * and all other keys, go to the default dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int eventKeyCode = event.getKeyCode();
        boolean isSourceGamePad = (((event.getSource() & 0x401) == 0x401) || ((event.getSource() & 0x1000010) == 0x1000010) || ((event.getSource() & 0x201) == 0x201));
        boolean isKeyGamePad = (eventKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) || (eventKeyCode == KeyEvent.KEYCODE_DPAD_UP) || (eventKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (eventKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) || (eventKeyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (eventKeyCode == KeyEvent.KEYCODE_ENTER) || (eventKeyCode >= KeyEvent.KEYCODE_BUTTON_A && eventKeyCode <= KeyEvent.KEYCODE_BUTTON_16);

        // webView is null after onDestroy, so input arriving then falls straight through to the
        // default handling.
        if (webView != null && ((isSourceGamePad) || (isKeyGamePad))) {
            if (webView.dispatchKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Forwards motion events whose source matches either controller mask to the WebView.
     * Unconsumed or other events go to the default handler.
     */
    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        boolean handled = false;
        boolean isGamePad = (((event.getSource() & 0x1000010) == 0x1000010) || ((event.getSource() & 0x401) == 0x401));
        if (webView != null && isGamePad) {
            if (webView.onGenericMotionEvent(event)) {
                handled = true;
            }
        }

        if (handled) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    /**
     * The blur event is dispatched before the WebView pauses, so the page's script still runs to
     * receive it.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (webView != null) {
            webView.loadUrl("javascript:window.dispatchEvent(new Event('blur'));");
            webView.onPause();
        }
    }

    /**
     * Resumes the WebView, then posts MainActionRunnable tag 1 to the UI thread so it runs after
     * the resume completes.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            runOnUiThread(new MainActionRunnable(this,(byte)1));
        }
        if (webAppController != null) {
            // A file server still running on resume is stopped only when serviceRequested is set.
            if (webAppController.serviceRunning) {
                if (webAppController.serviceRequested) {
                    Log.d("onResume", "RESUMED WITH STREAMER RUNNING!");
                    webAppController.stopFileServer();
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	// The WebView's pending permission request is granted only when the first result is granted;
	// otherwise it is denied, so the page is not left waiting.
	if (requestCode == 0xF0 || requestCode == 0xF3) {
            // An empty result array, as after a cancelled request, neither grants nor denies the
            // WebView's pending request.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (webAppController != null) {
                        if (webAppController.permissionRequest != null){
                            webAppController.permissionRequest.grant(webAppController.permissionRequest.getResources());
                        }
                    }
                } else if (webAppController != null && webAppController.permissionRequest != null) {
                    webAppController.permissionRequest.deny();
                }
            }
        }
	// The geolocation callback is answered with the first result's grant state, or false when the
	// array is empty. Passing false as the last argument tells the WebView not to retain the
	// decision.
	if (requestCode == 0xF2 && webAppController != null && webAppController.geolocationCallback != null) {
	    webAppController.geolocationCallback.invoke(webAppController.geolocationOrigin,
		    grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, false);
	}
	// Code 0xF1 repeats the last loadImage call with its saved arguments, whatever the grant
	// result was.
	if (requestCode == 0xF1){
	    loadImage(this.pendingName, this.pendingSource, this.pendingPath);
	}
    }

    /**
     * The view is shown in a separate holder above the page. Orientation and insets are then
     * reapplied for the new layout.
     */
    public void switchViewToFullscreen(View fullscreenView){
        FrameLayout fullscreenHolder = findViewById(R.id.fullscreenHolder);
        fullscreenHolder.setVisibility(View.VISIBLE);
        fullscreenHolder.addView(fullscreenView);
        this.enforceOrientation();
        requestInsets();
    }

    public void exitFullscreen(View fullscreenView){
        FrameLayout fullscreenHolder = findViewById(R.id.fullscreenHolder);
        fullscreenHolder.removeView(fullscreenView);
        // removeAllViews also clears any other child left in the holder, so the next fullscreen
        // view starts from an empty holder.
        fullscreenHolder.removeAllViews();
        fullscreenHolder.setVisibility(View.GONE);
        this.enforceOrientation();
        requestInsets();
    }

    /**
     * Only redraws the WebView. The activity is not recreated here; the WebView stays as it was
     * and is just invalidated.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (webView != null) {

            webView.invalidate();
        }
    }

    /**
     * Releases the runtime's resources before the WebView is destroyed. The steps are: cancel the
     * pending resume restore, shut down text-to-speech, turn off the torch, stop the local server,
     * close write sessions, unregister the settings receiver and shut down the background
     * executor.
     */
    @Override
    public final void onDestroy() {
        if (webAppController != null){
            if (webAppController.restoreOnResume != null) {
                // Marking the restore cancelled and dropping its listener keeps it from calling
                // back into this activity after destruction.
                webAppController.restoreOnResume.cancelled = true;
                webAppController.restoreOnResume.listener = null;
            }
            if (webAppController.textToSpeech != null) {
                webAppController.textToSpeech.stop();
                webAppController.textToSpeech.shutdown();
            }
            if (webAppController.flashOn) {
                try {
                    // A torch failure is only printed, and flashOn is cleared anyway so the state
                    // does not stay on.
                    webAppController.cameraManager.setTorchMode(webAppController.cameraId, false);
                } catch (Exception webAppControllerException) {
                    webAppControllerException.printStackTrace();
                }
                webAppController.flashOn = false;
            }
            if (webAppController.server != null){
                webAppController.server.stop();
                webAppController.server = null;
                // The port is reset to 0 along with the server reference, so the runtime no longer
                // reports a port once the server is stopped.
                webAppController.serverPort = 0;
                Log.d("FileServer", "Local server stopped");
            }
            // Open sessions are copied and the map cleared under the lock. close runs outside it,
            // so a slow close never holds the lock.
            ArrayList<WriteSession> streams;
            synchronized (webAppController.writeSessions) {
                streams = new ArrayList<>(webAppController.writeSessions.values());
                webAppController.writeSessions.clear();
            }
            for (WriteSession stream : streams) {
                stream.close();
            }
            if (webAppController.appSettings != null) {
                try {
                    // An unregister failure is printed and ignored, and the reference is still
                    // dropped.
                    webAppController.activity.unregisterReceiver(webAppController.appSettings);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                webAppController.appSettings = null;
            }
            webAppController.backgroundExecutor.shutdown();
        }
        if (webView != null) {
            if (webViewHolder != null) {
                // The WebView is detached, stopped, blanked, paused and destroyed, in that order.
                // It is then nulled so the null checks in the input and lifecycle methods skip it.
                webViewHolder.removeView(webView);
            }
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.onPause();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Forces landscape only when force_landscape is "1", the smallest width is below 600 dp,
     * landscape is not already requested and the activity is not in multi-window mode. For
     * example, a 411 dp phone is switched, while an 800 dp tablet is left alone.
     */
    public final void enforceOrientation(){
        if (getString(R.string.force_landscape).contentEquals("1")) {
            if (getResources().getConfiguration().smallestScreenWidthDp < 600){
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    if (!this.isInMultiWindowMode()){
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        }
    }

    /**
     * Asks the root layout, both holders and the WebView to re-run insets dispatch. It expects
     * onCreate to have created webView and found both holders.
     */
    public final void requestInsets(){
        View rootView = findViewById(R.id.root_layout);
        rootView.requestApplyInsets();
        webViewHolder.requestApplyInsets();
        webView.requestApplyInsets();
        adHolder.requestApplyInsets();
    }

    /**
     * Acts at most once per activity instance. The flag is set before the source is checked, so a
     * first call with any other source also blocks later banner or interstitial calls. "banner"
     * posts MainActionRunnable tag 3. "interstitial" posts a FlagTask carrying initialLoad.
     */
    public final void finalizeConsent(String source, boolean initialLoad){
        if (!consentFinalized) {
            consentFinalized = true;

            Log.d("A LOG HERE", "finalize consent from ".concat(source));

            if (source.contentEquals("banner")) {
                Log.d("A LOG HERE", "GOT SHOW BANNER");
                runOnUiThread(new MainActionRunnable(this,(byte)3));
            }

            if (source.contentEquals("interstitial")) {
                FlagTask showInterstitial = new FlagTask((byte)1, this, initialLoad);
                runOnUiThread(showInterstitial);
            }
        }
    }

    /**
     * Marks the consent state as requesting under its lock and records the request time in the
     * request log. It then runs the consent request on the consent executor, with two callbacks
     * that carry the same source and initialLoad.
     */
    public final void initConsent(String source, boolean initialLoad){
        Log.d("A LOG HERE", "do initConsent from ".concat(source));

        ServerOptions serverOptions = new ServerOptions((byte)12);

        this.consentInfo = (ConsentState) ((LazyInstance) ConsentServices.from(this).infoProvider).obtain();

        ConsentCallback afterArm = new ConsentCallback(this,source,initialLoad);
        ConsentCallback afterChecked = new ConsentCallback(this,source,initialLoad);

        synchronized (this.consentInfo.lock) {
            this.consentInfo.requesting = true;
        }
        ((Queue) this.consentInfo.requestLog.timestamps.get()).add(Long.valueOf(System.currentTimeMillis()));
        ConsentRequestTask requestTask = new ConsentRequestTask(this.consentInfo.services, this, serverOptions, afterArm, afterChecked, (byte) 0);
        ((ConsentExecutor) this.consentInfo.services.executor).execute(requestTask);
        // If consent already allows proceeding, the matching ad step runs immediately. The
        // once-only guard in finalizeConsent keeps a later call from repeating it.
        if (consentInfo.canProceed()) {
            finalizeConsent(source,initialLoad);
        }
    }

    /**
     * Builds the SDK's interstitial loader by hand and launches the load in the SDK's loader
     * scope, with results going to AdLoadCallbacks tag 18.
     */
    public final void loadInterstitial(){
        this.interstitialController = null;

        String requestUnitId = getString(R.string.admob_interstitial);

        // The request carries only the interstitial unit id. Every extra collection is empty and
        // the optional parts are null.
        AdRequestData adRequest = new AdRequestData(
                requestUnitId,
                new LinkedHashSet<>(),
                null,
                new LinkedHashMap<>(),
                new Bundle(),
                new HashSet<>(),
                new HashSet<>(),
                new LinkedHashMap<>(),
                null
        );

        AdLoadCallbacks adCallback = new AdLoadCallbacks(this, (byte)18);

        LoaderScope coroutineScope = (LoaderScope) ((SdkComponent) SdkEntry.component()).loaderScope.get();
        SdkComponent adComponent = ((SdkComponent) SdkEntry.component()).root;

        OptionalValue request = OptionalValue.of(adRequest);

        // Content URL, request agent and child-protection tag are all left absent. The same absent
        // content URL is later passed to the asset map.
        OptionalValue contentUrl = OptionalValues.ABSENT;
        OptionalValue requestAgent = OptionalValues.ABSENT;
        OptionalValue tagForChildProtection = OptionalValues.ABSENT;

        ContentOptions contentOptions = new ContentOptions(contentUrl, requestAgent, tagForChildProtection, (byte)9);
        InstanceProvider optional = new InstanceProvider(contentOptions);
        ValueProvider optional2 = adComponent.overlayProvider;

        WrappedProvider overlayWrapper = new WrappedProvider(optional2, (byte)5);

        InstanceProvider optional3 = new InstanceProvider(overlayWrapper);

        // The format is fixed to interstitial and autoload is off, so each call performs one
        // explicit load.
        OptionalValue format = OptionalValue.of(AdFormat.INTERSTITIAL);

        OptionalValue isAutoloadEnabled = OptionalValue.of(false);

        OptionalValue useAutoloadArchiveRequest = OptionalValue.of(adRequest);

        AdRequestWrapper requestWrapper = new AdRequestWrapper(useAutoloadArchiveRequest);

        OptionalValue useAutoloadArchiveResponse = OptionalValue.of(false);

        TaskScopeProvider htmlAssetDownloadManager = adComponent.htmlAssetDownloadManager;

        ValueProvider adOverlayContainerProvider = adComponent.adOverlayContainerProvider;
        ValueProvider adAssetDownloadManager = adComponent.adAssetDownloadManager;

        AdAssetMap adAssetToFutureMap = new AdAssetMap(
                htmlAssetDownloadManager,
                format,
                requestWrapper,
                optional3,
                useAutoloadArchiveResponse,
                adOverlayContainerProvider,
                adAssetDownloadManager,
                contentUrl
        );

        InstanceProvider optional4 = new InstanceProvider(adAssetToFutureMap);

        ConstantProvider rawValue = new ConstantProvider(null);

        InstanceProvider optional5 = new InstanceProvider(rawValue);

        AdTagMapper adRequestToAdTagMap = new AdTagMapper(
            optional5,
            (byte)16
        );

        InstanceProvider optional6 = new InstanceProvider(adRequestToAdTagMap);

        ValueProvider adRequestToSignalsMap = adComponent.adRequestToSignalsMap;
        TaskScopeProvider adRequestToContentMap = adComponent.adRequestToContentMap;

        ValueProvider adIdFactory = adComponent.adAssetDownloadManager;
        ValueProvider backgroundExecutor = adComponent.backgroundExecutor;

        ValueProvider clock = adComponent.buildInfo;

        HtmlRenderer htmlRenderer = adComponent.interstitialHtmlRenderer;
        ValueProvider appShutdownDeterminer = adComponent.appShutdownDeterminer;

        AdLoaderFactory loaderFactory = new AdLoaderFactory(
                adRequestToSignalsMap,
                adRequestToContentMap,
                request,
                optional,
                adIdFactory,
                backgroundExecutor,
                optional3,
                format,
                clock,
                isAutoloadEnabled,
                optional4,
                htmlRenderer,
                optional6,
                appShutdownDeterminer,
                (byte)4
        );

        ValueProvider loaderProvider = new InstanceProvider(loaderFactory);

        AdTagMapper tagMapper = new AdTagMapper(optional5, (byte)9);

        // The provider builds the loader from the factory. The load request pairs it with the
        // callback before the job is launched.
        InterstitialAdLoader loadResponse = (InterstitialAdLoader)loaderProvider.get();

        AdLoadRequest loadRequest = new AdLoadRequest(loadResponse, adCallback, null, (byte)0);

        AdLoadJob loadInterstitialAd = new AdLoadJob(coroutineScope, loadRequest, null, (byte)2);

        // Launching returns immediately. The result arrives later through the callback, not from
        // this method.
        CoroutineLauncher.launch(coroutineScope.scope, null, loadInterstitialAd, 3);
    }

    /**
     * Resets the three reward flags first, so state from a previous rewarded ad cannot carry into
     * this one. It then builds a rewarded loader the same way loadInterstitial builds an
     * interstitial one. Results go to ActivityListener.
     */
    public final void loadRewarded(){
        this.rewardShown = false;
        this.rewardGranted = false;
        this.rewardReady = false;

        String requestUnitId0 = getString(R.string.admob_rewarded);

        AdRequestData adRequest0 = new AdRequestData(
                requestUnitId0,
                new LinkedHashSet<>(),
                null,
                new LinkedHashMap<>(),
                new Bundle(),
                new HashSet<>(),
                new HashSet<>(),
                new LinkedHashMap<>(),
                null
        );

        ActivityListener adCallback0 = new ActivityListener(this);

        LoaderScope coroutineScope0 = (LoaderScope) ((SdkComponent) SdkEntry.component()).loaderScope.get();
        SdkComponent adComponent0 = ((SdkComponent)SdkEntry.component()).root;

        OptionalValue requestUrl = OptionalValues.ABSENT;
        OptionalValue requestAgent = OptionalValues.ABSENT;
        OptionalValue tagForChildProtection = OptionalValues.ABSENT;

        ContentOptions contentOptions0 = new ContentOptions(requestUrl, requestAgent, tagForChildProtection, (byte)9);
        InstanceProvider optional7 = new InstanceProvider(contentOptions0);
        ValueProvider optional8 = adComponent0.overlayProvider;

        WrappedProvider overlayWrapper0 = new WrappedProvider(optional8, (byte)5);

        InstanceProvider optional9 = new InstanceProvider(overlayWrapper0);

        // Uses the rewarded format and the rewarded HTML renderer, with the request passed to the
        // factory through adRequest6.
        OptionalValue format = OptionalValue.of(AdFormat.REWARDED);

        OptionalValue isAutoloadEnabled0 = OptionalValue.of(false);

        OptionalValue useAutoloadArchiveRequest0 = OptionalValue.of(adRequest0);

        AdRequestWrapper requestWrapper0 = new AdRequestWrapper(useAutoloadArchiveRequest0);

        OptionalValue useAutoloadArchiveResponse0 = OptionalValue.of(false);

        TaskScopeProvider htmlAssetDownloadManager0 = adComponent0.htmlAssetDownloadManager;

        ValueProvider adOverlayContainerProvider0 = adComponent0.adOverlayContainerProvider;
        ValueProvider adAssetDownloadManager0 = adComponent0.adAssetDownloadManager;

        AdAssetMap adAssetToFutureMap0 = new AdAssetMap(
                htmlAssetDownloadManager0,
                format,
                requestWrapper0,
                optional9,
                useAutoloadArchiveResponse0,
                adOverlayContainerProvider0,
                adAssetDownloadManager0,
                requestUrl
        );

        InstanceProvider optional10 = new InstanceProvider(adAssetToFutureMap0);

        OptionalValue adRequest6 = OptionalValue.of(adRequest0);

        ConstantProvider rawValue = new ConstantProvider(null);

        InstanceProvider backgroundExecutor1 = new InstanceProvider(rawValue);

        AdTagMapper adRequestToAdTagMap0 = new AdTagMapper(
            backgroundExecutor1,
            (byte)16
        );

        InstanceProvider optional11 = new InstanceProvider(adRequestToAdTagMap0);

        ValueProvider adRequestToSignalsMap0 = adComponent0.adRequestToSignalsMap;
        TaskScopeProvider adRequestToContentMap0 = adComponent0.adRequestToContentMap;

        ValueProvider adIdFactory0 = adComponent0.adAssetDownloadManager;
        ValueProvider backgroundExecutor0 = adComponent0.backgroundExecutor;

        ValueProvider clock0 = adComponent0.buildInfo;

        HtmlRenderer htmlRenderer0 = adComponent0.rewardedHtmlRenderer;
        ValueProvider appShutdownDeterminer0 = adComponent0.appShutdownDeterminer;

        AdLoaderFactory loaderFactory0 = new AdLoaderFactory(
            adRequestToSignalsMap0,
            adRequestToContentMap0,
            optional7,
            adIdFactory0,
            backgroundExecutor0,
            optional9,
            format,
            clock0,
            isAutoloadEnabled0,
            optional10,
            adRequest6,
            htmlRenderer0,
            optional11,
            appShutdownDeterminer0,
            (byte)2
        );

        ValueProvider loaderProvider0 = new InstanceProvider(loaderFactory0);

        AdTagMapper tagMapper0 = new AdTagMapper(backgroundExecutor1, (byte)9);

        RewardedAdLoader loadResponse0 = (RewardedAdLoader)loaderProvider0.get();

        AdLoadRequest loadRequest0 = new AdLoadRequest(loadResponse0, adCallback0, null, (byte)2);

        AdLoadJob loadRewardedAd0 = new AdLoadJob(coroutineScope0, loadRequest0, null, (byte)2);

        // Like the interstitial load, this call only schedules the work, and completion is
        // reported through ActivityListener.
        CoroutineLauncher.launch(coroutineScope0.scope, null, loadRewardedAd0, 3);
    }

    /**
     * Each call replaces the stored ad object and starts a new load. Its events go to
     * FacebookInterstitialListener.
     */
    public final void loadFacebookInterstitial(){
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_interstitial));
        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(new FacebookInterstitialListener(this)).build());
    }

    /**
     * Completes a purchase that is not yet acknowledged. With a flow, non-consumable purchases are
     * acknowledged and others are consumed, and the UI task gets the flow. Without a flow, the
     * purchase is consumed and the UI task gets a product id. A missing token logs an invalid
     * argument and stops before any billing call.
     */
    public final void handlePurchase(PurchaseRecord purchase, PurchaseFlow flow) {
        // optBoolean defaults to true, so a record without an "acknowledged" field is treated as
        // already acknowledged and skipped.
        if (purchase.json.optBoolean("acknowledged", true)) {
            return;
        }
        if (flow != null) {
            if (flow.nonConsumable) {
                String purchaseToken = purchase.getPurchaseToken();
                if (purchaseToken == null) {
                    Logger.invalidArgument("Purchase token must be set");
                    return;
                }
                TokenParams params = new TokenParams((byte) 11);
                params.purchaseToken = purchaseToken;
                this.billingClient.acknowledgePurchase(params, new FlowCallback(flow, (byte) 11));
            } else {
                String purchaseToken = purchase.getPurchaseToken();
                if (purchaseToken == null) {
                    Logger.invalidArgument("Purchase token must be set");
                    return;
                }
                TokenParams params = new TokenParams((byte) 10);
                params.purchaseToken = purchaseToken;
                this.billingClient.consumePurchase(params, new DefaultListeners((byte) 18));
            }
            // The UI task is posted right after the acknowledge or consume call is issued, without
            // waiting for that call's result.
            runOnUiThread(new PurchaseUiTask(this, flow, purchase, (byte) 6));
            return;
        }

        // the last product of the purchase decides the reported id
        ArrayList products = purchase.getProducts();
        String productId = null;
        for (int i = 0; i < products.size(); i++) {
            productId = (String) products.get(i);
        }
        if (productId != null) {
            String purchaseToken = purchase.getPurchaseToken();
            if (purchaseToken == null) {
                Logger.invalidArgument("Purchase token must be set");
                return;
            }
            TokenParams params = new TokenParams((byte) 10);
            params.purchaseToken = purchaseToken;
            this.billingClient.consumePurchase(params, new DefaultListeners((byte) 17));
            runOnUiThread(new PurchaseUiTask(this, productId, purchase, (byte) 5));
        }
    }

    /**
     * Ignores the call when billing is absent or the token is empty. While the client is not
     * ready, and neither override flag is set, the token is parked in pendingPurchaseTokens
     * instead.
     */
    public final void queryPurchase(String purchaseToken) {
        if (this.billingClient == null) {
            return;
        }
        if (purchaseToken == null || purchaseToken.isEmpty()) {
            return;
        }
        if (!this.skipConnectionCheck && !this.billingClient.readyOverride && !this.billingClient.isReady()) {
            this.pendingPurchaseTokens.add(purchaseToken);
            return;
        }
        BillingConnection client = this.billingClient;
        PurchaseQueryCallback callback = new PurchaseQueryCallback(this, purchaseToken);
        // a null result means the query could not be scheduled
        if (BillingConnection.executeAsync(new QueryPurchasesTask(client, callback), 30000L, new BillingTimeoutTask(client, callback, (byte) 13), client.uiHandler(), client.executor()) == null) {
            BillingOutcome outcome = client.disconnectedResult();
            client.logResult(25, 9, outcome);
            callback.onResult(outcome, ResultLists.EMPTY);
        }
    }

    /**
     * The last loadImage arguments, kept so that permission result code 0xF1 can repeat the load.
     */
    public String pendingSource;
    public String pendingName;
    public String pendingPath;

    /**
     * Must be called on the main thread; other threads only log an invalid state. The arguments
     * are saved before any check, so even a rejected call replaces the saved values. Memory-cache
     * hits are delivered at once, and misses are queued for the loader.
     */
    public final void loadImage(String name, String source, String path){

        this.pendingName = name;
        this.pendingSource = source;
        this.pendingPath = path;

        // Creates the shared loader lazily with double-checked locking. It uses a fixed pool of
        // three threads fed by a priority queue. A missing provider context throws.
        if (ImageLoader.singleton == null) {
            synchronized (ImageLoader.class) {
                if (ImageLoader.singleton == null) {
                    Context context = PicassoProvider.context;
                    if (context == null) {
                        throw new IllegalStateException("context == null");
                    }
                    Context context2 = context.getApplicationContext();
                    ContextResource downloader = new ContextResource(context2, (byte)24);
                    ContextResource memoryCache = new ContextResource(context2, (byte)21);
                    ImageExecutor threadPoolExecutor = new ImageExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<>(), new ImageThreadFactory((byte)1));
                    ImageStats stats = new ImageStats(memoryCache);
                    ImageDispatcher dispatcher = new ImageDispatcher(context2, threadPoolExecutor, ImageLoader.mainHandler, downloader, memoryCache, stats);
                    ImageLoader.singleton = new ImageLoader(context2, dispatcher, memoryCache, stats);
                }
            }
        }

        ImageLoader pic = ImageLoader.singleton;
        pic.getClass();

        ImageRequestBuilder builder;

        // A null path yields a request with no URI. On the main thread, that only cancels any
        // earlier request for the target.
        if (path == null) {
            builder = new ImageRequestBuilder(pic, null);
        } else {
            // A blank path is rejected before parsing, so an empty URI is never requested.
            if (path.trim().length() == 0) {
                Logger.invalidArgument("Path must not be empty.");
                return;
            }

            Uri target = Uri.parse(path);

            builder = new ImageRequestBuilder(pic, target);
        }

        ImageTarget target = new ImageTarget(this, source, name);
        StringBuilder cacheKeyBuilder;

        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if ((Uri) builder.data.uri == null) {
                builder.loader.cancelRequest(target);
                return;
            }
            ImageRequestBuilder.nextId.getAndIncrement();
            RequestData requestData = builder.data;
            // A priority of 0 means unset and is raised to 2 before the request is built.
            if (requestData.priority == 0) {
                requestData.priority = 2;
            }
            Uri uri = (Uri) builder.data.uri;
            int priority = builder.data.priority;
            ImageRequest request = new ImageRequest(uri, priority);
            cacheKeyBuilder = ImageUtils.keyBuilder;
            if (uri != null) {
                String uriKey = uri.toString();
                cacheKeyBuilder.ensureCapacity(uriKey.length() + 50);
                cacheKeyBuilder.append(uriKey);
            } else {
                cacheKeyBuilder.ensureCapacity(50);
                cacheKeyBuilder.append(0);
            }
            cacheKeyBuilder.append('\n');
            String cacheKey = cacheKeyBuilder.toString();
            cacheKeyBuilder.setLength(0);
            ImageLoader loader = builder.loader;
            loader.getClass();
            Bitmap cachedImage = null;
            CachedBitmap memoryRef = (CachedBitmap) ((BitmapLru) loader.memoryCache.store).get(cacheKey);
            if (memoryRef != null) {
                cachedImage = memoryRef.bitmap;
            }
            Handler handler = loader.stats.handler;
            // Stats get message 0 for a cache hit and 1 for a miss.
            if (cachedImage != null) handler.sendEmptyMessage(0);
            else {
                handler.sendEmptyMessage(1);
            }
            if (cachedImage != null) {
                // On a hit, any earlier request for the target is cancelled before the bitmap is
                // delivered, so a late result cannot overwrite it.
                loader.cancelRequest(target);
                target.onBitmapLoaded(cachedImage);
                return;
            }
            TargetAction loadAction = new TargetAction(builder.loader, target,request,cacheKey);
            builder.loader.enqueue(loadAction);
            return;
        } else {
            Logger.invalidState("Method call should happen from the main thread.");
            return;
        }
    }

    /**
     * Asks the launcher to pin a shortcut named name that opens this activity with
     * wac_shortcut_intent set to intentText. Its icon is the icon of packageName when that app is
     * installed.
     */
    public final void createShortcut(String name, String packageName, String intentText) {
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        // Returns silently when the launcher cannot pin shortcuts.
        if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("wac_shortcut_intent", intentText);
        // The shortcut id is "wac-" plus the intent text, so two shortcuts with the same text
        // share one id.
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(this, "wac-" + intentText)
                .setShortLabel(name)
                .setIntent(intent);
        try {
            Drawable icon = getPackageManager().getApplicationIcon(packageName);
            // Drawables without an intrinsic size report -1. Math.max raises that to 1, so
            // createBitmap always gets a positive size.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            builder.setIcon(Icon.createWithBitmap(bitmap));
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("createShortcut", "No icon for " + packageName);
        }
        shortcutManager.requestPinShortcut(builder.build(), null);
    }

    /**
     * Once true, finalizeConsent ignores every later call for this activity instance.
     */
    public boolean consentFinalized = false;

    public String lastFlow = null;
}

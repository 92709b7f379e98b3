/*
 * The ad and recommendations controllers keep separate answered sets, so the same placement id
 * gets one NO_ADS from each. Every listener callback is posted to the main looper rather than run
 * on the thread that called load or notifyAdClosed.
 */
package rep;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.google.android.exoplayer2.ExoPlayer;
import com.valvozo.android.api.ColorTvError;
import com.valvozo.android.api.controller.ColorTvAdController;
import com.valvozo.android.api.controller.ColorTvRecommendationsController;
import com.valvozo.android.api.controller.ColorTvVideoTrackingController;
import com.valvozo.android.api.listener.ColorTvAdListener;
import com.valvozo.android.api.listener.ColorTvContentRecommendationListener;
import com.valvozo.android.api.listener.ColorTvListener;
import com.valvozo.android.api.listener.ColorTvOnCurrencyEarnedListener;
import com.valvozo.android.api.storage.ColorTvContentRecommendationConfig;
import com.valvozo.android.api.storage.ColorTvUserProfile;
import com.valvozo.android.api.ui.fragment.ColorTvUpNextFragment;
import com.valvozo.android.model.ItemType;
import com.valvozo.android.ui.AdActivity;
import com.valvozo.android.ui.ContentRecommendationActivity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the video and recommendation ad SDK's internals, which are not rebuilt here: the SDK's controllers. Nothing is ever fetched: the first load of a placement answers onError(NO_ADS) once (a listener that reloads on every error therefore does not loop), show opens the ad screen, which closes at once, and no currency is ever earned.
 */
public final class ControllerProvider {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AdController adController = new AdController();
    private final RecommendationsController recommendationsController = new RecommendationsController();
    private final VideoTrackingController videoTrackingController = new VideoTrackingController();

    public ControllerProvider(Context context) {
        this.context = context;
    }

    public ColorTvAdController provideAdController() {
        return adController;
    }

    public ColorTvRecommendationsController provideRecommendationsController() {
        return recommendationsController;
    }

    public ColorTvVideoTrackingController provideVideoTrackingController() {
        return videoTrackingController;
    }

    /** Tells the ad listeners that the ad of a placement closed. */
    public void notifyAdClosed(String placementId, boolean watched) {
        for (ColorTvAdListener listener : adController.listeners) {
            main.post(() -> listener.onClosed(placementId, watched));
        }
    }

    /**
     * answered.add returns false for a placement that was already answered, which ends the call.
     * The one error object goes to the listeners registered at that moment, so a listener
     * registered after the first load of a placement never hears of it.
     */
    private <T extends ColorTvListener> void noFill(Set<String> answered, List<T> listeners, String placementId) {
        if (!answered.add(placementId)) {
            return;
        }
        ColorTvError error = new ColorTvError(ColorTvError.ErrorCode.NO_ADS, "No ads available");
        for (T listener : listeners) {
            main.post(() -> listener.onError(placementId, error));
        }
    }

    /** The ad controller. */
    final class AdController implements ColorTvAdController {
        final List<ColorTvAdListener> listeners = new CopyOnWriteArrayList<>();
        final List<ColorTvOnCurrencyEarnedListener> currencyListeners = new CopyOnWriteArrayList<>();
        final Set<String> answered = new HashSet<>();
        boolean preloadingAssets = true;

        @Override
        public void load(String placementId) {
            noFill(answered, listeners, placementId);
        }

        @Override
        public void registerListener(ColorTvAdListener listener) {
            listeners.add(listener);
        }

        @Override
        public void setPreloadingAssets(boolean enabled) {
            preloadingAssets = enabled;
        }

        @Override
        public void addOnCurrencyEarnedListener(ColorTvOnCurrencyEarnedListener listener) {
            currencyListeners.add(listener);
        }

        @Override
        public void clearOnCurrencyEarnedListeners() {
            currencyListeners.clear();
        }

        @Override
        public List<ColorTvOnCurrencyEarnedListener> getOnCurrencyEarnedListeners() {
            // Returns a copy, so changing the returned list leaves the registered listeners
            // untouched.
            return new ArrayList<>(currencyListeners);
        }

        @Override
        public void removeOnCurrencyEarnedListener(ColorTvOnCurrencyEarnedListener listener) {
            currencyListeners.remove(listener);
        }

        @Override
        public void show(String placementId) {
            AdActivity.start(ItemType.INTERSTITIAL, placementId, context);
        }
    }

    /** The recommendations controller. */
    final class RecommendationsController implements ColorTvRecommendationsController {
        final List<ColorTvContentRecommendationListener> listeners = new CopyOnWriteArrayList<>();
        final Set<String> answered = new HashSet<>();
        final Config config = new Config();
        boolean preloadingAssets = true;

        @Override
        public void load(String placementId) {
            noFill(answered, listeners, placementId);
        }

        @Override
        public void registerListener(ColorTvContentRecommendationListener listener) {
            listeners.add(listener);
        }

        @Override
        public void setPreloadingAssets(boolean enabled) {
            preloadingAssets = enabled;
        }

        @Override
        public ColorTvContentRecommendationConfig getConfig() {
            return config;
        }

        @Override
        public ColorTvUpNextFragment getUpNextFragment(String placementId) {
            return UpNextFragment.newInstance(placementId);
        }

        /**
         * The content tag is ignored; this overload and both loadOnlyUpNext overloads share the
         * placement's single NO_ADS answer.
         */
        @Override
        public void load(String placementId, String contentTag) {
            load(placementId);
        }

        @Override
        public void loadOnlyUpNext(String placementId) {
            load(placementId);
        }

        @Override
        public void loadOnlyUpNext(String placementId, String contentTag) {
            load(placementId);
        }

        @Override
        public void showRecommendationCenter(String placementId) {
            ContentRecommendationActivity.start(placementId, context);
        }
    }

    /** The video-tracking controller: it keeps what it was told. */
    static final class VideoTrackingController implements ColorTvVideoTrackingController {
        String videoId;
        String lastEvent;
        ExoPlayer player;

        @Override
        public void reportVideoTrackingEvent(String videoId, String eventType, int timecode) {
            this.videoId = videoId;
            // Only the latest event is kept: eventType "x" at timecode 30 is stored as "x@30".
            this.lastEvent = eventType + "@" + timecode;
        }

        @Override
        public void setExoPlayerToTrackVideo(ExoPlayer exoPlayer) {
            this.player = exoPlayer;
        }

        @Override
        public void setVideoIdForPlayerTracking(String videoContentId) {
            this.videoId = videoContentId;
        }
    }

    /** The recommendation screen settings, by device. */
    static final class Config implements ColorTvContentRecommendationConfig {
        final Map<Device, Integer> itemLayouts = new EnumMap<>(Device.class);
        final Map<Device, Integer> gridLayouts = new EnumMap<>(Device.class);
        final Map<Device, Integer> rowCounts = new EnumMap<>(Device.class);
        final Map<Device, Typeface> fonts = new EnumMap<>(Device.class);
        boolean snapEnabled;

        Config() {
            resetToDefault();
        }

        /**
         * Fonts are cleared rather than given defaults, so a device with no font set has no entry
         * in fonts.
         */
        @Override
        public void resetToDefault() {
            for (Device device : Device.values()) {
                itemLayouts.put(device, device.getDefaultItemLayout());
                gridLayouts.put(device, device.getDefaultGridLayout());
                rowCounts.put(device, device.getDefaultRowCount());
            }
            fonts.clear();
            snapEnabled = false;
        }

        @Override
        public void setSnapEnabled(boolean enabled) {
            snapEnabled = enabled;
        }

        @Override
        public void setItemLayout(Device device, int layoutId) {
            itemLayouts.put(device, layoutId);
        }

        @Override
        public void setGridLayout(Device device, int layoutId) {
            gridLayouts.put(device, layoutId);
        }

        @Override
        public void setFont(Device device, Typeface font) {
            fonts.put(device, font);
        }

        @Override
        public void setRowCount(Device device, int count) {
            rowCounts.put(device, count);
        }
    }

    /** The user profile that targets ads. */
    public static final class UserProfile implements ColorTvUserProfile {
        int age;
        Gender gender;
        String keywords;

        @Override
        public void setAge(int age) {
            this.age = age;
        }

        @Override
        public void setGender(Gender gender) {
            this.gender = gender;
        }

        @Override
        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }
    }

    /** The "up next" card of a placement; with no recommendation it shows nothing. */
    public static final class UpNextFragment extends ColorTvUpNextFragment {
        long autoPlayMillis;
        boolean autoPlayRunning;

        public static UpNextFragment newInstance(String placementId) {
            UpNextFragment fragment = new UpNextFragment();
            Bundle args = new Bundle();
            args.putString("placement", placementId);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The listener and the preview flag are ignored. The timer only sets autoPlayRunning, so
         * nothing plays when it would run out.
         */
        @Override
        public void autoStart(FragmentManager fragmentManager, int containerViewId, int timeBeforeAutoPlay, boolean showPreviewIfAvailable, ColorTvVideoListener listener) {
            setAutoPlayTimer(timeBeforeAutoPlay, showPreviewIfAvailable);
            start(fragmentManager, containerViewId);
            startAutoPlayTimer();
        }

        @Override
        public void cancel() {
            stopAutoPlayTimer();
        }

        @Override
        public void cancelAutoStart() {
            stopAutoPlayTimer();
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return false;
        }

        @Override
        public void invokeClick() {
        }

        @Override
        public void requestFocus() {
        }

        @Override
        public void setAutoPlayTimer(long timeBeforeAutoPlay, boolean showPreviewIfAvailable) {
            autoPlayMillis = timeBeforeAutoPlay;
        }

        @Override
        public void setUpVideoPreview(boolean hasVideoPlaying, boolean resumePreviewOnClose) {
        }

        @Override
        public void start(FragmentManager fragmentManager, int containerViewId) {
            fragmentManager.beginTransaction().replace(containerViewId, this).commitAllowingStateLoss();
        }

        @Override
        public void startAutoPlayTimer() {
            autoPlayRunning = true;
        }

        @Override
        public void stopAutoPlayTimer() {
            autoPlayRunning = false;
        }
    }
}

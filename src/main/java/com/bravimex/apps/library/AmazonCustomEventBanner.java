package com.bravimex.apps.library;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

/**
 * Adapter that lets AdMob mediation fill a banner slot from Amazon. The mediation server parameter
 * is used as the Amazon app key.
 */
public class AmazonCustomEventBanner implements CustomEventBanner {
    private AdLayout amazonAd; //The ad object that we will be loading

    /**
     * Part of the CustomEventBanner interface. This begins the process of loading an ad.
     */
    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter,
                                AdSize size, MediationAdRequest request, Bundle customEventExtras) {

        // Step 1: Set your App Key
        AdRegistration.setAppKey(serverParameter);

        // Log statement to know what we are getting for which parameter
        Log.d("AmazonCustomEventBanner", "Got Ad Size:" + size.getWidth() + ":" + size.getHeight());

        // The requested size is ignored; Amazon picks the size itself
        com.amazon.device.ads.AdSize amazonSize = com.amazon.device.ads.AdSize.SIZE_AUTO_NO_SCALE;

        // Step 2: Create the ad with your listener
        amazonAd = new AdLayout(context, amazonSize);
        // The listener is attached before loadAd so no load callback is missed. It also holds
        // amazonAd so it can hand that view to AdMob on success.
        amazonAd.setListener(new AmazonCustomEventBannerListener(listener, amazonAd));

        // Create the params for the AdView
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        amazonAd.setLayoutParams(layoutParams);
        AdTargetingOptions options = new AdTargetingOptions();

        // Step 3: Load the ad
        amazonAd.loadAd(options);
    }


    /**
     * This method will destroy the ad when requested
     */
    @Override
    public void onDestroy() {
        // Null when onDestroy runs before any requestBannerAd call.
        if (amazonAd != null) {
            amazonAd.destroy();
        }
    }

    /**
     * Pause and resume are not forwarded to Amazon.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}

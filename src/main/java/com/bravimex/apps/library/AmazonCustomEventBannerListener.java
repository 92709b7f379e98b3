/*
 * Translates the Amazon ad callbacks for one banner into calls on the AdMob custom event banner
 * listener, so the mediation layer sees the Amazon banner's lifecycle as its own. It holds the
 * AdLayout it reports for, and on a successful load it hands that same layout to AdMob as the view
 * to show. Load failures are turned into AdMob error codes, with every Amazon code that has no
 * exact match folded into a nearby AdMob one.
 */
package com.bravimex.apps.library;

import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdError.ErrorCode;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class AmazonCustomEventBannerListener implements AdListener {

    /**
     * Passed to AdMob on load, so it must be the AdLayout whose loadAd call produces these
     * callbacks.
     */
    private AdLayout amazonLayout;
    /**
     * Every callback dereferences this, so the constructor must be given a non-null listener.
     */
    private CustomEventBannerListener bannerListener;

    public AmazonCustomEventBannerListener(CustomEventBannerListener listener, AdLayout amazonLayout) {
        this.amazonLayout = amazonLayout;
        this.bannerListener = listener;
    }

    /**
     * Collapsing and dismissing both end the expanded state, so each reaches AdMob as the same
     * close event.
     */
    @Override
    public void onAdCollapsed(Ad ad) {
        bannerListener.onAdClosed();
    }

    @Override
    public void onAdDismissed(Ad ad) {
        bannerListener.onAdClosed();
    }

    /**
     * One Amazon expansion becomes two AdMob events, the click first and then the open.
     */
    @Override
    public void onAdExpanded(Ad ad) {
        bannerListener.onAdClicked();
        bannerListener.onAdOpened();
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError error) {
	    /*
         * Maps the Amazon error code to the matching AdMob error code.
	     */
        if (error.getCode() == ErrorCode.INTERNAL_ERROR) {
            Log.d("AmazonCustomEventBanner", "Internal Error!");
            bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        } else if (error.getCode() == ErrorCode.NETWORK_ERROR) {
            Log.d("AmazonCustomEventBanner", "Network Error!");
            bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        } else if (error.getCode() == ErrorCode.NETWORK_TIMEOUT) {
            //The ad request has timed out.
            Log.d("AmazonCustomEventBanner", "Network Timeout Error!");
            // A timeout has no AdMob code of its own, so it reports the same network error as
            // NETWORK_ERROR.
            bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        } else if (error.getCode() == ErrorCode.NO_FILL) {
            //There is no ad available from Amazon.
            Log.d("AmazonCustomEventBanner", "No Fill!");
            bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        } else if (error.getCode() == ErrorCode.REQUEST_ERROR) {
            //There is a problem in the ad request. Logging the error detail.
            Log.e("AmazonCustomEventBanner", "Request Error!");
            Log.e("AmazonCustomEventBanner", error.getMessage());
            // This is the only branch that reports an invalid request, and the only one that logs
            // Amazon's message.
            bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        } else {
            Log.d("AmazonCustomEventBanner", "Some Other Error!");
            // Any Amazon code not matched above, including one added later, is reported as an
            // internal error.
            bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties properties) {
        Log.d("AmazonCustomEventBanner", "Amazon ad is loaded!");
        // The stored layout is the view AdMob places in its banner slot, which is why the
        // constructor takes it.
        bannerListener.onAdLoaded(amazonLayout);
    }

}

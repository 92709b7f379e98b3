/*
 * Forwards the Amazon ad callbacks for an interstitial to the AdMob custom event interstitial
 * listener. It extends DefaultAdListener, so only dismissal, expansion, load failure and load are
 * forwarded, and other Amazon callbacks fall through to the base class. Unlike the banner listener
 * it keeps no ad view, because AdMob's interstitial load callback takes none. An expansion is
 * reported as an open only, with no click.
 */
package com.bravimex.apps.library;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdError.ErrorCode;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class AmazonCustomEventInterstitialListener extends DefaultAdListener {

    /**
     * Set once in the constructor; every callback dereferences it, so it must not be null.
     */
    private CustomEventInterstitialListener interstitialListener;

    public AmazonCustomEventInterstitialListener(CustomEventInterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    @Override
    public void onAdDismissed(Ad ad) {
        interstitialListener.onAdClosed();
    }

    @Override
    public void onAdExpanded(Ad ad) {
        interstitialListener.onAdOpened();
    }

    /*
     * Maps the Amazon error code to the matching AdMob error code.
     */
    @Override
    public void onAdFailedToLoad(Ad ad, AdError error) {
        if (error.getCode() == ErrorCode.INTERNAL_ERROR) {
            interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        } else if (error.getCode() == ErrorCode.NETWORK_ERROR) {
            interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        } else if (error.getCode() == ErrorCode.NETWORK_TIMEOUT) {
            //The ad request has timed out.
            interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        } else if (error.getCode() == ErrorCode.NO_FILL) {
            //There is no ad available from Amazon.
            interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        } else if (error.getCode() == ErrorCode.REQUEST_ERROR) {
            //There is a problem in the ad request.
            interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        } else {
            // Any Amazon code not matched above becomes an internal error.
            interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        // No view is passed; AdMob only learns that the interstitial is ready.
        interstitialListener.onAdLoaded();
    }

}

/* Stand-in for the TopOn (AnyThink) interstitial ad (not served here): loads and shows without a network. */
package com.anythink.interstitial.api;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInFullScreenAd;

/**
 * Unlike a real interstitial, show opens no screen and posts onInterstitialAdClose right after
 * onInterstitialAdShow, without waiting for the user.
 */
public class ATInterstitial extends StandInFullScreenAd {

    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
        Log.i("TopOn", "ATInterstitial " + placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        Log.i("TopOn", "setAdListener");
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onInterstitialAdLoadFail(error);
    }

    @Override
    protected void onShowFailed(AdError error) {
        listener.onInterstitialAdVideoError(error);
    }

    @Override
    protected Runnable[] onShown(ATAdInfo info) {
        return new Runnable[]{() -> listener.onInterstitialAdShow(info), () -> listener.onInterstitialAdClose(info)};
    }
}

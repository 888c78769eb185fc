/* Stand-in for the TopOn (AnyThink) splash ad (not served here): loads and shows a plain dark view, no network. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * The grey view is removed, with onAdDismiss, on the main-looper turn right after onAdShow, and
 * onAdTick is never called, unlike TopOn's splash, which stays up through its countdown.
 */
public class ATSplashAd {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public ATSplashAd(Activity activity, final ViewGroup container, String placementId,
            final ATSplashAdListener listener) {
        Log.i("TopOn", "ATSplashAd " + placementId);
        if (TextUtils.isEmpty(placementId)) {
            final AdError error = new AdError("4001", "placement id is empty");
            handler.post(() -> listener.onNoAdError(error));
            return;
        }
        final ATAdInfo info = new ATAdInfo(placementId);
        final View adView = new View(activity);
        adView.setBackgroundColor(Color.DKGRAY);
        handler.post(() -> listener.onAdLoaded());
        handler.post(() -> {
            container.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow(info);
        });
        handler.post(() -> {
            container.removeView(adView);
            listener.onAdDismiss(info);
        });
    }

    public void onDestory() {
        Log.i("TopOn", "onDestory");
        handler.removeCallbacksAndMessages(null);
    }
}

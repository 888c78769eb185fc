/* Stand-in for the TopOn (AnyThink) interstitial ad (not served here): loads and shows without a network. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean loaded;

    public ATInterstitial(Context context, String placementId) {
        Log.i("TopOn", "ATInterstitial " + placementId);
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        Log.i("TopOn", "setAdListener");
        this.listener = listener;
    }

    public void load() {
        Log.i("TopOn", "load " + placementId);
        if (TextUtils.isEmpty(placementId)) {
            final AdError error = new AdError("4001", "placement id is empty");
            handler.post(() -> {
                if (listener != null) {
                    listener.onInterstitialAdLoadFail(error);
                }
            });
            return;
        }
        handler.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        Log.i("TopOn", "isAdReady " + loaded);
        return loaded;
    }

    public void show(Activity activity) {
        Log.i("TopOn", "show " + placementId);
        if (!loaded) {
            final AdError error = new AdError("4002", "ad is not ready");
            handler.post(() -> {
                if (listener != null) {
                    listener.onInterstitialAdVideoError(error);
                }
            });
            return;
        }
        loaded = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        handler.post(() -> {
            if (listener != null) {
                listener.onInterstitialAdShow(info);
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onInterstitialAdClose(info);
            }
        });
    }
}

/* Stand-in for the TopOn (AnyThink) rewarded video ad (not served here): loads, shows and rewards without a network. */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean loaded;

    public ATRewardVideoAd(Context context, String placementId) {
        Log.i("TopOn", "ATRewardVideoAd " + placementId);
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        Log.i("TopOn", "setAdListener");
        this.listener = listener;
    }

    public void load() {
        Log.i("TopOn", "load " + placementId);
        if (TextUtils.isEmpty(placementId)) {
            final AdError error = new AdError("4001", "placement id is empty");
            handler.post(() -> {
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(error);
                }
            });
            return;
        }
        handler.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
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
                    listener.onRewardedVideoAdPlayFailed(error, null);
                }
            });
            return;
        }
        loaded = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        handler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdPlayStart(info);
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onReward(info);
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}

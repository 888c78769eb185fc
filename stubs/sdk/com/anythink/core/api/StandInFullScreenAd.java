/* Part of the TopOn (AnyThink) stand-in (not served here): the load and show rules that the
 * interstitial and rewarded video stand-ins share. Events are posted to the main looper. */
package com.anythink.core.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public abstract class StandInFullScreenAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private boolean loaded;

    protected StandInFullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    /** Loaded for a non-empty placement id, else an error. */
    public void load() {
        Log.i("TopOn", "load " + placementId);
        if (TextUtils.isEmpty(placementId)) {
            final AdError error = new AdError("4001", "placement id is empty");
            handler.post(() -> onLoadFailed(error));
            return;
        }
        handler.post(() -> {
            loaded = true;
            onLoaded();
        });
    }

    /** A loaded ad is shown once; an ad that is not loaded answers an error. */
    public void show(Activity activity) {
        Log.i("TopOn", "show " + placementId);
        if (!loaded) {
            final AdError error = new AdError("4002", "ad is not ready");
            handler.post(() -> onShowFailed(error));
            return;
        }
        loaded = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        for (Runnable event : onShown(info)) {
            handler.post(event);
        }
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(AdError error);

    protected abstract void onShowFailed(AdError error);

    /** The events of one showing, in order. */
    protected abstract Runnable[] onShown(ATAdInfo info);
}

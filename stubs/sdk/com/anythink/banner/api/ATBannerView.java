/* Stand-in for the TopOn (AnyThink) banner view (not served here): shows a plain coloured view once loaded, no network. */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * loadAd here fails only on an empty placement id and otherwise always posts loaded and then
 * shown, whereas the TopOn banner can also fail when the network or the ad supply lets it down.
 */
public class ATBannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
        Log.i("TopOn", "ATBannerView");
    }

    public void setPlacementId(String placementId) {
        Log.i("TopOn", "setPlacementId " + placementId);
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        Log.i("TopOn", "setBannerAdListener");
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("TopOn", "loadAd " + placementId);
        if (TextUtils.isEmpty(placementId)) {
            final AdError error = new AdError("4001", "placement id is empty");
            handler.post(() -> {
                if (listener != null) {
                    listener.onBannerFailed(error);
                }
            });
            return;
        }
        final ATAdInfo info = new ATAdInfo(placementId);
        handler.post(() -> {
            if (listener != null) {
                listener.onBannerLoaded();
            }
        });
        handler.post(() -> {
            View adView = new View(getContext());
            adView.setBackgroundColor(Color.GRAY);
            removeAllViews();
            addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onBannerShow(info);
            }
        });
    }

    public void destroy() {
        Log.i("TopOn", "destroy");
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}

/* Stand-in for the TopOn (AnyThink) rewarded video ad (not served here): loads, shows and rewards without a network. */
package com.anythink.rewardvideo.api;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInFullScreenAd;

/**
 * Every show posts play start, onReward and closed back to back, so the reward arrives without the
 * user watching any video.
 */
public class ATRewardVideoAd extends StandInFullScreenAd {

    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
        Log.i("TopOn", "ATRewardVideoAd " + placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        Log.i("TopOn", "setAdListener");
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onRewardedVideoAdFailed(error);
    }

    @Override
    protected void onShowFailed(AdError error) {
        listener.onRewardedVideoAdPlayFailed(error, null);
    }

    @Override
    protected Runnable[] onShown(ATAdInfo info) {
        return new Runnable[]{() -> listener.onRewardedVideoAdPlayStart(info), () -> listener.onReward(info),
                () -> listener.onRewardedVideoAdClosed(info)};
    }
}

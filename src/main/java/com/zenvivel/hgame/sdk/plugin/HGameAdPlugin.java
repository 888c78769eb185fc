/*
 * Lets the page create, load, show, hide and destroy TopOn ads by id. The create actions run
 * through syncExecute: each builds the SDK object with a listener, stores it in mAds under a new
 * "<type>_<n>" id and returns that id. Every later action goes through execute, which reads adId
 * from the JSON args, looks up the stored object and dispatches on its class and the action. A
 * mismatch sends an error event instead. Each ad's listener turns its SDK events into
 * AdCallbackData, and sendAdCallback delivers them all under one callback name.
 */
package com.zenvivel.hgame.sdk.plugin;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.zenvivel.hgame.sdk.BuildConfig;
import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.ad.AdCallbackData;
import com.zenvivel.hgame.sdk.plugin.ext.ad.AdCallbackData.AdActionType;
import com.zenvivel.hgame.sdk.plugin.ext.ad.AdCallbackData.AdType;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TopOn banner, interstitial and rewarded video ads for the page. create* answers the ad id that
 * the other actions take as {"adId":...}; every ad event reaches the page through
 * PLUGIN_AD_ACTION_CALL_BACK as an AdCallbackData.
 */
public class HGameAdPlugin extends HGamePlugin {

    /**
     * Maps ad id to its ATBannerView, ATInterstitial or ATRewardVideoAd. Entries leave only
     * through a destroy action, so an id stays valid until then.
     */
    private final HashMap<String, Object> mAds = new HashMap<>();
    /**
     * One counter shared by all ad types, so a banner created after an interstitial ends in _2,
     * not _1. Ids are never reused, even after a destroy.
     */
    private int mAdCount = 0;

    @Override
    public void pluginInitialize() {
        // Registers thirteen actions: syncExecute handles the three create actions and execute
        // handles the other ten.
        HGamePluginConfig.registerAction(HGamePluginConfig.PLUGIN_AD_SERVICE_NAME, new ArrayList<>(Arrays.asList(
                HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_CREATE_BANNER_AD,
                HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_LOAD_BANNER_AD,
                HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_SHOW_BANNER_AD,
                HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_HIDE_BANNER_AD,
                HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_DESTROY_BANNER_AD,
                HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_CREATE_INTERSTITIAL_AD,
                HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_LOAD_INTERSTITIAL_AD,
                HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_SHOW_INTERSTITIAL_AD,
                HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_DESTROY_INTERSTITIAL_AD,
                HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_CREATE_REWARD_AD,
                HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_LOAD_REWARD_AD,
                HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_SHOW_REWARD_AD,
                HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_DESTROY_REWARD_AD)));
    }

    @Override
    public Object syncExecute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {
        Activity activity = mActivityInterface.getActivity();
        if (action.equals(HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_CREATE_BANNER_AD)) {
            // The id is taken first so the listener carries it from the ad's first event.
            String adId = nextAdId(AdType.AD_TYPE_BANNER);
            ATBannerView banner = new ATBannerView(activity);
            // The placement comes from build config, so every banner shares the same placement.
            banner.setPlacementId(BuildConfig.TOPON_PLACEMENT_BANNER);
            banner.setBannerAdListener(new BannerListener(adId));
            mAds.put(adId, banner);
            return adId;
        } else if (action.equals(HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_CREATE_INTERSTITIAL_AD)) {
            String adId = nextAdId(AdType.AD_TYPE_INTERSTITIAL);
            ATInterstitial interstitial = new ATInterstitial(activity, BuildConfig.TOPON_PLACEMENT_INTERSTITIAL);
            interstitial.setAdListener(new InterstitialListener(adId));
            mAds.put(adId, interstitial);
            return adId;
        } else if (action.equals(HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_CREATE_REWARD_AD)) {
            String adId = nextAdId(AdType.AD_TYPE_REWARD);
            ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(activity, BuildConfig.TOPON_PLACEMENT_REWARD);
            rewardVideoAd.setAdListener(new RewardVideoListener(adId));
            mAds.put(adId, rewardVideoAd);
            return adId;
        }
        // Any non-create action falls through to the base class here.
        return super.syncExecute(action, rawArgs, callbackContext);
    }

    private String nextAdId(String adType) {
        // Incremented before use, so the first id ends in _1; for example, the third ad created,
        // of any type, gets "<adType>_3".
        mAdCount++;
        return adType + "_" + mAdCount;
    }

    @Override
    public boolean execute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {
        // optString gives "" when adId is missing, and no stored id is empty because each has a
        // "_n" suffix, so that case ends in the error event.
        String adId = new JSONObject(rawArgs).optString("adId");
        Object ad = mAds.get(adId);
        Activity activity = mActivityInterface.getActivity();
        // instanceof is false for null, so an id not in mAds skips all three branches.
        if (ad instanceof ATBannerView) {
            ATBannerView banner = (ATBannerView) ad;
            if (action.equals(HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_LOAD_BANNER_AD)) {
                banner.loadAd();
                return true;
            } else if (action.equals(HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_SHOW_BANNER_AD)) {
                // The banner sits at the bottom, over the game.
                if (banner.getParent() == null) {
                    // Attached only the first time; a later show just makes the existing view
                    // visible, so copies never stack.
                    activity.addContentView(banner, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                }
                banner.setVisibility(View.VISIBLE);
                return true;
            } else if (action.equals(HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_HIDE_BANNER_AD)) {
                // GONE keeps the banner attached, so the next show only changes visibility.
                banner.setVisibility(View.GONE);
                return true;
            } else if (action.equals(HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_DESTROY_BANNER_AD)) {
                // The banner is detached before destroy so it leaves the screen, and then removed
                // from mAds so any later action on the id gets the error event.
                if (banner.getParent() != null) {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                }
                banner.destroy();
                mAds.remove(adId);
                return true;
            }
        } else if (ad instanceof ATInterstitial) {
            if (action.equals(HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_LOAD_INTERSTITIAL_AD)) {
                ((ATInterstitial) ad).load();
                return true;
            } else if (action.equals(HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_SHOW_INTERSTITIAL_AD)) {
                ((ATInterstitial) ad).show(activity);
                return true;
            } else if (action.equals(HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_DESTROY_INTERSTITIAL_AD)) {
                // For interstitial and reward ads, destroy only forgets the object; after that the
                // id behaves as unknown.
                mAds.remove(adId);
                return true;
            }
        } else if (ad instanceof ATRewardVideoAd) {
            if (action.equals(HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_LOAD_REWARD_AD)) {
                ((ATRewardVideoAd) ad).load();
                return true;
            } else if (action.equals(HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_SHOW_REWARD_AD)) {
                ((ATRewardVideoAd) ad).show(activity);
                return true;
            } else if (action.equals(HGamePluginConfig.PLUGIN_AD_SERVICE_ACTION_DESTROY_REWARD_AD)) {
                mAds.remove(adId);
                return true;
            }
        }
        // No ad of the action's type has this id.
        AdCallbackData data = newCallbackData(adId, null, AdActionType.AD_ACTION_ON_ERROR);
        data.code = String.valueOf(HGamePluginResult.RESULT_CODE_FAIL);
        data.message = "unknown ad id";
        sendAdCallback(data);
        // Returns true here as well; the failure reaches the page only through the ad callback.
        return true;
    }

    private static AdCallbackData newCallbackData(String adId, String adType, String actionType) {
        AdCallbackData data = new AdCallbackData();
        data.adId = adId;
        data.adType = adType;
        data.actionType = actionType;
        return data;
    }

    private void sendAdCallback(AdCallbackData data) {
        // Only ON_ERROR maps to ERROR status; load, show, click, close and reward events all go
        // out as SUCCESS.
        HGamePluginResult.Status status = AdActionType.AD_ACTION_ON_ERROR.equals(data.actionType)
                ? HGamePluginResult.Status.ERROR : HGamePluginResult.Status.SUCCESS;
        // Every ad event uses the same callback name and callback id "1", so the page can tell ads
        // apart only by adId and adType inside the JSON.
        mWebView.sendPluginResult(new HGamePluginResult(status, data.toJsonString()),
                HGamePluginConfig.PLUGIN_AD_ACTION_CALL_BACK, "1");
    }

    /**
     * Sends the events of one ad, with its id and type.
     */
    private abstract class AdListener {
        /**
         * The id and type are fixed per listener, so every event of one ad carries the values it
         * was created with.
         */
        private final String mAdId;
        private final String mAdType;

        AdListener(String adId, String adType) {
            mAdId = adId;
            mAdType = adType;
        }

        /**
         * Sends one event of the ad; an SDK error goes along as innerCode and innerMessage.
         */
        void send(String actionType, AdError error) {
            // Without an SDK error, the code, message and inner fields are left unset.
            AdCallbackData data = newCallbackData(mAdId, mAdType, actionType);
            if (error != null) {
                data.code = String.valueOf(HGamePluginResult.RESULT_CODE_FAIL);
                data.message = "fail";
                // The TopOn error code and description are passed through unchanged, so the page
                // sees the SDK's own reason behind the generic "fail".
                data.innerCode = error.getCode();
                data.innerMessage = error.getDesc();
            }
            sendAdCallback(data);
        }
    }

    /**
     * Maps the five banner callbacks onto the shared event types; both load failure and any other
     * SDK failure become ON_ERROR.
     */
    private class BannerListener extends AdListener implements ATBannerListener {
        BannerListener(String adId) {
            super(adId, AdType.AD_TYPE_BANNER);
        }

        @Override
        public void onBannerLoaded() {
            send(AdActionType.AD_ACTION_ON_LOAD, null);
        }

        @Override
        public void onBannerFailed(AdError adError) {
            send(AdActionType.AD_ACTION_ON_ERROR, adError);
        }

        @Override
        public void onBannerShow(ATAdInfo atAdInfo) {
            send(AdActionType.AD_ACTION_ON_SHOW, null);
        }

        @Override
        public void onBannerClicked(ATAdInfo atAdInfo) {
            send(AdActionType.AD_ACTION_ON_CLICKED, null);
        }

        @Override
        public void onBannerClose(ATAdInfo atAdInfo) {
            send(AdActionType.AD_ACTION_ON_CLOSE, null);
        }
    }

    /**
     * Both a load failure and a video error become ON_ERROR, so the page can tell them apart only
     * by innerCode and innerMessage.
     */
    private class InterstitialListener extends AdListener implements ATInterstitialListener {
        InterstitialListener(String adId) {
            super(adId, AdType.AD_TYPE_INTERSTITIAL);
        }

        @Override
        public void onInterstitialAdLoaded() {
            send(AdActionType.AD_ACTION_ON_LOAD, null);
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            send(AdActionType.AD_ACTION_ON_ERROR, adError);
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            send(AdActionType.AD_ACTION_ON_SHOW, null);
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            send(AdActionType.AD_ACTION_ON_CLICKED, null);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            send(AdActionType.AD_ACTION_ON_CLOSE, null);
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            send(AdActionType.AD_ACTION_ON_ERROR, adError);
        }
    }

    /**
     * Reward ads are the only type that sends ON_REWARD, and their play start is reported as
     * ON_SHOW.
     */
    private class RewardVideoListener extends AdListener implements ATRewardVideoListener {
        RewardVideoListener(String adId) {
            super(adId, AdType.AD_TYPE_REWARD);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            send(AdActionType.AD_ACTION_ON_LOAD, null);
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            send(AdActionType.AD_ACTION_ON_ERROR, adError);
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            send(AdActionType.AD_ACTION_ON_SHOW, null);
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            // A play failure after a successful load is reported the same way as a load failure.
            send(AdActionType.AD_ACTION_ON_ERROR, adError);
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            send(AdActionType.AD_ACTION_ON_CLOSE, null);
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            send(AdActionType.AD_ACTION_ON_CLICKED, null);
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            // This is the only place that sends ON_REWARD.
            send(AdActionType.AD_ACTION_ON_REWARD, null);
        }
    }
}

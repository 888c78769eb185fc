/*
 * Holds one ad event reported back as JSON: which ad, its type, which lifecycle action fired, a
 * payload, and inner and outer result codes. The nested AdType and AdActionType classes supply the
 * string values meant for adType and actionType. toJsonString either returns a prebuilt JSON
 * string or serializes the fields with Gson under their @SerializedName keys.
 */
package com.zenvivel.hgame.sdk.plugin.ext.ad;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 广告回调数据格式
 */

public class AdCallbackData {
    String jsonStr;

    public static class AdType {
        //奖励广告
        public static final String AD_TYPE_REWARD = "reward";
        //全屏广告
        public static final String AD_TYPE_INTERSTITIAL = "interstitial";
        //Banner广告
        public static final String AD_TYPE_BANNER = "banner";
    }

    public static class AdActionType {
        public static final String AD_ACTION_ON_LOAD = "onLoad";
        public static final String AD_ACTION_ON_SHOW  = "onShow";
        public static final String AD_ACTION_ON_REWARD  = "onReward";
        public static final String AD_ACTION_ON_ERROR  = "onError";
        public static final String AD_ACTION_ON_CLOSE  = "onClose";
        public static final String AD_ACTION_ON_CLICKED  = "onClicked";
    }

    @SerializedName("adId")
    public String adId;

    @SerializedName("adType")
    public String adType;

    @SerializedName("actionType")
    public String actionType;

    @SerializedName("actionData")
    public String actionData;

    @SerializedName("innerCode")
    public String innerCode;

    @SerializedName("innerMessage")
    public String innerMessage;

    /**
     * Because of these defaults, an object whose code and message are never set serializes as a
     * success ("0", "success"), so error reports have to overwrite both.
     */
    @SerializedName("code")
    public String code = "0";

    @SerializedName("message")
    public String message = "success";

    public String toJsonString () {
        // A non-empty jsonStr replaces the fields entirely, so fields changed after jsonStr is set
        // never appear in the output; null or "" falls through to Gson.
        if (!TextUtils.isEmpty(jsonStr)) {
            return jsonStr;
        }
        return new Gson().toJson(this, getClass());
    }
}

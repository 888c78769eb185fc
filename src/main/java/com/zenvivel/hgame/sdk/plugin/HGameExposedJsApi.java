/*
 * Methods that the page's JavaScript calls through the WebView; each one makes a fresh random
 * callback id and forwards a service name, an action name and a parameter string to HGameBridge.
 * There are two paths: jsExec for requests answered later, even where its string is returned, and
 * jsExecSync for methods whose value goes straight back to JavaScript. Parameters pass through as
 * raw strings or are packed into JSON, using a HashMap turned into a JSONObject or a ShortCutData
 * object serialized by Gson. The only state is the bridge given to the constructor. Only public
 * methods marked @JavascriptInterface can be reached from script, so the private id generator is
 * not exposed.
 */
package com.zenvivel.hgame.sdk.plugin;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.model.ShortCutData;
import com.zenvivel.hgame.sdk.plugin.core.HGameBridge;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class exposes methods in HGameBridge that can be called by JavaScript.
 */
public class HGameExposedJsApi {

    /**
     * Set once in the constructor and used by every exposed method, so a null bridge makes each
     * call throw.
     */
    private HGameBridge mBridge;

    public HGameExposedJsApi(HGameBridge bridge) {
        this.mBridge = bridge;
    }

    @JavascriptInterface
    public void backToApp() throws JSONException {
        // The callback id is not stored here; pairing the reply with the request is left to the
        // bridge.
        final String callbackId = genRandomCallbackId();
        mBridge.jsExec("App", "backToApp", callbackId, "");
    }

    @JavascriptInterface
    public String checkInterface() throws JSONException {
        final String callbackId = genRandomCallbackId();
        // "App" is the service name HGameAppPlugin registers checkInterface under, and the
        // returned string goes straight back to the script.
        return mBridge.jsExecSync("App", "checkInterface", callbackId, "");
    }

    @JavascriptInterface
    public String checkPay() throws JSONException {
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExecSync("Pay", "checkPay", callbackId, "");
    }

    @JavascriptInterface
    public void createShortCut(String title, String urlString, String urlIcon) throws JSONException {
        final String callbackId = genRandomCallbackId();
        // Gson turns the object's field names into JSON keys, so title becomes name, urlIcon
        // becomes logoUrl and urlString becomes url.
        ShortCutData shortCutData = new ShortCutData();
        shortCutData.name = title;
        shortCutData.logoUrl = urlIcon;
        shortCutData.url = urlString;
        Gson gson = new Gson();
        String params = gson.toJson(shortCutData);
        mBridge.jsExec("ShortCut", "createShortCut", callbackId, params);
    }

    @JavascriptInterface
    public void gameInfo(String appId) throws JSONException {
        final String callbackId = genRandomCallbackId();
        // The appId is sent raw as the whole parameter string.
        mBridge.jsExec("Info", "gameInfo", callbackId, appId);
    }

    @JavascriptInterface
    public void getTicket() throws JSONException {
        final String callbackId = genRandomCallbackId();
        mBridge.jsExec("Ticket", "getTicket", callbackId, "");
    }

    @JavascriptInterface
    public void goToUrl(String url) throws JSONException {
        final String callbackId = genRandomCallbackId();
        mBridge.jsExec("App", "goToUrl", callbackId, url);
    }

    @JavascriptInterface
    public void pageConfig(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        // The JavaScript name pageConfig is mapped to the action "pageInfo" on the "Info" service.
        mBridge.jsExec("Info", "pageInfo", callbackId, options);
    }

    @JavascriptInterface
    public void showLoginView() throws JSONException {
        final String callbackId = genRandomCallbackId();
        mBridge.jsExec("Login", "showLoginView", callbackId, "");
    }

    @JavascriptInterface
    public void showSSOLoginView(String loginType) throws JSONException {
        final String callbackId = genRandomCallbackId();
        mBridge.jsExec("SSOLogin", "showSSOLoginView", callbackId, loginType);
    }

    @JavascriptInterface
    public void showSSOLoginViewWithExt(String loginType, String extData) throws JSONException {
        // The two values are wrapped in a JSONObject built from a HashMap, so the key order in the
        // JSON text is not fixed.
        final HashMap<String, String> params = new HashMap<>();
        params.put("type", loginType);
        params.put("extData", extData);

        final JSONObject jsonObject = new JSONObject(params);
        final String paramsString = jsonObject.toString();

        final String callbackId = genRandomCallbackId();
        mBridge.jsExec("SSOLogin", "showSSOLoginViewWithExt", callbackId, paramsString);
    }

    @JavascriptInterface
    public void showShareView(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        mBridge.jsExec("Share", "showShareView", callbackId, options);
    }

    @JavascriptInterface
    public void showPayView(String payData, String payType) throws JSONException {
        final String callbackId = genRandomCallbackId();

        final HashMap<String, String> params = new HashMap<>();
        params.put("payData", payData);
        params.put("payType", payType);

        final JSONObject jsonObject = new JSONObject(params);
        final String paramsString = jsonObject.toString();

        mBridge.jsExec("Pay", "showPayView", callbackId, paramsString);
    }

    @JavascriptInterface
    public String getMicroClientInfo() throws JSONException{
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExecSync("MC", "getMicroClientInfo", callbackId, "");
    }

    @JavascriptInterface
    public void onUpdateMicroClient(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        mBridge.jsExec("MC", "onUpdateMicroClient", callbackId, options);
    }

    @JavascriptInterface
    public void onClearMicroClientCache(boolean clearTask) throws JSONException {
        final String callbackId = genRandomCallbackId();
        // String.valueOf turns the boolean into "true" or "false" for the bridge.
        mBridge.jsExec("MC", "onClearMicroClientCache", callbackId, String.valueOf(clearTask));
    }

    @JavascriptInterface
    public void onInstallMicroClient() throws JSONException {
        final String callbackId = genRandomCallbackId();
        mBridge.jsExec("MC", "onInstallMicroClient", callbackId, "");
    }

    @JavascriptInterface
    public void isMicroClientXWalkCore() throws JSONException {
        final String callbackId = genRandomCallbackId();
        mBridge.jsExec("MC", "isMicroClientXWalkCore", callbackId, "");
    }

    @JavascriptInterface
    public String getUmengToken() throws JSONException {
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExecSync("MC", "getUmengToken", callbackId, "");
    }

    @JavascriptInterface
    public String getUmengChannel() throws JSONException {
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExecSync("MC", "getUmengChannel", callbackId, "");
    }

    @JavascriptInterface
    public String getBaiduPushId() throws JSONException {
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExecSync("MC", "getBaiduPushId", callbackId, "");
    }

    @JavascriptInterface
    public boolean isSupportForceLogin() throws JSONException {
        final String callbackId = genRandomCallbackId();
        // parseBoolean returns true only for "true" in any letter case; a null or any other reply
        // gives false.
        return Boolean.parseBoolean(mBridge.jsExecSync("MC", "isSupportForceLogin", callbackId, ""));
    }

    @JavascriptInterface
    public String getDeviceInfo() throws JSONException {
        final String callbackId = genRandomCallbackId();
        // Concatenating with "" turns a null reply into the four-character string "null", so the
        // script never gets a null; getInstalledApp does the same.
        return mBridge.jsExecSync("MC", "getDeviceInfo", callbackId, "") + "";
    }

    @JavascriptInterface
    public String getInstalledApp() throws JSONException {
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExecSync("MC", "getInstalledApp", callbackId, "") + "";
    }

    @JavascriptInterface
    public void reportGameRoleInfo(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        // Role reports go to the "Info" service under the action "roleInfo".
        mBridge.jsExec("Info", "roleInfo", callbackId, options);
    }

    @JavascriptInterface
    public void reportToutiaoRegister(String options) throws JSONException{
        final String callbackId = genRandomCallbackId();
        mBridge.jsExec("Report", "reportToutiaoRegister", callbackId, options);
    }

    @JavascriptInterface
    public void reportToutiaoPay(String options) throws JSONException{
        final String callbackId = genRandomCallbackId();
        mBridge.jsExec("Report", "reportToutiaoPay", callbackId, options);
    }

    @JavascriptInterface
    public void reportGdtAction(String actionType, String action) throws JSONException{
        // This method and the next four report methods name the service by a fully qualified class
        // name instead of a short service name such as "Report".
        final String action_plugin = "com.zenvivel.hgame.sdk.plugin.HGameReportPlugin";
        final String callbackId = genRandomCallbackId();

        final HashMap<String, String> params = new HashMap<>();
        params.put("actionData", action);
        params.put("actionType", actionType);

        final JSONObject jsonObject = new JSONObject(params);
        final String paramsString = jsonObject.toString();

        mBridge.jsExec(action_plugin, "reportGdtAction", callbackId, paramsString);
    }

    @JavascriptInterface
    public void reportYouyiPay(String options) throws JSONException {
        final String action_plugin = "com.zenvivel.hgame.sdk.plugin.HGameReportPlugin";
        final String callbackId = genRandomCallbackId();

        mBridge.jsExec(action_plugin, "reportYouyiPay", callbackId, options);
    }

    @JavascriptInterface
    public void reportYouyiRegister(String options) throws JSONException{
        final String action_plugin = "com.zenvivel.hgame.sdk.plugin.HGameReportPlugin";
        final String callbackId = genRandomCallbackId();

        mBridge.jsExec(action_plugin, "reportYouyiRegister", callbackId, options);
    }

    @JavascriptInterface
    public void reportReyunAction(String options) throws JSONException {
        final String action_plugin = "com.zenvivel.hgame.sdk.plugin.HGameReportPlugin";
        final String callbackId = genRandomCallbackId();

        mBridge.jsExec(action_plugin, "reportReyunAction", callbackId, options);
    }

    @JavascriptInterface
    public void reportUmengAction(String options) throws JSONException {
        final String action_plugin = "com.zenvivel.hgame.sdk.plugin.HGameReportPlugin";
        final String callbackId = genRandomCallbackId();

        mBridge.jsExec(action_plugin, "reportUmengAction", callbackId, options);
    }

    /**
     * Builds a 10-character id by drawing each character evenly from 36 lowercase letters and
     * digits, for example "k3x0b9q2ma", which gives 36^10 (about 3.66 × 10^15) possible ids; a new
     * Random is created on each call.
     */
    private String genRandomCallbackId() {
        Random random = new Random();

        int strLength = 10;
        String subStr = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strLength; i++) {
            sb.append(subStr.charAt(random.nextInt(subStr.length())));
        }

        return sb.toString();
    }

    @JavascriptInterface
    public String createBannerAd(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        // The create methods for banner, interstitial and rewarded ads use jsExecSync, while load,
        // show, hide and destroy use jsExec but still return its string.
        return mBridge.jsExecSync("Ad", "createBannerAd", callbackId, options);
    }

    @JavascriptInterface
    public String createInterstitialAd(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExecSync("Ad", "createInterstitialAd", callbackId, options);
    }

    @JavascriptInterface
    public String createRewardedVideoAd(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        // The JavaScript name createRewardedVideoAd is sent as the action "createRewardAd".
        return mBridge.jsExecSync("Ad", "createRewardAd", callbackId, options);
    }

    @JavascriptInterface
    public String destroyRewardedVideoAd(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        // The value returned is whatever jsExec returns for this asynchronous request.
        return mBridge.jsExec("Ad", "destroyRewardedVideoAd", callbackId, options);
    }

    @JavascriptInterface
    public String loadRewardedVideoAd(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExec("Ad", "loadRewardedVideoAd", callbackId, options);
    }

    @JavascriptInterface
    public String showRewardedVideoAd(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExec("Ad", "showRewardedVideoAd", callbackId, options);
    }

    @JavascriptInterface
    public String destroyInterstitialAd(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExec("Ad", "destroyInterstitialAd", callbackId, options);
    }

    @JavascriptInterface
    public String loadInterstitialAd(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExec("Ad", "loadInterstitialAd", callbackId, options);
    }

    @JavascriptInterface
    public String showInterstitialAd(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExec("Ad", "showInterstitialAd", callbackId, options);
    }

    @JavascriptInterface
    public String destroyBannerAd(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExec("Ad", "destroyBannerAd", callbackId, options);
    }

    @JavascriptInterface
    public String loadBannerAd(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExec("Ad", "loadBannerAd", callbackId, options);
    }

    @JavascriptInterface
    public String showBannerAd(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExec("Ad", "showBannerAd", callbackId, options);
    }

    @JavascriptInterface
    public String hideBannerAd(String options) throws JSONException {
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExec("Ad", "hideBannerAd", callbackId, options);
    }

    @JavascriptInterface
    public String getWxAuthCode() throws JSONException {
        final String callbackId = genRandomCallbackId();
        // Uses the asynchronous jsExec path even though a string is returned, unlike the support
        // check below, which uses jsExecSync.
        return mBridge.jsExec("SSOLogin", "getWxAuthCode", callbackId, "");
    }

    @JavascriptInterface
    public String isWxAuthSupport() throws JSONException {
        final String callbackId = genRandomCallbackId();
        return mBridge.jsExecSync("SSOLogin", "isWxAuthSupport", callbackId, "");
    }

    @JavascriptInterface
    public String getClientPackageName() throws JSONException {
        final String callbackId = genRandomCallbackId();
        // Answered synchronously by the "MC" service, and the result is returned to the script
        // unchanged.
        return mBridge.jsExecSync("MC", "getClientPackageName", callbackId, "");
    }
}

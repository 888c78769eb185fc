/*
 * Keeps process-wide static settings in groups: each init or set method fills a group of related
 * fields, and the getters read them back without validation. All fields start null or false,
 * except the flag and core type, which start as empty strings. HGameBaseActivity writes the core
 * type and the current activity. onPostResult routes plugin results through that activity.
 */
package com.zenvivel.hgame.sdk;

import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

/**
 * Holds what MicroClientManager and the plugins set and read: the micro client's info, the login
 * and push settings, and the activity whose plugins receive posted results.
 */
public class HGameSDKAndroid {

    /**
     * All fields are static and unsynchronized; a later set call replaces an earlier one for the
     * rest of the process.
     */
    private static String hGameMicroClientName;
    private static String hGameMicroClientGame;
    private static String hGameMicroClientVersion;
    private static String hGameMicroClientOrientation;
    private static String hGameMicroClientGameId;
    private static String hGameMicroClientAppId;
    private static String hGameMicroClientPtName;
    private static String hGameMicroClientThirdPt;
    /**
     * Starts as "" rather than null, so the getter returns an empty string before
     * setMicroClientGameInfo runs; passing null there still makes it null.
     */
    private static String hGameMicroClientFlag = "";
    private static boolean hGameMicroClientExtAPK;
    /**
     * Empty until HGameBaseActivity.initGameView stores either the X5 or the system constant.
     */
    private static String hGameMicroClientCoreType = "";

    // The WeChat login id is kept as the app key and its login key as the app secret.
    private static String hGameWXAppKey;
    private static String hGameWXAppSecret;
    /**
     * The pay and push pairs are each set together by initWXPay and initUmengPush.
     */
    private static String hGameWXPayId;
    private static String hGameWXPayKey;
    private static String hGameUmengPushId;
    private static String hGameUmengPushKey;
    /**
     * The QQ id and scope are set by initQQ, and the login scheme separately by initQQLogin.
     */
    private static String hGameQQId;
    private static String hGameQQScope;
    private static String hGameQQLoginScheme;

    /**
     * A bare flag; nothing in this class acts on it.
     */
    private static boolean isInExtLogin = false;

    /**
     * A strong static reference; HGameBaseActivity sets it in onCreate and clears it in onDestroy
     * only while it still points at that activity.
     */
    private static HGameBaseActivity sCurrentActivity;

    /**
     * Each of these methods replaces its whole group at once, so calling one twice keeps only the
     * second values.
     */
    public static void setMicroClientBaseInfo(String name, String game, String version, String orientation) {
        hGameMicroClientName = name;
        hGameMicroClientGame = game;
        hGameMicroClientVersion = version;
        hGameMicroClientOrientation = orientation;
    }

    public static void setMicroClientPlatformInfo(String gameId, String appId, String ptName, String thirdPt) {
        hGameMicroClientGameId = gameId;
        hGameMicroClientAppId = appId;
        hGameMicroClientPtName = ptName;
        hGameMicroClientThirdPt = thirdPt;
    }

    /**
     * Unlike its initial value, the flag here can become null if the caller passes null.
     */
    public static void setMicroClientGameInfo(String flag, boolean extAPK) {
        hGameMicroClientFlag = flag;
        hGameMicroClientExtAPK = extAPK;
    }

    /**
     * The id is the app key that WXEntryActivity passes to WXAPIFactory.createWXAPI.
     */
    public static void initWXLogin(String id, String key) {
        hGameWXAppKey = id;
        hGameWXAppSecret = key;
    }

    public static void initWXPay(String id, String key) {
        hGameWXPayId = id;
        hGameWXPayKey = key;
    }

    public static void initUmengPush(String id, String key) {
        hGameUmengPushId = id;
        hGameUmengPushKey = key;
    }

    public static void initQQ(String id, String scope) {
        hGameQQId = id;
        hGameQQScope = scope;
    }

    public static void initQQLogin(String scheme) {
        hGameQQLoginScheme = scheme;
    }

    public static String gethGameMicroClientName() {
        return hGameMicroClientName;
    }

    public static String gethGameMicroClientVersion() {
        return hGameMicroClientVersion;
    }

    public static String gethGameMicroClientGameId() {
        return hGameMicroClientGameId;
    }

    public static String gethGameMicroClientAppId() {
        return hGameMicroClientAppId;
    }

    public static String gethGameMicroClientPtName() {
        return hGameMicroClientPtName;
    }

    public static String gethGameMicroClientFlag() {
        return hGameMicroClientFlag;
    }

    public static boolean ishGameMicroClientExtAPK() {
        return hGameMicroClientExtAPK;
    }

    public static String gethGameMicroClientCoreType() {
        return hGameMicroClientCoreType;
    }

    public static void sethGameMicroClientCoreType(String coreType) {
        hGameMicroClientCoreType = coreType;
    }

    public static String gethGameWXAppKey() {
        return hGameWXAppKey;
    }

    public static String gethGameWXAppSecret() {
        return hGameWXAppSecret;
    }

    public static String gethGameQQLoginScheme() {
        return hGameQQLoginScheme;
    }

    public static boolean isInExtLogin() {
        return isInExtLogin;
    }

    public static void setIsInExtLogin(boolean inExtLogin) {
        isInExtLogin = inExtLogin;
    }

    /**
     * Package-private, so only classes in this package, such as HGameBaseActivity, can change the
     * routing target.
     */
    static void setCurrentActivity(HGameBaseActivity activity) {
        sCurrentActivity = activity;
    }

    static HGameBaseActivity getCurrentActivity() {
        return sCurrentActivity;
    }

    /**
     * Hands a result to the plugins of the current game activity; without one it is dropped.
     */
    public static void onPostResult(String action, HGamePluginResult result) {
        if (sCurrentActivity != null) {
            sCurrentActivity.onPostResult(action, result);
        }
    }
}

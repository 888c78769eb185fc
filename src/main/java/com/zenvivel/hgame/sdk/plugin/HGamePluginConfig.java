package com.zenvivel.hgame.sdk.plugin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Name constants for each plugin's class, service, actions and JS callbacks, plus one static
 * registry of active actions that all plugins share.
 */
public class HGamePluginConfig {
    // ticket 插件
    public static final String PLUGIN_TICKET_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameTicketPlugin";

    // ticket service 名称
    public static final String PLUGIN_TICKET_SERVICE_NAME = "Ticket";

    // ticket 插件 获取凭证接口
    public static final String PLUGIN_TICKET_SERVICE_ACTION_GET_TICKET = "getTicket";

    // ticket 获取凭证回调接口
    public static final String PLUGIN_TICKET_CALL_BACK = "hdJsConn.setTicket";


    // login 插件
    public static final String PLUGIN_LOGIN_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameLoginPlugin";

    // login service 名称
    public static final String PLUGIN_LOGIN_SERVICE_NAME = "Login";

    // login 插件 显示登录界面接口
    public static final String PLUGIN_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW = "showLoginView";

    // login 回调接口
    public static final String PLUGIN_LOGIN_CALL_BACK = "hdJsConn.loginCallback";

    // sso login 插件
    public static final String PLUGIN_SSO_LOGIN_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameSSOLoginPlugin";

    // sso login service 名称
    public static final String PLUGIN_SSO_LOGIN_SERVICE_NAME = "SSOLogin";

    // sso login 插件 显示登录界面接口
    public static final String PLUGIN_SSO_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW = "showSSOLoginView";

    // sso login 插件 显示登录界面接口
    public static final String PLUGIN_SSO_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW_WITH_EXT = "showSSOLoginViewWithExt";

    // sso login 插件 是否支持微信授权登录
    public static final String PLUGIN_SSO_LOGIN_SERVICE_ACTION_IS_WX_AUTH_SUPPORT = "isWxAuthSupport";

    // sso login 插件 获取微信授权code
    public static final String PLUGIN_SSO_LOGIN_SERVICE_ACTION_GET_WX_AUTH_CODE = "getWxAuthCode";

    // sso 设置登录回调接口
    public static final String PLUGIN_SSO_LOGIN_CALL_BACK = "hdJsConn.ssoLogin";

    // sso 设置微信授权code回调接口
    public static final String PLUGIN_SSO_ON_GET_WX_AUTH_CODE = "hdJsConn.onGetWxAuthCode";


    // micro client 插件
    public static final String PLUGIN_MC_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameMCPlugin";

    // micro client service 名称
    public static final String PLUGIN_MC_SERVICE_NAME = "MC";

    // micro client 插件 获取已安装应用列表
    public static final String PLUGIN_MC_SERVICE_ACTION_GET_INSTALLED_APP = "getInstalledApp";

    // micro client 插件 获取设备信息
    public static final String PLUGIN_MC_SERVICE_ACTION_GET_DEVICE_INFO = "getDeviceInfo";

    // micro client 插件 清除微端缓存
    public static final String PLUGIN_MC_SERVICE_ACTION_ON_CLEAR_MICRO_CLIENT_CACHE = "onClearMicroClientCache";

    // micro client 插件 安装微端
    public static final String PLUGIN_MC_SERVICE_ACTION_ON_INSTALL_MICRO_CLIENT = "onInstallMicroClient";

    // micro client 插件 update微端
    public static final String PLUGIN_MC_SERVICE_ACTION_ON_UPDATE_MICRO_CLIENT = "onUpdateMicroClient";

    // micro client 插件 是否是xwalk内核安装的微端
    public static final String PLUGIN_MC_SERVICE_ACTION_ON_IS_MICRO_CLIENT_XWALK_CORE = "isMicroClientXWalkCore";

    // micro client 插件 获取百度推送 push id
    public static final String PLUGIN_MC_SERVICE_ACTION_GET_BAIDU_PUSH_ID = "getBaiduPushId";

    // micro client 插件 获取微端版本信息
    public static final String PLUGIN_MC_SERVICE_ACTION_GET_MICRO_CLIENT_INFO = "getMicroClientInfo";

    // micro client 插件 获取调用微端的包名
    public static final String PLUGIN_MC_SERVICE_ACTION_GET_CLIENT_PACKAGE_NAME = "getClientPackageName";

    // micro client 插件 获取友盟推送token
    public static final String PLUGIN_MC_SERVICE_ACTION_GET_UMENG_TOKEN = "getUmengToken";

    // micro client 插件 是否支持强制登录
    public static final String PLUGIN_MC_SERVICE_ACTION_IS_SUPPORT_FORCE_LOGIN = "isSupportForceLogin";

    // micro client 插件 获取渠道号
    public static final String PLUGIN_MC_SERVICE_ACTION_GET_UMENG_CHANNEL = "getUmengChannel";


    // pay 插件
    public static final String PLUGIN_PAY_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGamePayPlugin";

    // Pay service 名称
    public static final String PLUGIN_PAY_SERVICE_NAME = "Pay";

    // Pay 插件 检查是否已支付接口
    public static final String PLUGIN_PAY_SERVICE_ACTION_CHECK_PAY = "checkPay";

    // Pay 插件 打开支付界面接口
    public static final String PLUGIN_PAY_SERVICE_ACTION_SHOW_PAY_VIEW = "showPayView";

    // Pay 插件回调接口
    public static final String PLUGIN_PAY_CALL_BACK = "hdJsConn.payCallback";

    // Pay 插件重新支付接口
    public static final String PLUGIN_PAY_ON_RESUME_PAY = "hdJsConn.onResumePay";


    // Share 插件
    public static final String PLUGIN_SHARE_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameSharePlugin";

    // Share service 名称
    public static final String PLUGIN_SHARE_SERVICE_NAME = "Share";

    // Share 插件 显示分享界面接口
    public static final String PLUGIN_SHARE_SERVICE_ACTION_SHOW_SHARE_VIEW = "showShareView";

    // Share 插件回调接口
    public static final String PLUGIN_SHARE_CALL_BACK = "hdJsConn.shareCallback";


    // APP 插件
    public static final String PLUGIN_APP_SERVICE_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameAppPlugin";

    // App service 名称
    public static final String PLUGIN_APP_SERVICE_NAME = "App";

    // App 插件 退出游戏
    public static final String PLUGIN_APP_SERVICE_ACTION_BACK_TO_APP = "backToApp";

    // App 插件 checkInterface
    public static final String PLUGIN_APP_SERVICE_ACTION_CHECK_INTERFACE = "checkInterface";

    // App 插件 goToUrl
    public static final String PLUGIN_APP_SERVICE_ACTION_GO_TO_URL = "goToUrl";


    // Report 插件
    public static final String PLUGIN_REPORT_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameReportPlugin";

    // Report service 名称
    public static final String PLUGIN_REPORT_SERVICE_NAME = "Report";

    // Reyun 上报游戏玩家模型
    public static final String PLUGIN_REPORT_SERVICE_ACTION_REPORT_REYUN_ACTION = "reportReyunAction";

    // 广点通上报行为
    public static final String PLUGIN_REPORT_SERVICE_ACTION_REPORT_GDT_ACTION = "reportGdtAction";

    // 头条上报注册行为
    public static final String PLUGIN_REPORT_SERVICE_ACTION_REPORT_TOUTIAO_REGISTER = "reportToutiaoRegister";

    // 头条上报支付行为
    public static final String PLUGIN_REPORT_SERVICE_ACTION_REPORT_TOUTIAO_PAY = "reportToutiaoPay";

    // 头条上报回调
    public static final String PLUGIN_TOUTIAO_REPORT_CALL_BACK = "hdJsConn.toutiaoReportCallback";

    // 上报友盟上报行为
    public static final String PLUGIN_REPORT_SERVICE_ACTION_REPORT_UMENG_ACTION = "reportUmengAction";

    // 游艺上报注册行为
    public static final String PLUGIN_REPORT_SERVICE_ACTION_REPORT_YOUYI_REGISTER = "reportYouyiRegister";

    // 游艺上报支付行为
    public static final String PLUGIN_REPORT_SERVICE_ACTION_REPORT_YOUYI_PAY = "reportYouyiPay";


    // Info 插件
    public static final String PLUGIN_INFO_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameInfoPlugin";

    // Info service 名称
    public static final String PLUGIN_INFO_SERVICE_NAME = "Info";

    // Info 插件 gameInfo
    public static final String PLUGIN_INFO_SERVICE_ACTION_GAME_INFO = "gameInfo";

    // Info 插件 pageInfo
    public static final String PLUGIN_INFO_SERVICE_ACTION_PAGE_INFO = "pageInfo";

    // Info 插件 roleInfo
    public static final String PLUGIN_INFO_SERVICE_ACTION_ROLE_INFO = "roleInfo";


    // ShortCut 插件
    public static final String PLUGIN_SHORT_CUT_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameShortCutPlugin";

    // ShortCut service 名称
    public static final String PLUGIN_SHORT_CUT_SERVICE_NAME = "ShortCut";

    // ShortCut  插件 createShortCut
    public static final String PLUGIN_SHORT_CUT_SERVICE_ACTION_CREATE = "createShortCut";

    /**
     * JS callback for the createShortCut result.
     */
    public static final String PLUGIN_SHORT_CUT_CALLBACK_METHOD = "hdJsConn.createShortCutCallback";


    // ad 插件
    public static final String PLUGIN_AD_CLASS_NAME = "com.zenvivel.hgame.sdk.plugin.HGameAdPlugin";

    // ad service 名称
    public static final String PLUGIN_AD_SERVICE_NAME = "Ad";

    // ad  插件 loadInterstitialAd
    public static final String PLUGIN_AD_SERVICE_ACTION_LOAD_INTERSTITIAL_AD = "loadInterstitialAd";

    // ad  插件 showInterstitialAd
    public static final String PLUGIN_AD_SERVICE_ACTION_SHOW_INTERSTITIAL_AD = "showInterstitialAd";

    // ad  插件 destroyInterstitialAd
    public static final String PLUGIN_AD_SERVICE_ACTION_DESTROY_INTERSTITIAL_AD = "destroyInterstitialAd";

    // ad  插件 createInterstitialAd
    public static final String PLUGIN_AD_SERVICE_ACTION_CREATE_INTERSTITIAL_AD = "createInterstitialAd";


    // ad  插件 createBannerAd
    public static final String PLUGIN_AD_SERVICE_ACTION_CREATE_BANNER_AD = "createBannerAd";

    // ad  插件 loadBannerAd
    public static final String PLUGIN_AD_SERVICE_ACTION_LOAD_BANNER_AD = "loadBannerAd";

    // ad  插件 showBannerAd
    public static final String PLUGIN_AD_SERVICE_ACTION_SHOW_BANNER_AD = "showBannerAd";

    // ad  插件 hideBannerAd
    public static final String PLUGIN_AD_SERVICE_ACTION_HIDE_BANNER_AD = "hideBannerAd";

    // ad  插件 destroyBannerAd
    public static final String PLUGIN_AD_SERVICE_ACTION_DESTROY_BANNER_AD = "destroyBannerAd";


    // ad  插件 loadRewardedVideoAd
    public static final String PLUGIN_AD_SERVICE_ACTION_LOAD_REWARD_AD = "loadRewardedVideoAd";

    // ad  插件 showRewardedVideoAd
    public static final String PLUGIN_AD_SERVICE_ACTION_SHOW_REWARD_AD = "showRewardedVideoAd";

    // ad  插件 destroyRewardedVideoAd
    public static final String PLUGIN_AD_SERVICE_ACTION_DESTROY_REWARD_AD = "destroyRewardedVideoAd";

    // ad  插件 createRewardAd
    public static final String PLUGIN_AD_SERVICE_ACTION_CREATE_REWARD_AD = "createRewardAd";


    /**
     * JS callback names for the ad plugin results.
     */
    public static final String PLUGIN_AD_CALL_BACK = "hdJsConn.adCallback";

    public static final String PLUGIN_AD_ACTION_CALL_BACK = "hdJsConn.adActionCallback";

    // app 返回按钮回调接口
    public static final String PLUGIN_APP_BACK_BUTTON = "hdJsConn.backButton";

    // app 菜单按钮回调接口
    public static final String PLUGIN_APP_MENU_BUTTON = "hdJsConn.menuButton";

    // app 搜索按钮回调接口
    public static final String PLUGIN_APP_SEARCH = "hdJsConn.searchButton";

    // app 暂停游戏回调接口
    public static final String PLUGIN_APP_PAUSE = "hdJsConn.pause";

    // app 键盘改变回调接口
    public static final String PLUGIN_APP_KEYBOARD = "hdJsConn.keyboard";

    // app 横竖屏幕切换回调接口
    public static final String PLUGIN_APP_ROTATION = "hdJsConn.rotation";

    // app 开启通话接口
    public static final String PLUGIN_APP_START_CALL_BUTTON = "hdJsConn.startCallButton";

    // app 结束通话接口
    public static final String PLUGIN_APP_END_CALL_BUTTON = "hdJsConn.endCallButton";

    // app volume回调接口
    public static final String PLUGIN_APP_VOLUME_BUTTON = "hdJsConn.volumeButton";

    // app 恢复游戏回调接口
    public static final String PLUGIN_APP_RESUME = "hdJsConn.resume";

    // app 网络断开回调接口
    public static final String PLUGIN_APP_OFFLINE = "hdJsConn.offline";


    // app 网络连接回调接口
    public static final String PLUGIN_APP_ONLINE = "hdJsConn.online";


    /**
     * Maps an action name to its flag. The key is the action name alone, so the same action
     * registered under two services shares one entry. The field is public and static, so any code
     * can read, change or replace it.
     */
    public static HashMap<String,Boolean> mActiveActionList = new HashMap<String,Boolean>();
    
    /**
     * Adds one action. The serviceName is not used in the key. Registering the same action again
     * replaces its flag, so duplicates end up as one entry.
     */
    public static void registerAction(String serviceName,String actionName) {

        // A null or empty action name is ignored, so no blank key reaches the JSON.
        if(TextUtils.isEmpty(actionName)) {
            return;
        }

        // The field is public and can be set to null elsewhere, so it is rebuilt here before use.
        if(mActiveActionList == null){
            mActiveActionList = new HashMap<String,Boolean>();
        }

        if(mActiveActionList.containsKey(actionName)) {
            mActiveActionList.remove(actionName);
        }

        // Only these three actions are stored as false; every other action is stored as true.
        // getActiveActions reports the flags exactly as stored.
        if(actionName.equals(HGamePluginConfig.PLUGIN_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW) ||
                actionName.equals(HGamePluginConfig.PLUGIN_SHARE_SERVICE_ACTION_SHOW_SHARE_VIEW) ||
                actionName.equals(HGamePluginConfig.PLUGIN_TICKET_SERVICE_ACTION_GET_TICKET)) {
            mActiveActionList.put(actionName, false);
        } else {
            mActiveActionList.put(actionName, true);
        }
    }

    /**
     * Removes one action. A null or empty name is ignored, and removing a name that is not present
     * does nothing.
     */
    public static void unregisterAction(String serviceName,String actionName) {

        if(TextUtils.isEmpty(actionName)) {
            return;
        }

        // The map is rebuilt here for the same reason as in registerAction, so later calls never
        // see null.
        if(mActiveActionList == null){
            mActiveActionList = new HashMap<String,Boolean>();
        }

        if(mActiveActionList.containsKey(actionName)) {
            mActiveActionList.remove(actionName);
        }
    }

    /**
     * Applies the single-action rules to each item. A null list throws NullPointerException, while
     * null or empty items are skipped.
     */
    public static void registerAction(String serviceName,ArrayList<String> actionList) {

        for (String tmpAction: actionList) {
            registerAction(serviceName, tmpAction);
        }
    }

    /**
     * Note the capital R in the name; the single-action form is unregisterAction. A null list
     * throws NullPointerException.
     */
    public static void unRegisterAction(String serviceName, ArrayList<String> actionList) {

        for (String tmpAction: actionList) {
            unregisterAction(serviceName, tmpAction);
        }
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller change the registry.
     */
    public static HashMap<String, Boolean> getActiveActionList(){

        return mActiveActionList;
    }

    /**
     * Serializes the registry as a JSON object of action name to boolean. For example, after
     * Report and Login register it may look like {"reportGdtAction":true,"showLoginView":false}.
     * Key order follows HashMap iteration, not registration order.
     */
    public static String getActiveActions() {

        // A null or empty registry gives "" rather than "{}".
        if(mActiveActionList == null || mActiveActionList.size() <= 0) {
            return "";
        }

        JSONObject jsonObject = new JSONObject(mActiveActionList);
        return jsonObject.toString();
    }
}

/*
 * Keeps the page, game and role information that the web game sends through the "Info" actions,
 * and applies a page's display setting to the hosting activity. execute parses each JSON payload
 * with Gson into PageInfo, GameInfo or RoleInfo, and role payloads are also passed to TDGAAccount
 * and Tracking. A page with a non-empty display value posts a delayed message to mInfoHandler,
 * which sets the requested orientation and reloads when the screen must turn. The stored page info
 * also answers the back-button query from onMessage until the cleanPageInfo message clears it.
 */
package com.zenvivel.hgame.sdk.plugin;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.applog.GameReportHelper;
import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.info.GameInfo;
import com.zenvivel.hgame.sdk.plugin.ext.info.PageInfo;
import com.zenvivel.hgame.sdk.plugin.ext.info.RoleInfo;
import com.zenvivel.hgame.sdk.plugin.ext.report.HGameToutiaoReportResult;
import com.zenvivel.hgame.sdk.plugin.ext.report.ToutiaoReportCallbackData;
import com.zenvivel.hgame.sdk.util.CommonUtils;
import com.reyun.tracking.sdk.Tracking;
import com.tendcloud.tenddata.TDGAAccount;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 游戏信息相关
 */

public class HGameInfoPlugin extends HGamePlugin {
    public static final String ACTION_SHOULD_BACK_BUTTON = "shouldOverBackButton";
    public static final String ACTION_CLEAN_PAGE_INFO = "cleanPageInfo";

    /**
     * arg2 flag telling the handler that the screen is currently in the opposite orientation, so
     * it must reload after the change; a Message from obtain starts with arg2 at 0, meaning no
     * reload.
     */
    private final static int FORCE_SET_ORIENTATION = 1;
    /**
     * arg1 codes read by mInfoHandler, matching the three PAGE_CONFIG_DISPLAY strings below but as
     * ints.
     */
    private final static int FORCE_ORIENTATION_PORTRAIT = 0;    //竖屏
    private final static int FORCE_ORIENTATION_LANDSCAPE = 1;   //横屏
    private final static int FORCE_ORIENTATION_BOTH = 2;        //横竖

    /**
     * Strings compared against PageInfo.display in setDisplayConfig.
     */
    public static final String PAGE_CONFIG_DISPLAY_PORTRAIT = "0";
    public static final String PAGE_CONFIG_DISPLAY_LANDSCAPE = "1";
    public static final String PAGE_CONFIG_DISPLAY_BOTH = "2";

    /**
     * The only what code that handleMessage acts on; any other message is ignored.
     */
    private static final int RELOAD_WEBVIEW = 1;

    /**
     * 当前页面信息
     */
    private PageInfo mCurrentPageInfo;
    /**
     * Replaced on every gameInfo action and reset to null by an empty payload.
     */
    private GameInfo mCurrentGameInfo;
    private RoleInfo mCurrentRoleInfo;

    /**
     * 用于控制强制横屏/竖屏的hanlder
     */
    private Handler mInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler was created with no Looper argument, so it runs on the looper of the
            // thread that constructed the plugin. arg1 picks the orientation and arg2 decides
            // whether to reload.
            switch (msg.what) {
                case RELOAD_WEBVIEW:
                    // Example: a page asks for landscape while the device is in portrait, so arg1
                    // is 1 and arg2 is 1, giving SCREEN_ORIENTATION_LANDSCAPE and then onReload.
                    if (msg.arg1 == FORCE_ORIENTATION_LANDSCAPE) {
                        mActivityInterface.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (msg.arg1 == FORCE_ORIENTATION_PORTRAIT) {
                        mActivityInterface.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (msg.arg1 == FORCE_ORIENTATION_BOTH) {
                        // UNSPECIFIED hands orientation back to the system, so the "both" setting
                        // lets the sensor decide.
                        mActivityInterface.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    if (msg.arg2 == FORCE_SET_ORIENTATION) {
                        mActivityInterface.onReload();
                    }
                    break;
            }
        }
    };

    public HGameInfoPlugin() {
    }

    @Override
    public void pluginInitialize() {
        // Registers the three action names under "Info" so HGamePluginConfig sends them to this
        // plugin's execute.
        ArrayList<String> config = new ArrayList<>();
        config.add("gameInfo");
        config.add("pageInfo");
        config.add("roleInfo");
        HGamePluginConfig.registerAction("Info", config);
    }

    @Override
    public boolean execute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {
        // Each known action returns true once handled, and unknown actions go to the base class.
        // An empty rawArgs clears the matching stored info.
        if (action.equals("pageInfo")) {
            //页面信息
            setPageInfo(rawArgs);
            return true;
        } else if (action.equals("gameInfo")) {
            //游戏信息
            setGameInfo(rawArgs);
            return true;
        } else if (action.equals("roleInfo")) {
            //角色信息
            setRoleInfo(rawArgs);
            // The role payload is parsed twice, once to store it and once to report it.
            reportRoleInfo(rawArgs);
            return true;
        }
        return super.execute(action, rawArgs, callbackContext);
    }

    @Override
    public Object onMessage(String id, Object data) {
        // id must not be null, because equals is called on it directly.
        if (id.equals(ACTION_SHOULD_BACK_BUTTON)) {
            return shouldOverBackButton();
        } else if (HGameInfoPlugin.ACTION_CLEAN_PAGE_INFO.equals(id)) {
            clearCurrentPageInfo();
            return null;
        }
        return super.onMessage(id, data);
    }

    private void setPageInfo(String rawArgs) {
        // An empty or null payload only drops the page info and leaves the current orientation as
        // it is.
        if (TextUtils.isEmpty(rawArgs)) {
            mCurrentPageInfo = null;
        } else {
            // Gson yields null for a JSON null literal, and onPageInfoChanged treats that as a
            // clear.
            PageInfo pageInfo = new Gson().fromJson(rawArgs, PageInfo.class);
            onPageInfoChanged(pageInfo);
        }
    }

    private void setGameInfo(String rawArgs) {
        if (TextUtils.isEmpty(rawArgs)) {
            mCurrentGameInfo = null;
        } else {
            mCurrentGameInfo = new Gson().fromJson(rawArgs, GameInfo.class);
        }
    }

    private void setRoleInfo(String rawArgs) {
        if (TextUtils.isEmpty(rawArgs)) {
            mCurrentRoleInfo = null;
        } else {
            mCurrentRoleInfo = new Gson().fromJson(rawArgs, RoleInfo.class);


        }
    }

    private void reportToutiaoRoleInfo(String raw) {
        RoleInfo roleInfo = new Gson().fromJson(raw, RoleInfo.class);
        if(roleInfo.type == 1) {
            GameReportHelper.onEventCreateGameRole(roleInfo.roleid);
            onToutiaoReportCallbackSuccess("createRole");
        }else if(roleInfo.type == 0) {
            GameReportHelper.onEventLogin("hgame", true);
            onToutiaoReportCallbackSuccess("entryGame");
        }else if(roleInfo.type == 2) {
            GameReportHelper.onEventUpdateLevel(roleInfo.rolelevel);
            onToutiaoReportCallbackSuccess("levelUpgrade");
        }
    }

    private void reportRoleInfo(String raw) {
        RoleInfo roleInfo = new Gson().fromJson(raw, RoleInfo.class);
        // Gson returns null for an empty or "null" document, and reporting then stops here.
        if (roleInfo == null) {
            return;
        }
        // Account fields are set for every role payload. Only type 1 also registers and type 0
        // also logs in with Tracking, so other types, such as 2, just update the level and server.
        TDGAAccount tdga = TDGAAccount.setAccount(roleInfo.roleid);
        tdga.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
        tdga.setAccountName(roleInfo.rolename);
        tdga.setLevel(roleInfo.rolelevel);
        tdga.setGameServer(roleInfo.servername);
        if(roleInfo.type == 1) {
            Tracking.setRegisterWithAccountID(roleInfo.roleid);
        }else if(roleInfo.type == 0) {
            Tracking.setLoginSuccessBusiness(roleInfo.roleid);
        }
    }

    /**
     * 页面信息改变后触发
     *
     * @param pageInfo 页面信息
     */
    private void onPageInfoChanged(PageInfo pageInfo) {
        if (pageInfo == null) {
            mCurrentPageInfo = null;
            return;
        }
        String display = pageInfo.display;
        // The page is stored before any orientation work, so shouldOverBackButton sees the new
        // page even when it has no display value.
        this.mCurrentPageInfo = pageInfo;
        if (!TextUtils.isEmpty(display)) {
            setDisplayConfig(display);
        }
    }

    /**
     * 强制设置横竖屏
     */
    private void setDisplayConfig(final String value) {
        // obtain gives a message with arg1 and arg2 both 0. Example: display "0" while the device
        // is landscape sets arg1 to 0 and arg2 to 1. The same request while already portrait
        // leaves arg2 at 0, so the orientation is set without a reload.
        Message message = Message.obtain(mInfoHandler, RELOAD_WEBVIEW);
        if (value.equals(PAGE_CONFIG_DISPLAY_PORTRAIT)) {
            message.arg1 = FORCE_ORIENTATION_PORTRAIT;
            if (mActivityInterface.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                message.arg2 = FORCE_SET_ORIENTATION;
            }
        } else if (value.equals(PAGE_CONFIG_DISPLAY_LANDSCAPE)) {
            message.arg1 = FORCE_ORIENTATION_LANDSCAPE;
            if (mActivityInterface.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                message.arg2 = FORCE_SET_ORIENTATION;
            }
        } else if (value.equals(PAGE_CONFIG_DISPLAY_BOTH)) {
            // Allowing both orientations never asks for a reload, since no orientation can be
            // wrong.
            message.arg1 = FORCE_ORIENTATION_BOTH;
        }
        // Applied after 2000 ms. Earlier pending messages are not removed, so quick page changes
        // each apply in order.
        mInfoHandler.sendMessageDelayed(message, 2000);
    }

    private PageInfo getCurrentPageInfo() {
        return mCurrentPageInfo;
    }

    private GameInfo getCurrentGameInfo() {
        return mCurrentGameInfo;
    }

    /**
     * 清除当前持有的页面信息
     */
    private void clearCurrentPageInfo() {
        mCurrentPageInfo = null;
    }

    private boolean shouldOverBackButton() {
        // With no page info the back button is never taken over.
        if (mCurrentPageInfo == null) {
            return false;
        }
        return mCurrentPageInfo.overBackButton;
    }

    private void onToutiaoReportCallbackSuccess(String reportType) {
        try {
            ToutiaoReportCallbackData toutiaoReportCallbackData = new ToutiaoReportCallbackData();
            toutiaoReportCallbackData.setAndroidid(CommonUtils.getAndroidID(mActivityInterface.getActivity()));
            toutiaoReportCallbackData.setImei(CommonUtils.getIMEI(mActivityInterface.getActivity()));
            toutiaoReportCallbackData.setReportType(reportType);
            HGameToutiaoReportResult hGameToutiaoReportResult = new HGameToutiaoReportResult(HGamePluginResult.Status.SUCCESS, toutiaoReportCallbackData);
            HGameSDKAndroid.onPostResult("toutiaoReportCallback", hGameToutiaoReportResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

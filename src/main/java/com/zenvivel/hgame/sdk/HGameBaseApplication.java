/*
 * Sets up the analytics, attribution, push and ad SDKs once per process. Android calls
 * attachBaseContext before onCreate, so the library entry point there runs first and only prints a
 * failure. onCreate then initialises each SDK in turn, but only when its id in BuildConfig is
 * non-empty, so a build turns a service off by blanking that id.
 */
package com.zenvivel.hgame.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.baidu.techain.ac.TH;
import com.bun.miitmdid.core.JLibrary;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.qq.gdt.action.GDTAction;
import com.reyun.tracking.sdk.Tracking;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Type;
import java.util.Map;

public class HGameBaseApplication extends Application {

    /**
     * Static, so it is shared by the whole process; it starts false.
     */
    public static boolean isX5LoadSuccess = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Only the id gates each block; the channel, key or secret beside it is passed as it
        // stands.
        if (!TextUtils.isEmpty(BuildConfig.TT_APP_ID)) {
            InitConfig config = new InitConfig(BuildConfig.TT_APP_ID, BuildConfig.TT_APP_CHANNEL);
            config.setUriConfig(0);
            config.setEnablePlay(true);
            AppLog.setEnableLog(true);
            AppLog.init(this, config);
        }

        if (!TextUtils.isEmpty(BuildConfig.GDT_APP_ID)) {
            GDTAction.init(this, BuildConfig.GDT_APP_ID, BuildConfig.GDT_APP_KEY);
        }

        if (!TextUtils.isEmpty(BuildConfig.BAIDU_PUSH_APP_ID)) {
            TH.init(this, BuildConfig.BAIDU_PUSH_APP_ID, BuildConfig.BAIDU_PUSH_APP_KEY,
                    100028, 100019);
        }

        if (!TextUtils.isEmpty(BuildConfig.REYUN_APP_KEY)) {
            Tracking.initWithKeyAndChannelId(this, BuildConfig.REYUN_APP_KEY, BuildConfig.REYUN_APP_CHANNELID);
        }

        if (!TextUtils.isEmpty(BuildConfig.UMENG_APP_ID)) {
            UMConfigure.init(this, BuildConfig.UMENG_APP_ID, BuildConfig.UMENG_APP_KEY,
                    UMConfigure.DEVICE_TYPE_PHONE, BuildConfig.UMENG_PUSH_SECRET);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }

        if (!TextUtils.isEmpty(BuildConfig.TOPON_APP_ID)) {
            // The custom map is parsed with Gson as a JSON object of string pairs; for "{}" the
            // size is 0 and initCustomMap is skipped, while malformed JSON is printed and ad setup
            // goes on without the map.
            if (!TextUtils.isEmpty(BuildConfig.TOPON_CUSTOM_MAP)) {
                try {
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> customMap = new Gson().fromJson(BuildConfig.TOPON_CUSTOM_MAP, type);
                    if (customMap.size() > 0) {
                        ATSDK.initCustomMap(customMap);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            // Runs after the optional custom map, then the SDK is initialised with the app id and
            // key and network debug logging is turned on.
            ATSDK.integrationChecking(this);
            ATSDK.init(this, BuildConfig.TOPON_APP_ID, BuildConfig.TOPON_APP_KEY);
            ATSDK.setNetworkLogDebug(true);
        }

        if (!TextUtils.isEmpty(BuildConfig.TALKING_APP_ID)) {
            TalkingDataGA.init(this, BuildConfig.TALKING_APP_ID, BuildConfig.TALKING_CHANNEL_ID);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Any exception here is printed and swallowed, so start-up continues without this library.
        try {
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Builds a process-wide configuration object from the BuildConfig constants and the installed
 * package's version, and exposes it through getters and per-plugin checks. The constructor copies
 * the fixed fields and reads the version name and code from the PackageManager. It then parses the
 * PLUGINS JSON array with Gson into MCPluginItem entries and keeps the ones whose type and name it
 * recognises in separate fields. The isEnable methods decide whether a kept plugin has the id and
 * key it needs. Each ID/Key getter goes through its isEnable check and returns an empty string
 * rather than null when the plugin is absent or incomplete.
 */
package com.zenvivel.hgame;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class MCConfig {

    // MC应用标识
    private static final String MC_FLAG_SINGLE_GAME = "single_game";
    private static final String MC_FLAG_GAME_CENTER = "game_center";

    // MC插件类型标识
    private static final String PLUGIN_TYPE_PAY = "pay";
    private static final String PLUGIN_TYPE_LOGIN = "login";
    private static final String PLUGIN_TYPE_SHARE = "share";
    private static final String PLUGIN_TYPE_PUSH = "push";
    private static final String PLUGIN_TYPE_ANALYSIS = "analysis";
    private static final String PLUGIN_TYPE_REPORT = "report";

    // MC插件标识

    private static final String PLUGIN_WX = "wx";
    private static final String PLUGIN_UMENG = "umeng";
    private static final String PLUGIN_QQ = "qq";
    private static final String PLUGIN_TT = "tt";
    private static final String PLUGIN_GDT = "gdt";


    /**
     * Cached by getInstance; the public constructor can still build separate instances that do not
     * touch this field.
     */
    private static MCConfig mInstance = null;

    private Context mContext = null;

    // 纯粹的配置
    private String mcGame;
    private String mcName;
    private String mcVersion;
    private String mcVersionCode;
    private String mcGameId;
    private String mcAppId;
    private String mcIndexUrl;
    private String mcPtName;
    private String mcThirdPt; //具体的渠道号
    private String mcOrientation; //窗口方向
    private String mcFlag; //标志着是单游戏还是游戏中心
    private boolean mcExtAPK;
    // 纯粹的配置结束

    // 支持的插件
    private MCPluginItem mcQQLoginPlugin; // QQ登陆

    private MCPluginItem mcWXLoginPlugin; // 微信登陆

    private MCPluginItem mcWXPayPlugin; // 微信支付

    private MCPluginItem mcQQSharePlugin; // QQ分享

    private MCPluginItem mcUmengPushPlugin; // Push

    private MCPluginItem mcUmengAnalPlugin; // 游戏统计

    //穿山甲、广点通
    private MCPluginItem mTTReportItem;
    private MCPluginItem mGDTReportItem;


    public MCConfig(Context context) {
        mContext = context;
        initConfigs();
    }

    /**
     * Lazily creates the shared instance on the first call; later calls return that instance and
     * ignore their context argument, so the first context passed is the one used for version
     * lookups.
     */
    public static MCConfig getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MCConfig(context);
        }

        return mInstance;
    }

    /**
     * Runs once from the constructor; the version lookups need mContext, so the constructor sets
     * it before calling this.
     */
    private void initConfigs() {
        mcGame = BuildConfig.GAME;
        mcName = BuildConfig.GAME_NAME;
        mcVersion = getVersionOfMC();
        mcVersionCode = String.valueOf(getVersionCodeOfMC());
        mcGameId = BuildConfig.GAME_ID;
        mcAppId = BuildConfig.APP_ID;
        mcIndexUrl = BuildConfig.INDEX_URL;
        mcPtName = BuildConfig.PT;
        mcThirdPt = BuildConfig.THIRD_PT;
        mcOrientation = BuildConfig.ORIENTATION;
        mcFlag = BuildConfig.FLAG;
        mcExtAPK = BuildConfig.EXT_APK;

        // 解析插件信息
        parseWithPlugins();
    }

    /**
     * Maps each parsed item to a field by exact, case-sensitive type and then name; items with any
     * other type or name are dropped, and when two items share a type and name the later one wins.
     * With the shown PLUGINS string only login/wx and login/qq are kept: push/baidu is not the
     * umeng name, the report entries are not tt or gdt, and the ad and auth types have no branch.
     * Gson skips JSON fields the item class does not declare, such as secret or placementIds.
     */
    private void parseWithPlugins() {
        MCPluginItem[] pluginItems = null;
        String pluginStr = BuildConfig.PLUGINS;

        // An empty PLUGINS string returns early and leaves every plugin field null, so all
        // isEnable checks report false.
        if (!TextUtils.isEmpty(pluginStr)) {
            Gson gson = new Gson();
            pluginItems = gson.fromJson(pluginStr, MCPluginItem[].class);
        } else {
            return;
        }

        // Gson yields null for a JSON null literal and an empty array for []; both fall through
        // with nothing assigned.
        if (pluginItems != null && pluginItems.length > 0) {
            for (MCPluginItem item : pluginItems) {
                if (item.getType().equals(PLUGIN_TYPE_LOGIN)) { // 登陆
                    if (item.getName().equals(PLUGIN_WX)) { // 微信登陆
                        mcWXLoginPlugin = item;
                    } else if (item.getName().equals(PLUGIN_QQ)) { // QQ登陆
                        mcQQLoginPlugin = item;
                    }
                } else if (item.getType().equals(PLUGIN_TYPE_ANALYSIS)) { // 数据分析
                    if (item.getName().equals(PLUGIN_UMENG)) { // 友盟分析
                        mcUmengAnalPlugin = item;
                    }
                } else if (item.getType().equals(PLUGIN_TYPE_PAY)) {
                    if (item.getName().equals(PLUGIN_WX)) { // 微信支付
                        mcWXPayPlugin = item;
                    }
                } else if (item.getType().equals(PLUGIN_TYPE_PUSH)) {
                    if (item.getName().equals(PLUGIN_UMENG)) { // 友盟推送
                        mcUmengPushPlugin = item;
                    }
                } else if (item.getType().equals(PLUGIN_TYPE_SHARE)) {
                    if (item.getName().equals(PLUGIN_QQ)) { // QQ分享
                        mcQQSharePlugin = item;
                    }
                } else if (item.getType().equals(PLUGIN_TYPE_REPORT)) {
                    if (item.getName().equals(PLUGIN_TT)) { //穿山甲
                        mTTReportItem = item;
                    } else if (item.getName().equals(PLUGIN_GDT)) {
                        mGDTReportItem = item;
                    }
                }
            }
        }
    }


    /**
     * Falls back to an empty version name if the package lookup fails, instead of propagating the
     * exception.
     */
    private String getVersionOfMC() {
        String versionName = "";
        try {
            versionName = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns 0 when the lookup fails, which initConfigs turns into the string "0".
     */
    private int getVersionCodeOfMC() {
        int versionCode = 0;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0)
                    .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * A plugin counts as enabled only when parseWithPlugins kept it and both its key and id are
     * non-empty; the WX pay, push and analysis checks below follow the same rule.
     */
    public boolean isEnableWXLogin() {
        if (mcWXLoginPlugin == null
                || TextUtils.isEmpty(mcWXLoginPlugin.getKey())
                || TextUtils.isEmpty(mcWXLoginPlugin.getId())) {
            return false;
        }
        return true;
    }

    /**
     * Returns an empty string, never null, when login is not enabled, so callers can test the
     * result with TextUtils.isEmpty.
     */
    public String getWXLoginID() {
        if (isEnableWXLogin()) {
            return mcWXLoginPlugin.getId();
        }
        return "";
    }

    public String getWXLoginKey() {
        if (isEnableWXLogin()) {
            return mcWXLoginPlugin.getKey();
        }
        return "";
    }

    public boolean isEnableWXPay() {
        if (mcWXPayPlugin == null || TextUtils.isEmpty(mcWXPayPlugin.getId())
                || TextUtils.isEmpty(mcWXPayPlugin.getKey())) {
            return false;
        }
        return true;
    }

    public String getWXPayID() {
        if (isEnableWXPay()) {
            return mcWXPayPlugin.getId();
        }
        return "";
    }

    public String getWXPayKey() {
        if (isEnableWXPay()) {
            return mcWXPayPlugin.getKey();
        }
        return "";
    }

    public boolean isEnableUmengPush() {
        if (mcUmengPushPlugin == null
                || TextUtils.isEmpty(mcUmengPushPlugin.getId())
                || TextUtils.isEmpty(mcUmengPushPlugin.getKey())) {
            return false;
        }
        return true;
    }

    public String getUmengPushID() {
        if (isEnableUmengPush()) {
            return mcUmengPushPlugin.getId();
        }
        return "";
    }

    public String getUmengPushKey() {
        if (isEnableUmengPush()) {
            return mcUmengPushPlugin.getKey();
        }
        return "";
    }

    public boolean isEnableUmengAnalysis() {
        if (mcUmengAnalPlugin == null
                || TextUtils.isEmpty(mcUmengAnalPlugin.getId())
                || TextUtils.isEmpty(mcUmengAnalPlugin.getKey())) {
            return false;
        }
        return true;
    }

    public String getUmengAnalysisID() {
        if (isEnableUmengAnalysis()) {
            return mcUmengAnalPlugin.getId();
        }
        return "";
    }

    public String getUmengAnalysisKey() {
        if (isEnableUmengAnalysis()) {
            return mcUmengAnalPlugin.getKey();
        }
        return "";
    }

    /**
     * Unlike the other checks, share needs only a non-empty id; its key is not consulted.
     */
    public boolean isEnableQQShare() {
        if (mcQQSharePlugin == null
                || TextUtils.isEmpty(mcQQSharePlugin.getId())) {
            return false;
        }
        return true;
    }

    public String getQQShareID() {
        if (isEnableQQShare()) {
            return mcQQSharePlugin.getId();
        }
        return "";
    }

    // 以下是Getter部分
    public String getMcGame() {
        return mcGame;
    }

    public String getMcName() {
        return mcName;
    }

    public String getMcVersion() {
        return mcVersion;
    }

    public String getMcVersionCode() {
        return mcVersionCode;
    }

    public String getMcGameId() {
        return mcGameId;
    }

    public String getMcAppId() {
        return mcAppId;
    }

    public String getMcIndexUrl() {
        return mcIndexUrl;
    }

    public String getMcPtName() {
        return mcPtName;
    }

    public String getMcThirdPt() {
        return mcThirdPt;
    }

    public String getMcOrientation() {
        return mcOrientation;
    }

    public String getMcFlag() {
        return mcFlag;
    }

    public boolean isMcExtAPK() {
        return mcExtAPK;
    }

    /**
     * Reads the id directly without an enable check: an absent plugin gives an empty string, but a
     * present one hands back its id as is, even if empty or null.
     */
    public String getQQLoginScheme() {
        return mcQQLoginPlugin == null ? "" : mcQQLoginPlugin.id;
    }

    /**
     * Holder filled by Gson from one element of the PLUGINS array; the SerializedName values match
     * the JSON keys, and nothing changes the fields after construction because no setters exist.
     */
    public static class MCPluginItem {
        @SerializedName("name")
        private String name;
        @SerializedName("type")
        private String type;
        @SerializedName("id")
        private String id;
        @SerializedName("key")
        private String key;

        public MCPluginItem(String name, String type, String id, String key) {
            super();
            this.name = name;
            this.type = type;
            this.id = id;
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Null-safe comparison against the game-center flag; with FLAG set to single_game, as in
     * BuildConfig, this returns false.
     */
    public boolean isGameCenter(){
        return mcFlag != null && mcFlag.equals(MC_FLAG_GAME_CENTER);
    }
}

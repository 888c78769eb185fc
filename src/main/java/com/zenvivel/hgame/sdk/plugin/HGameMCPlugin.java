/*
 * Serves the "MC" action group for the hosting micro client. Synchronous queries return client,
 * device and installed-app data as strings, and asynchronous actions clear the WebView cache,
 * download an update APK and open its installer. Device info and the installed-app list are turned
 * into JSON with Gson, encrypted with AESCryptHelper under AES_KEY, and either returned to the
 * page or posted through ApiRequest when onMessage gets the matching report id. Installed-app
 * reports are throttled to once per REPORT_INSTALLED_APPS_DURATION, with the last success time
 * kept through CommonUtils. The update flow spans two calls: onUpdateMicroClient records a
 * download status and path, and onInstallMicroClient reads them back later.
 */
package com.zenvivel.hgame.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.model.DeviceInfo;
import com.zenvivel.hgame.sdk.model.InstalledApps;
import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.mc.MicroClientInfo;
import com.zenvivel.hgame.sdk.util.AESCryptHelper;
import com.zenvivel.hgame.sdk.util.ApiRequest;
import com.zenvivel.hgame.sdk.util.CommonUtils;
import com.zenvivel.hgame.sdk.util.Config;
import com.zenvivel.hgame.sdk.util.Const;
import com.zenvivel.hgame.sdk.util.FileHelper;
import com.zenvivel.hgame.sdk.util.InstalledAppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MicroClient Plugin
 */

public class HGameMCPlugin extends HGamePlugin {

    /**
     * Key passed to AESCryptHelper.encrypt for every device-info and installed-app payload built
     * here.
     */
    public static final String AES_KEY = "AES_KEY_16_CHARS";

    /**
     * Message ids handled in onMessage to trigger the two server reports.
     */
    public static final String POST_REPORT_DEVICE_INFO = "reportDeviceInfo";
    public static final String POST_REPORT_INSTALLED_APPS = "reportInstallapp";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. shouldReportInstalledApps requires strictly more than
     * this since the last successful report.
     */
    public static final long REPORT_INSTALLED_APPS_DURATION = 24 * 60 * 60 * 1000;  //已安装app 24小时上报一次
    /**
     * Status strings recorded through CommonUtils.setLastUpdate; onInstallMicroClient only
     * proceeds on the success value.
     */
    public static final String MC_DOWNLOAD_STATUS_SUCCESS = "success";
    public static final String MC_DOWNLOAD_STATUS_FAIL = "fail";
    public static final String MC_DOWNLOAD_STATUS_CANCEL = "cancel";

    /**
     * A fixed file name, so each download overwrites the previous update APK in the local root.
     */
    private static final String MC_UPDATE_APK_NAME = "microclient_update.apk";

    @Override
    public void pluginInitialize() {
        /*
         * 初始化
         * 将当前插件支持的Action注册到Config中去
         */
        ArrayList<String> config = new ArrayList<>();
        config.add("getMicroClientInfo");
        config.add("onClearMicroClientCache");
        config.add("onUpdateMicroClient");
        config.add("onInstallMicroClient");
        config.add("isSupportForceLogin");
        config.add("getBaiduPushId");
        // This extra action is registered only when the SDK reports the MC_CORE_TYPE_XWALK core
        // type.
        if (HGameSDKAndroid.gethGameMicroClientCoreType().equals(Const.MC_CORE_TYPE_XWALK)) {
            config.add("isMicroClientXWalkCore");
        }

        config.add("getInstalledApp");
        config.add("getDeviceInfo");

        config.add("getClientPackageName");
        config.add("getUmengChannel");
        config.add("getUmengToken");
        HGamePluginConfig.registerAction("MC", config);

        // Starts the installed-app helper early on a background thread, before any getInstalledApp
        // query.
        initInstalledApp();
    }

    @Override
    public Object onPostResult(String id, HGamePluginResult result) {
        return super.onPostResult(id, result);
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Both report ids still fall through to super.onMessage, so the return value always comes
        // from the base class.
        if (POST_REPORT_DEVICE_INFO.equals(id)) {
            //主动请求设备消息
            requestReportDeviceInfo();
        } else if (POST_REPORT_INSTALLED_APPS.equals(id)) {
            // Installed apps are reported only when the throttle window has passed. Device info is
            // reported on every request.
            if (shouldReportInstalledApps()) {
                requestReportInstalledApps();
            }
        }
        return super.onMessage(id, data);
    }

    @Override
    public boolean execute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {
        // These actions return true at once, and their work, such as the update download, may
        // still be running.
        if (action.equals("onClearMicroClientCache")) {
            //清除WebView 缓存
            clearWebViewCache(rawArgs);
            return true;
        } else if (action.equals("onUpdateMicroClient")) {
            //升级Microclient
            onUpdateMicroClient(rawArgs);
            return true;
        } else if (action.equals("onInstallMicroClient")) {
            //安装Microclient
            onInstallMicroClient();
            return true;
        }
        return super.execute(action, rawArgs, callbackContext);
    }

    @Override
    public Object syncExecute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {
        // Every result is a String. isSupportForceLogin is always "true", and the channel and
        // token queries return empty strings. The String.valueOf wrappers turn a null helper
        // result into "null".
        if (action.equals("getMicroClientInfo")) {
            //获取MicroClientInfo json
            return getMicroClientInfo();
        } else if (action.equals("getUmengToken")) {
            //获取umengToken
            return getUmengToken();
        } else if (action.equals("isSupportForceLogin")) {
            //是否支持强制登陆
            return String.valueOf(true);
        } else if (action.equals("getInstalledApp")) {
            //获取设备已安装应用列表(str格式)
            return String.valueOf(onGetInstalledApp());
        } else if (action.equals("getDeviceInfo")) {
            //获取设备信息
            return String.valueOf(onGetDeviceInfo());
        } else if (action.equals("getBaiduPushId")) {
            //获取百度ID
            return String.valueOf(getBaiduPushid());
        } else if (action.equals("getClientPackageName")) {
            //获取包名
            return getClientPackageName();
        } else if (action.equals("getUmengChannel")) {
            //获取友盟渠道
            return "";
        }

        return super.syncExecute(action, rawArgs, callbackContext);
    }


    /**
     * 获取MicroClient信息
     *
     * @return MicroClientInfo json
     */
    private String getMicroClientInfo() {
        // Combines the SDK's static client identifiers with the CPU architecture detected for this
        // device into a JSON string.
        MicroClientInfo microClientInfo = new MicroClientInfo();
        microClientInfo.mc_app_id = HGameSDKAndroid.gethGameMicroClientAppId();
        microClientInfo.mc_game_id = HGameSDKAndroid.gethGameMicroClientGameId();
        microClientInfo.mc_name = HGameSDKAndroid.gethGameMicroClientName();
        microClientInfo.mc_version = HGameSDKAndroid.gethGameMicroClientVersion();
        microClientInfo.mc_cpu = CommonUtils.getArchTypeOfPhone(mActivityInterface.getActivity());

        return new Gson().toJson(microClientInfo, MicroClientInfo.class);
    }

    /**
     * 清除WebView缓存
     *
     * @param rawArgs 是否清除disk缓存 true/false
     */
    private void clearWebViewCache(String rawArgs) {
        //清除缓存
        boolean includeDiskCache = rawArgs.equals("true");
        // rawArgs must not be null. Only the exact string "true" also deletes disk cache files;
        // anything else, "TRUE" included, clears just the in-memory cache.
        mWebView.clearCache(includeDiskCache);
    }

    /**
     * 升级MicroClient
     *
     * @param rawArgs JSON with the url of the new client apk, downloaded off the UI thread; the
     *                status and path that onInstallMicroClient reads are recorded when it ends
     */
    private void onUpdateMicroClient(String rawArgs) throws JSONException {
        // optString gives an empty string when "url" is absent, so the download then runs with an
        // empty URL.
        final String url = new JSONObject(rawArgs).optString("url");
        final Context context = mActivityInterface.getActivity().getApplicationContext();
        // Built on the application context so the worker thread does not hold the activity.
        final String path = FileHelper.getLocalPathRoot(context) + MC_UPDATE_APK_NAME;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The status starts as fail and turns to success only after the whole body is
                // written. A failed download therefore records fail and blocks a later install.
                String status = MC_DOWNLOAD_STATUS_FAIL;
                // The output file is opened before downloading, so a failed download can leave an
                // empty or partial file behind. try-with-resources closes the stream either way.
                try (FileOutputStream out = new FileOutputStream(path)) {
                    out.write(FileHelper.download(url));
                    status = MC_DOWNLOAD_STATUS_SUCCESS;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Status and path are saved for both outcomes; onInstallMicroClient reads them
                // back.
                CommonUtils.setLastUpdate(context, status, path);
            }
        }).start();
    }

    /**
     * Install ASAP
     */
    private void onInstallMicroClient() {
        // The installer opens only when the last download succeeded, the saved path is non-empty,
        // the file exists and its name ends in .apk; otherwise nothing happens.
        String status = CommonUtils.getLastUpdateStatus(mActivityInterface.getActivity());
        if (status.equals(MC_DOWNLOAD_STATUS_SUCCESS)) {
            String path = CommonUtils.getLastUpdateLocalFilePath(mActivityInterface.getActivity());
            if (!TextUtils.isEmpty(path)) {
                final File file = new File(path);
                if (file.exists() && path.endsWith(".apk")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The file is exposed through a content URI from FileHelper, and
                    // FLAG_GRANT_READ_URI_PERMISSION lets the package installer read it.
                    intent.setDataAndType(FileHelper.getContentUri(mActivityInterface.getActivity(), file),
                            "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mActivityInterface.getActivity().startActivity(intent);
                }
            }
        }
    }

    private void initInstalledApp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The instance is discarded; the call only runs getInstance's setup off the
                // calling thread.
                InstalledAppUtils.getInstance(mActivityInterface.getActivity());
            }
        }).start();

    }

    private String onGetInstalledApp() {
        return InstalledAppUtils.getInstance(mActivityInterface.getActivity()).getInstalledAppStr();
    }

    private String onGetDeviceInfo() {
        // Builds the same fields as requestReportDeviceInfo but returns the encrypted JSON to the
        // page instead of posting it.
        DeviceInfo.DeviceInforRequest deviceInfo = new DeviceInfo.DeviceInforRequest();
        deviceInfo.setNetwork(CommonUtils.getNetworkType(mActivityInterface.getActivity()));
        deviceInfo.setImei(CommonUtils.getIMEI(mActivityInterface.getActivity()));
        deviceInfo.setMac(CommonUtils.getMacAddress(mActivityInterface.getActivity()));
        deviceInfo.setId(CommonUtils.getAndroidID(mActivityInterface.getActivity()));
        deviceInfo.setVer(CommonUtils.getPackageVersion(mActivityInterface.getActivity()));
        deviceInfo.setInfo(CommonUtils.getDeviceBaseInfo(mActivityInterface.getActivity()));
        deviceInfo.setLastTrafficBytes(CommonUtils.getTotalBytes(mActivityInterface.getActivity()));
        deviceInfo.setIdMd5(CommonUtils.getAndroidIdMd5(mActivityInterface.getActivity()));
        deviceInfo.setPt(HGameSDKAndroid.gethGameMicroClientPtName());
        deviceInfo.setApp_id(HGameSDKAndroid.gethGameMicroClientAppId());
        deviceInfo.setGameid(HGameSDKAndroid.gethGameMicroClientGameId());
        deviceInfo.setOaid(CommonUtils.getDeviceOaid(mActivityInterface.getActivity()));

        // Stays empty when encryption throws, so callers get "" rather than plaintext.
        String reportInfo = "";
        try {
            reportInfo = AESCryptHelper.encrypt(AES_KEY, new Gson().toJson(deviceInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportInfo;
    }

    /**
     * 上传设备信息
     */
    private void requestReportDeviceInfo() {
        try {
            // Both callbacks only delegate, so device-info reports keep no local state on success
            // or failure.
            ApiRequest<DeviceInfo> request = new ApiRequest<DeviceInfo>(mActivityInterface.getActivity()) {
                @Override
                protected void onSuccess(DeviceInfo result) {
                    super.onSuccess(result);
                }

                @Override
                protected void onFail(int code, String desc, String raw) {
                    super.onFail(code, desc, raw);
                }
            };
            DeviceInfo.DeviceInforRequest deviceInfo = new DeviceInfo.DeviceInforRequest();
            deviceInfo.setNetwork(CommonUtils.getNetworkType(mActivityInterface.getActivity()));
            deviceInfo.setImei(CommonUtils.getIMEI(mActivityInterface.getActivity()));
            deviceInfo.setMac(CommonUtils.getMacAddress(mActivityInterface.getActivity()));
            deviceInfo.setId(CommonUtils.getAndroidID(mActivityInterface.getActivity()));
            deviceInfo.setVer(CommonUtils.getPackageVersion(mActivityInterface.getActivity()));
            deviceInfo.setInfo(CommonUtils.getDeviceBaseInfo(mActivityInterface.getActivity()));
            deviceInfo.setLastTrafficBytes(CommonUtils.getTotalBytes(mActivityInterface.getActivity()));
            deviceInfo.setIdMd5(CommonUtils.getAndroidIdMd5(mActivityInterface.getActivity()));
            deviceInfo.setPt(HGameSDKAndroid.gethGameMicroClientPtName());
            deviceInfo.setApp_id(HGameSDKAndroid.gethGameMicroClientAppId());
            deviceInfo.setGameid(HGameSDKAndroid.gethGameMicroClientGameId());
            deviceInfo.setOaid(CommonUtils.getDeviceOaid(mActivityInterface.getActivity()));

            // If encryption throws, input goes out with its info unset, and the request is still
            // sent.
            DeviceInfo.Input input = new DeviceInfo.Input();
            try {
                input.setInfo(AESCryptHelper.encrypt(AES_KEY, new Gson().toJson(deviceInfo)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.callApi(Config.HGAME_REPORT_DEVICE_INFO, input, DeviceInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传设备已安装应用列表
     */
    private void requestReportInstalledApps() {
        try {
            ApiRequest<InstalledApps> request = new ApiRequest<InstalledApps>(mActivityInterface.getActivity()) {
                @Override
                protected void onSuccess(InstalledApps result) {
                    // The timestamp is saved only on success, so a failed report is tried again on
                    // the next reportInstallapp message.
                    CommonUtils.setLastReportInstalledApps(mActivityInterface.getActivity(), System.currentTimeMillis());
                    super.onSuccess(result);
                }

                @Override
                protected void onFail(int code, String desc, String raw) {
                    super.onFail(code, desc, raw);
                }
            };
            InstalledApps.Input input = new InstalledApps.Input();
            try {
                // The list comes from the same InstalledAppUtils instance that initInstalledApp
                // created in the background.
                String listStr = InstalledAppUtils.getInstance(mActivityInterface.getActivity()).getInstalledAppStr();
                String encryList = AESCryptHelper.encrypt(AES_KEY, listStr);
                input.setList(encryList);

                InstalledApps.InstalledAppDeviceInfo deviceInfo = new InstalledApps.InstalledAppDeviceInfo();
                deviceInfo.setApp_id(HGameSDKAndroid.gethGameMicroClientAppId());
                deviceInfo.setInfo(CommonUtils.getDeviceBaseInfo(mActivityInterface.getActivity()));
                deviceInfo.setPt(HGameSDKAndroid.gethGameMicroClientPtName());
                deviceInfo.setId(CommonUtils.getAndroidID(mActivityInterface.getActivity()));
                String encryInfo = AESCryptHelper.encrypt(AES_KEY, new Gson().toJson(deviceInfo));

                input.setInfo(encryInfo);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.callApi(Config.HGAME_REPORT_INSTALLED_APPS, input, InstalledApps.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean shouldReportInstalledApps() {
        long lastReportInstalledApps = CommonUtils.getLastReportInstalledApps(mActivityInterface.getActivity());
        // Example: a last report at 1,000,000 ms and now at 87,400,000 give a delta of 86,400,000,
        // which is not greater, so the result is false. One millisecond later it is true.
        long delta = System.currentTimeMillis() - lastReportInstalledApps;
        return (delta > REPORT_INSTALLED_APPS_DURATION);
    }

    /**
     * 获取BaiduPushid
     *
     * @return BaiduPushid
     */
    private String getBaiduPushid() {
        return CommonUtils.getBaiduPushId(mActivityInterface.getActivity());
    }

    private String getClientPackageName() {
        return CommonUtils.getPackageName(mActivityInterface.getActivity());
    }

    private String getUmengToken() {
        return "";
    }
}

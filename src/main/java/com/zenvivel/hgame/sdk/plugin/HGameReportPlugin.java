/*
 * Forwards report actions from the web page to analytics SDKs: GDT, Toutiao's GameReportHelper,
 * Reyun Tracking and Umeng's MobclickAgent. pluginInitialize registers the report action names in
 * HGamePluginConfig's shared action table and sets one enable flag per SDK from its BuildConfig
 * id. execute then sends each action to a private report method, while the lifecycle hooks pass
 * resume, pause and destroy on to the SDKs. A successful Toutiao report is posted through
 * HGameSDKAndroid.onPostResult under TOUTIAO_REPORT_CALLBACK, and this plugin's onPostResult sends
 * results carrying that action to the page.
 */
package com.zenvivel.hgame.sdk.plugin;

import android.text.TextUtils;

import com.bytedance.applog.GameReportHelper;
import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.BuildConfig;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.model.ToutiaoPayData;
import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.info.RoleInfo;
import com.zenvivel.hgame.sdk.plugin.ext.report.HGameToutiaoReportResult;
import com.zenvivel.hgame.sdk.plugin.ext.report.ReportArguments;
import com.zenvivel.hgame.sdk.plugin.ext.report.ToutiaoReportCallbackData;
import com.zenvivel.hgame.sdk.util.CommonUtils;
import com.qq.gdt.action.GDTAction;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HGameReportPlugin extends HGamePlugin {

    /**
     * Used both when posting a Toutiao result and when matching it in onPostResult, so both sides
     * see the same key.
     */
    public static final String TOUTIAO_REPORT_CALLBACK = "toutiaoReportCallback";

    /**
     * Set only in pluginInitialize. GDT and Toutiao reports, the GDT resume event and the Umeng
     * pause call are skipped while their flag is false.
     */
    private boolean isGdtEnable = false;
    private boolean isTtEnable = false;
    private boolean isUmengEnable = false;

    @Override
    public void pluginInitialize() {
        super.pluginInitialize();

        // execute handles exactly these six actions; any other action falls through to
        // super.execute.
        ArrayList<String> actionList = new ArrayList<String>();
        actionList.add(HGamePluginConfig.PLUGIN_REPORT_SERVICE_ACTION_REPORT_GDT_ACTION);
        actionList.add(HGamePluginConfig.PLUGIN_REPORT_SERVICE_ACTION_REPORT_TOUTIAO_PAY);
        actionList.add(HGamePluginConfig.PLUGIN_REPORT_SERVICE_ACTION_REPORT_TOUTIAO_REGISTER);
        actionList.add(HGamePluginConfig.PLUGIN_REPORT_SERVICE_ACTION_REPORT_YOUYI_REGISTER);
        actionList.add(HGamePluginConfig.PLUGIN_REPORT_SERVICE_ACTION_REPORT_YOUYI_PAY);
        actionList.add(HGamePluginConfig.PLUGIN_REPORT_SERVICE_ACTION_REPORT_REYUN_ACTION);
        // None of these names is one of the three that registerAction stores as false, so each one
        // is published as true in the shared map.
        HGamePluginConfig.registerAction(HGamePluginConfig.PLUGIN_REPORT_SERVICE_NAME, actionList);

        // the SDK ids are built in empty, so these stay disabled
        if (!TextUtils.isEmpty(BuildConfig.GDT_APP_ID)) {
            isGdtEnable = true;
        }

        if (!TextUtils.isEmpty(BuildConfig.TT_APP_ID)) {
            isTtEnable = true;
        }

        if (!TextUtils.isEmpty(BuildConfig.UMENG_APP_ID)) {
            isUmengEnable = true;
        }
    }

    @Override
    public boolean execute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {

        if (action.equals(HGamePluginConfig.PLUGIN_REPORT_SERVICE_ACTION_REPORT_GDT_ACTION)) {
            // Only the GDT and Reyun branches parse the arguments here. The Toutiao and Youyi
            // branches get the raw JSON string unchanged.
            ReportArguments reportArguments = new Gson().fromJson(rawArgs, ReportArguments.class);
            reportGdtAction(reportArguments);
            return true;
        } else if (action.equals(HGamePluginConfig.PLUGIN_REPORT_SERVICE_ACTION_REPORT_TOUTIAO_REGISTER)) {
            reportToutiaoRegister(rawArgs);
            return true;
        } else if (action.equals(HGamePluginConfig.PLUGIN_REPORT_SERVICE_ACTION_REPORT_TOUTIAO_PAY)) {
            reportToutiaoPay(rawArgs);
            return true;
        } else if (action.equals(HGamePluginConfig.PLUGIN_REPORT_SERVICE_ACTION_REPORT_YOUYI_PAY)) {
            reportYouyiPay(rawArgs);
            return true;
        } else if (action.equals(HGamePluginConfig.PLUGIN_REPORT_SERVICE_ACTION_REPORT_YOUYI_REGISTER)) {
            reportYouyiRegister(rawArgs);
            return true;
        } else if (action.equals(HGamePluginConfig.PLUGIN_REPORT_SERVICE_ACTION_REPORT_REYUN_ACTION)) {
            ReportArguments reportArguments = new Gson().fromJson(rawArgs, ReportArguments.class);
            // Reyun has no enable flag, so this call is made whatever BuildConfig holds.
            reportReyunAction(reportArguments.actionType, reportArguments.actionData);
            return true;
        }
        else {
            return super.execute(action, rawArgs, callbackContext);
        }
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);

        if (isGdtEnable) {
            // Logged on each resume while GDT is enabled.
            GDTAction.logAction("START_APP");
        }
    }

    @Override
    public Object onPostResult(String action, HGamePluginResult result) {

        // Only a non-null result under the Toutiao key goes to the page's callback. Any other
        // action is left to the base class.
        if (action.equals(TOUTIAO_REPORT_CALLBACK) && result != null) {
            mWebView.sendPluginResult(result, HGamePluginConfig.PLUGIN_TOUTIAO_REPORT_CALL_BACK, "1");
            return true;
        }

        return super.onPostResult(action, result);
    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);

        if (isUmengEnable) {
            MobclickAgent.onPause(mActivityInterface.getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called on every destroy, unlike the GDT and Umeng calls, which check their flags.
        Tracking.exitSdk();
    }

    private void reportGdtAction(ReportArguments reportArguments) {
        if (!isGdtEnable) {
            return;
        }

        // REGISTER is logged with no data. Every other type, named or not, parses actionData as a
        // JSON object and logs it under its own name. If the parse fails, the stack trace is
        // printed and that report is dropped with no callback.
        if (reportArguments.actionType.equals("REGISTER")) {
            GDTAction.logAction("REGISTER");
        } else if (reportArguments.actionType.equals("PURCHASE")) {
            try {
                JSONObject actionData = new JSONObject(reportArguments.actionData);

                GDTAction.logAction("PURCHASE", actionData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }  else if (reportArguments.actionType.equals("COMPLETE_ORDER")) {
            try {
                JSONObject actionData = new JSONObject(reportArguments.actionData);

                GDTAction.logAction("COMPLETE_ORDER", actionData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject actionData = new JSONObject(reportArguments.actionData);
                GDTAction.logAction(reportArguments.actionType, actionData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void reportToutiaoRegister(String reportArguments) {
        if (isTtEnable) {
            // The whole raw argument string is passed as the register method. The callback then
            // goes out with empty amount and order values, which the builder below leaves unset
            // for non-payment reports.
            GameReportHelper.onEventRegister(reportArguments, true);
            onToutiaoReportCallbackSuccess("register", "", "");
        }
    }

    private void reportToutiaoPay(String reportArguments) {
        if (isTtEnable) {
            ToutiaoPayData payData = new Gson().fromJson(reportArguments, ToutiaoPayData.class);
            // The amount string is parsed as a double and cast down to an int, so "6.99" is
            // reported as 6. Count is fixed at 1 and currency at "RMB". The page callback still
            // carries the original "6.99" string, and it is sent only when success is true.
            GameReportHelper.onEventPurchase(payData.type, payData.name, payData.id, 1, payData.channel,
                    "RMB", payData.success, (int)Double.parseDouble(payData.amount));

            if (payData.success) {
                onToutiaoReportCallbackSuccess("payment", payData.amount, payData.id);
            }
        }
    }


    private void onToutiaoReportCallbackSuccess(String reportType, String amount, String orderno) {
        try {
            ToutiaoReportCallbackData toutiaoReportCallbackData = new ToutiaoReportCallbackData();
            // Android ID and IMEI are read from the host activity. If these reads or the post
            // throw, the exception is printed and the page gets no callback.
            toutiaoReportCallbackData.setAndroidid(CommonUtils.getAndroidID(mActivityInterface.getActivity()));
            toutiaoReportCallbackData.setImei(CommonUtils.getIMEI(mActivityInterface.getActivity()));
            toutiaoReportCallbackData.setReportType(reportType);

            if (reportType.equals("payment")) {
                toutiaoReportCallbackData.setOrderno(orderno);
                toutiaoReportCallbackData.setTotal_fee(amount);
            }

            HGameSDKAndroid.onPostResult(TOUTIAO_REPORT_CALLBACK, new HGameToutiaoReportResult(HGamePluginResult.Status.SUCCESS, toutiaoReportCallbackData));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void reportReyunAction(String actionType, String actionData) {
        // For roleEvent, type 1 registers the role id as an account and type 0 records a login;
        // any other type is ignored. For customEvent, actionData is sent as the event when it is
        // not empty. Any other actionType does nothing.
        if (actionType.equals("roleEvent")) {
            RoleInfo roleInfo = new Gson().fromJson(actionData, RoleInfo.class);
            if (roleInfo.type == 1) {
                Tracking.setRegisterWithAccountID(roleInfo.roleid);
            } else if (roleInfo.type == 0) {
                Tracking.setLoginSuccessBusiness(roleInfo.roleid);
            }
        } else if (actionType.equals("customEvent")) {
            if (!TextUtils.isEmpty(actionData)) {
                Tracking.setEvent(actionData);
            }
        }
    }

    private void reportYouyiRegister(String actionData) {


    }

    private void reportYouyiPay(String actionData) {


    }
}

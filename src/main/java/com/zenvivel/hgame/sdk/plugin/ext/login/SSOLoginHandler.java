package com.zenvivel.hgame.sdk.plugin.ext.login;

import android.content.Context;

import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

/**
 * A third-party login. The answer comes later (WeChat's entry activity, QQ's activity result) and
 * goes to the handler whose login() ran last.
 */
public abstract class SSOLoginHandler {

    private static SSOLoginHandler sCurrentHandler;

    protected Context mContext;

    public SSOLoginHandler(Context context) {
        mContext = context;
    }

    public static SSOLoginHandler getCurrentHandler() {
        return sCurrentHandler;
    }

    public void login() {
        sCurrentHandler = this;
    }

    public abstract void onSSOLoginSuccess(String expires, String uid, String accessToken, String unionid);

    /**
     * The page gets the fail result.
     */
    public void onSSOLoginFail(String errorMessage) {
        HGameSSOLoginResult.HGameSSOLoginFailData data = new HGameSSOLoginResult.HGameSSOLoginFailData(
                "h5app", HGamePluginResult.RESULT_CODE_FAIL);
        HGameSDKAndroid.onPostResult("ssoLoginCallback", new HGameSSOLoginResult(HGamePluginResult.Status.ERROR, data));
    }

    /**
     * The page gets the cancel result.
     */
    public void onSSOLoginCancel(String errorMessage) {
        HGameSSOLoginResult.HGameSSOLoginFailData data = new HGameSSOLoginResult.HGameSSOLoginFailData(
                "h5app", HGamePluginResult.RESULT_CODE_CANCEL);
        HGameSDKAndroid.onPostResult("ssoLoginCallback", new HGameSSOLoginResult(HGamePluginResult.Status.CANCEL, data));
    }

    public abstract void onHandleAuthResponse(Object resp);
}

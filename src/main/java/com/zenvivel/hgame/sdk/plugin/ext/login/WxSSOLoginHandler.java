/*
 * Runs WeChat login through the WeChat OpenSDK inside this app. login registers the app id and
 * sends a SendAuth request, and the SDK's response is later passed to onHandleAuthResponse. From
 * there the authorization code is posted raw, or exchanged through ApiRequest for an access token
 * that is posted under "ssoLoginCallback". The constructor chosen decides which app id and secret
 * are used and whether the exchange happens.
 */
package com.zenvivel.hgame.sdk.plugin.ext.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.util.ApiRequest;
import com.zenvivel.hgame.sdk.util.Config;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxSSOLoginHandler extends SSOLoginHandler {

    /**
     * Created in every constructor, with the SDK's configured key, or with appId for the
     * four-argument form.
     */
    private IWXAPI mWXApi;
    private HGamePluginCallbackContext mCallbackContext;

    private String wxId;
    private String wxKey;
    /**
     * When true, requestWXAccessToken posts the code under "ssoLoginCallbackForWxCode" instead of
     * exchanging it.
     */
    private boolean isAuthCode = false;
    private boolean isExtLogin;
    /**
     * Sent as the state field of each auth request.
     */
    private static final String AUTH_STATE = "chuanqih5";

    public WxSSOLoginHandler(Context context) {
        super(context);
        mWXApi = WXAPIFactory.createWXAPI(context, HGameSDKAndroid.gethGameWXAppKey());
    }

    public WxSSOLoginHandler(Context context, HGamePluginCallbackContext pluginCallbackContext) {
        super(context);
        mWXApi = WXAPIFactory.createWXAPI(context, HGameSDKAndroid.gethGameWXAppKey());
        mCallbackContext = pluginCallbackContext;
    }

    /**
     * Set only by the four-argument constructor; when true, login and the token exchange use wxId
     * and wxKey instead of the key and secret configured in HGameSDKAndroid.
     */
    private boolean isSSOExt = false;

    public WxSSOLoginHandler(Context context, HGamePluginCallbackContext pluginCallbackContext, String appId, String appkey) {
        super(context);
        mWXApi = WXAPIFactory.createWXAPI(context, appId);
        mCallbackContext = pluginCallbackContext;
        isSSOExt = true;
        wxKey = appkey;
        wxId = appId;
    }

    public WxSSOLoginHandler(Context context, HGamePluginCallbackContext pluginCallbackContext, boolean isAuthCodeRequest) {
        super(context);
        mWXApi = WXAPIFactory.createWXAPI(context, HGameSDKAndroid.gethGameWXAppKey());
        mCallbackContext = pluginCallbackContext;
        isAuthCode = isAuthCodeRequest;
    }

    @Override
    public void login() {
        super.login();
        if (mWXApi != null && !TextUtils.isEmpty(isSSOExt ? wxId :HGameSDKAndroid.gethGameWXAppKey())) {
            mWXApi.registerApp(isSSOExt ? wxId :HGameSDKAndroid.gethGameWXAppKey());
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for a code that can be exchanged for a token carrying user
            // identity, not only a silent base authorization.
            req.scope = "snsapi_userinfo";
            req.state = AUTH_STATE;
            mWXApi.sendReq(req);
        }
    }

    @Override
    public void onHandleAuthResponse(Object info) {
        BaseResp resp = (BaseResp) info;
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Log.e("TEST","onHandleAuthResponse");
            //登录回调
            SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
            if (sendAuthResp.errCode == BaseResp.ErrCode.ERR_OK) {
                String code = sendAuthResp.code;
                //用自家的code去换微信的accesstoken

                Log.e("TEST","isInExtLogin");
                if (HGameSDKAndroid.isInExtLogin()) {
                    Log.e("TEST","isInExtLogin");
                    onSSOLoginGetCode(code);
                } else {
                    Log.e("TEST","not in ext login");
                    requestWXAccessToken(code);
                }
            } else if (sendAuthResp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
                onSSOLoginFail("weixin sso login error");
            } else {
                onSSOLoginCancel("weixin sso login cancel");
            }
        }
    }

    @Override
    public void onSSOLoginSuccess(String expires, String uid, String accessToken, String unionid) {
        HGameSSOLoginResult.HGameSSOLoginResultData data = new HGameSSOLoginResult.HGameSSOLoginResultData();
        data.setAccesstoken(accessToken);
        data.setExpiretime(expires);
        data.setUid(uid);
        data.setPlatform("WEIXIN");
        data.setUnionid(unionid);
        data.setCode(HGamePluginResult.RESULT_CODE_SUCCESS);

        HGameSDKAndroid.onPostResult("ssoLoginCallback", new HGameSSOLoginResult(HGamePluginResult.Status.SUCCESS, data));
    }

    /**
     * Wraps the code in SSOCodeResultData under its own callback name, separate from the
     * token-based "ssoLoginCallback".
     */
    public void onSSOCodeSuccess(String code) {
        SSOCodeResultData data = new SSOCodeResultData();
        data.code = code;
        HGameSDKAndroid.onPostResult("ssoLoginCallbackForWxCode", new HGameSSOCodeResult(HGamePluginResult.Status.SUCCESS, data));
    }

    @Override
    public void onSSOLoginFail(String errorMessage) {
        HGameSSOLoginResult.HGameSSOLoginFailData data = new HGameSSOLoginResult.HGameSSOLoginFailData(
                "h5app", HGamePluginResult.RESULT_CODE_FAIL);
        HGameSDKAndroid.onPostResult("ssoLoginCallback", new HGameSSOLoginResult(HGamePluginResult.Status.ERROR, data));
    }

    @Override
    public void onSSOLoginCancel(String errorMessage) {
        HGameSSOLoginResult.HGameSSOLoginFailData data = new HGameSSOLoginResult.HGameSSOLoginFailData(
                "h5app", HGamePluginResult.RESULT_CODE_CANCEL);
        HGameSDKAndroid.onPostResult("ssoLoginCallback", new HGameSSOLoginResult(HGamePluginResult.Status.CANCEL, data));
    }

    public void onSSOLoginGetCode(String code) {
        Log.e("TEST", "onSSOLoginGetCode");
        // The code string itself is the result payload here, not an HGameSSOLoginResultData.
        HGameSDKAndroid.onPostResult("ssoLoginCallbackForResult", new HGameSSOLoginResult(HGamePluginResult.Status.SUCCESS, code));
    }

    /**
     * An empty code returns without posting any callback.
     */
    public void requestWXAccessToken(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (isAuthCode) {
            onSSOCodeSuccess(code);
            return;
        }
        ApiRequest<WXAuthToken> request = new ApiRequest<WXAuthToken>(
                mContext, new ApiRequest.WXTokenParser()) {
            @Override
            protected void onSuccess(WXAuthToken obj) {
                super.onSuccess(obj);

                String accessToken = obj.getAccess_token();
                String uid = obj.getOpenid();
                String expires = obj.getExpires_in();
                String unionid = obj.getUnionid();
                onSSOLoginSuccess(expires, uid, accessToken, unionid);
            }

            protected void onFail(int errorCode, String msg, String errorMsg) {
                super.onFail(errorCode, msg, errorMsg);
                onSSOLoginFail("weixin sso login error");
            }
        };

        WXAuthToken.Input param = new WXAuthToken.Input();
        // Both id and secret follow isSSOExt together, so an external id is never paired with the
        // SDK's default secret.
        param.setAppid(isSSOExt ? wxId :HGameSDKAndroid.gethGameWXAppKey());
        param.setSecret(isSSOExt? wxKey: HGameSDKAndroid.gethGameWXAppSecret());
        param.setGrant_type("authorization_code");
        param.setCode(code);
        request.callApi(Config.APP_WEIXIN_CALLBACK_URL, param, WXAuthToken.class);
    }

}

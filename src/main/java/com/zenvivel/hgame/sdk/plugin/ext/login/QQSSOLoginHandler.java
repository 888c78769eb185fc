/*
 * Starts a QQ login by opening an intent on the stored scheme, then turns QQ's activity result
 * into a login result posted to the page. login must run first: the inherited login() records this
 * handler as current, and the result that arrives later is routed to that handler's
 * onHandleAuthResponse. Every outcome is posted under "ssoLoginCallback".
 */
package com.zenvivel.hgame.sdk.plugin.ext.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

/**
 * QQ login through the QQ login scheme that MicroClientManager stored. QQ answers with an activity
 * result carrying openid, access_token and expires_in, or error.
 */
public class QQSSOLoginHandler extends SSOLoginHandler {

    /**
     * startActivityForResult tags the launch with this code, so an onActivityResult carrying it
     * can be told apart as QQ's answer.
     */
    public static final int REQUEST_CODE_QQ_LOGIN = 11101;

    public QQSSOLoginHandler(Activity context, HGamePluginCallbackContext pluginCallbackContext) {
        super(context);
    }

    @Override
    public void login() {
        // Records this handler as current before anything else, so even a later answer finds it.
        super.login();
        // An empty or null scheme ends the login at once with a fail result, and nothing is
        // launched.
        String scheme = HGameSDKAndroid.gethGameQQLoginScheme();
        if (TextUtils.isEmpty(scheme)) {
            onSSOLoginFail("no qq login scheme");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://login"));
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_QQ_LOGIN);
    }

    /**
     * The result intent of QQ; null when the user cancelled.
     */
    @Override
    public void onHandleAuthResponse(Object resp) {
        // A null intent counts as a cancel, not a fail.
        Intent data = (Intent) resp;
        if (data == null) {
            onSSOLoginCancel("qq sso login cancel");
            return;
        }
        String openid = data.getStringExtra("openid");
        String accessToken = data.getStringExtra("access_token");
        // Any one of these fails the login: an error extra, a missing openid, or a missing access
        // token.
        if (data.hasExtra("error") || TextUtils.isEmpty(openid) || TextUtils.isEmpty(accessToken)) {
            onSSOLoginFail("qq sso login error");
        } else {
            // The openid becomes the uid and expires_in becomes the expiry; the unionid is "", so
            // the key is still sent.
            onSSOLoginSuccess(data.getStringExtra("expires_in"), openid, accessToken, "");
        }
    }

    @Override
    public void onSSOLoginSuccess(String expires, String uid, String accessToken, String unionid) {
        HGameSSOLoginResult.HGameSSOLoginResultData data = new HGameSSOLoginResult.HGameSSOLoginResultData();
        data.setAccesstoken(accessToken);
        data.setExpiretime(expires);
        data.setUid(uid);
        data.setPlatform("QQ");
        data.setUnionid(unionid);
        // Marks the payload as code 0, matching the SUCCESS status below.
        data.setCode(HGamePluginResult.RESULT_CODE_SUCCESS);
        // Uses the same callback name as the fail and cancel results, so the page tells them apart
        // by status and code.
        HGameSDKAndroid.onPostResult("ssoLoginCallback", new HGameSSOLoginResult(HGamePluginResult.Status.SUCCESS, data));
    }
}

/*
 * Tests single sign-on logins started from the page's JS API, whose results return as
 * hdJsConn.ssoLogin calls. For WeChat, a test first asks the test server's authorize endpoint to
 * issue a code for an app id. It then feeds a WeChat SDK auth response carrying that code into
 * WXEntryActivity, and the app exchanges the code with the server off the main thread, so results
 * are awaited through waitFor. QQ and game-center logins are answered by delivering activity
 * results to MainActivity. Success is the token JSON with code 0; failure is code 1 and cancel is
 * code 2, both with platform h5app.
 */
package com.zenvivel.hgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenvivel.hgame.lkzjnew.wxapi.WXEntryActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** WeChat, QQ and game-center logins, the WeChat auth code and isWxAuthSupport. */
public class LoginTest extends AppTestBase {

    /**
     * Pattern for a WeChat success after unescaping: token, uid and unionid differ on each issue
     * and so match any run of word characters or hyphens, while expiretime is fixed at 7200.
     */
    private static final String WX_OK = "javascript:hdJsConn\\.ssoLogin\\('\\{\"accesstoken\":\"[\\w-]+\","
            + "\"expiretime\":\"7200\",\"uid\":\"[\\w-]+\",\"platform\":\"WEIXIN\",\"unionid\":\"[\\w-]+\",\"code\":0\\}'\\)";
    /**
     * The failure and cancel answers are matched exactly, with quotes escaped the way the app
     * sends them.
     */
    private static final String FAIL = "javascript:hdJsConn.ssoLogin('{\\\"platform\\\":\\\"h5app\\\",\\\"code\\\":1}')";
    private static final String CANCEL = "javascript:hdJsConn.ssoLogin('{\\\"platform\\\":\\\"h5app\\\",\\\"code\\\":2}')";

    /**
     * Fetches a fresh code from the server for the given app id; the whole response body is the
     * code.
     */
    private static String mintCode(String appid) throws Exception {
        try (InputStream in = new URL(server.getBaseUrl() + "/connect/oauth2/authorize?appid=" + appid).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Answers the auth request the way WeChat does: through the app's WXEntryActivity. */
    private static void wechatAnswers(int errCode, String code) {
        // Packs the response into a bundle the way the WeChat SDK does, tagged with the token key
        // and the login app id in the content.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "chuanqih5";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_LOGIN_APP_ID";
        args.bundle = bundle;
        // The send only queues an activity start; running that intent through WXEntryActivity is
        // what hands the response to the app.
        MMessageActV2.send(app(), args);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    private static void waitForJs(MainActivity activity, String js) throws InterruptedException {
        waitFor(() -> js.equals(lastJs(activity)));
    }

    /** The page got a WeChat success result carrying the token the server issued (unescaped here). */
    private static boolean wechatSuccess(MainActivity activity) {
        // The app sends escaped quotes; they are undone here so that the JSON can be matched
        // against WX_OK.
        return lastJs(activity).replace("\\\"", "\"").matches(WX_OK);
    }

    @Test
    public void wechatLoginExchangesCodeForToken() throws Exception {
        MainActivity activity = startGame();
        jsApi(activity).showSSOLoginView("weixin");
        wechatAnswers(BaseResp.ErrCode.ERR_OK, mintCode("YOUR_WX_LOGIN_APP_ID"));
        waitFor(() -> wechatSuccess(activity));
    }

    @Test
    public void wechatRefusedDeniedUnsentAndCancelledLoginsGiveFailOrCancel() throws Exception {
        MainActivity activity = startGame();
        jsApi(activity).showSSOLoginView("weixin");
        // A code the server never issued makes the exchange fail. The expected answers alternate
        // FAIL, CANCEL, FAIL, CANCEL, FAIL, so each waitForJs needs a new URL and cannot pass on
        // the previous answer.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "never-issued");
        waitForJs(activity, FAIL);
        jsApi(activity).showSSOLoginView("weixin");
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        waitForJs(activity, CANCEL);
        jsApi(activity).showSSOLoginView("weixin");
        wechatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        waitForJs(activity, FAIL);
        jsApi(activity).showSSOLoginView("weixin");
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        waitForJs(activity, CANCEL);
        jsApi(activity).showSSOLoginView("weixin");
        wechatAnswers(BaseResp.ErrCode.ERR_SENT_FAILED, null);
        waitForJs(activity, FAIL);
    }

    @Test
    public void wxAuthCodeGoesToPageWithoutExchange() throws Exception {
        MainActivity activity = startGame();
        // isWxAuthSupport answers with a string, not a boolean.
        assertEquals("true", jsApi(activity).isWxAuthSupport());
        jsApi(activity).getWxAuthCode();
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "code42");
        // The raw code reaches the page without any exchange with the server.
        waitForJs(activity, "javascript:hdJsConn.onGetWxAuthCode('{\\\"code\\\":\\\"code42\\\"}')");
    }

    @Test
    public void extLoginExchangesWithTheGivenAppId() throws Exception {
        MainActivity activity = startGame();
        String ext = "{\"id\":\"wxEXT\",\"key\":\"k\"}";
        // The ext JSON supplies the app id to log in with. A code issued for wxEXT succeeds, while
        // a code issued for the default id fails, because the exchange uses wxEXT.
        jsApi(activity).showSSOLoginViewWithExt("weixin", ext);
        wechatAnswers(BaseResp.ErrCode.ERR_OK, mintCode("wxEXT"));
        waitFor(() -> wechatSuccess(activity));
        jsApi(activity).showSSOLoginViewWithExt("weixin", ext);
        wechatAnswers(BaseResp.ErrCode.ERR_OK, mintCode("YOUR_WX_LOGIN_APP_ID"));
        waitForJs(activity, FAIL);
    }

    @Test
    public void qqLoginAnswersSuccessOrCancel() throws Exception {
        MainActivity activity = startGame();
        ShadowActivity shadow = shadowOf(activity);
        jsApi(activity).showSSOLoginView("qq");
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        // The QQ login is a VIEW intent on the QQ login scheme, started for a result with request
        // code 11101. The result's openid, access_token and expires_in extras become uid,
        // accesstoken and expiretime, with an empty unionid.
        assertEquals(11101, asked.requestCode);
        assertEquals(Intent.ACTION_VIEW, asked.intent.getAction());
        assertEquals(Uri.parse("YOUR_QQ_LOGIN_SCHEME://login"), asked.intent.getData());
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("openid", "o1")
                .putExtra("access_token", "t1").putExtra("expires_in", "7200"));
        waitForJs(activity, "javascript:hdJsConn.ssoLogin('{\\\"accesstoken\\\":\\\"t1\\\",\\\"expiretime\\\":\\\"7200\\\","
                + "\\\"uid\\\":\\\"o1\\\",\\\"platform\\\":\\\"QQ\\\",\\\"unionid\\\":\\\"\\\",\\\"code\\\":0}')");
        jsApi(activity).showSSOLoginView("qq");
        // A cancelled result carrying no data answers the page with CANCEL.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitForJs(activity, CANCEL);
    }

    @Test
    public void gameCenterCodeIsExchangedForToken() throws Exception {
        MainActivity activity = startGame();
        // Starts an activity with request code 100022 so that a result for that code can be
        // delivered. The CODE extra is then exchanged like a WeChat code issued for the
        // game-center app id.
        activity.startActivityForResult(new Intent(), 100022);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("CODE", mintCode("YOUR_WX_APP_ID")));
        waitFor(() -> wechatSuccess(activity));
    }
}

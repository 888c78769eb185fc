/*
 * Receives WeChat's answers for this app and passes each one to whichever login handler is current
 * at that moment. The activity closes right after handing on the intent, so the user never sees
 * it.
 */
package com.zenvivel.hgame.lkzjnew.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.plugin.ext.login.SSOLoginHandler;

/**
 * WeChat answers this app's requests by opening <applicationId>.wxapi.WXEntryActivity. The answer
 * goes to the login handler that asked, then this screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app key is the WeChat login id stored by HGameSDKAndroid.initWXLogin.
        WXAPIFactory.createWXAPI(this, HGameSDKAndroid.gethGameWXAppKey()).handleIntent(getIntent(), this);
        finish();
    }

    /**
     * WeChat's own requests are ignored; only responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // With no current handler the response is dropped.
        SSOLoginHandler handler = SSOLoginHandler.getCurrentHandler();
        if (handler != null) {
            handler.onHandleAuthResponse(resp);
        }
    }
}

/*
 * Bridges third-party login requests from the web game page to native login handlers and routes
 * their results back. pluginInitialize registers the action names this plugin answers under
 * "SSOLogin". execute sends a page action to a WeChat or QQ handler, using the locally configured
 * app credentials, credentials passed in the request, or the extension client. Results posted
 * later under one of the three callback action names reach onPostResult. It either forwards them
 * to a page callback function or sets the activity result and finishes the activity.
 * onActivityResult gives the extension-login helper first claim on returned intents.
 */
package com.zenvivel.hgame.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.model.SSOLoginExtData;
import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.login.HGameExtAppSSOLoginHelper;
import com.zenvivel.hgame.sdk.plugin.ext.login.QQSSOLoginHandler;
import com.zenvivel.hgame.sdk.plugin.ext.login.SSOLoginExtArguments;
import com.zenvivel.hgame.sdk.plugin.ext.login.WxSSOLoginHandler;

import java.util.ArrayList;

import org.json.JSONException;

public class HGameSSOLoginPlugin extends HGamePlugin {

	/**
	 * A result posted with this action is forwarded to the page's hdJsConn.ssoLogin function.
	 */
	public static final String SSO_LOGIN_CALL_BACK = "ssoLoginCallback";

	/**
	 * A result posted with this action ends the activity. Success returns RESULT_OK with the
	 * result's string data in the "CODE" extra, while cancel or fail returns RESULT_CANCELED.
	 */
	public static final String SSO_LOGIN_CALL_BACK_FOR_RESULT = "ssoLoginCallbackForResult";

	/**
	 * A result posted with this action is forwarded to the page's hdJsConn.onGetWxAuthCode
	 * function.
	 */
	public static final String SSO_LOGIN_CALL_BACK_FOR_WX_CODE = "ssoLoginCallbackForWxCode";

	private static final String SSO_LOGIN_TYPE_WEIXIN = "weixin";

	private static final String SSO_LOGIN_TYPE_WEIBO = "weibo";

	private static final String SSO_LOGIN_TYPE_QQ = "qq";

	/**
	 * Message id that onMessage answers by starting a WeChat login with the SDK-configured
	 * credentials.
	 */
	public static final String ON_EXT_SSO_LOGIN = "onExtSSOLogin";

	@Override
	public void pluginInitialize() {
		// "showSSOLoginView" is registered only when WeChat can log in locally (key and secret
		// both set) or through the extension client in single_game mode. "getWxAuthCode",
		// "isWxAuthSupport" and "showSSOLoginViewWithExt" are always registered.
		ArrayList<String> actionList = new ArrayList<String>();
		//本地配置了微信 AppKey 和 AppSecret
		if((!TextUtils.isEmpty(HGameSDKAndroid.gethGameWXAppKey())) && (!TextUtils.isEmpty(HGameSDKAndroid.gethGameWXAppSecret()))){
			actionList.add("showSSOLoginView");
		}else if(HGameSDKAndroid.gethGameMicroClientFlag().equals("single_game") && HGameSDKAndroid.ishGameMicroClientExtAPK()){
			//通过扩展客户端登录
			actionList.add("showSSOLoginView");
		}
		actionList.add("getWxAuthCode");
		actionList.add("isWxAuthSupport");
		actionList.add("showSSOLoginViewWithExt");
		HGamePluginConfig.registerAction("SSOLogin", actionList);
	}

	@Override
	public boolean execute(final String action, String args, final HGamePluginCallbackContext callbackContext) throws JSONException {
		if (action.equals("showSSOLoginView")) {
			// The page callback name is set on the context before any handler receives it.
			callbackContext.setCallbackName("hdJsConn.ssoLogin");
			// The whole args string is passed as the login type, so the page sends a bare value
			// such as weixin or qq rather than JSON.
			this.showSSOLoginView(args, callbackContext);
			return true;
		} else if (action.equals("showSSOLoginViewWithExt")) {
			callbackContext.setCallbackName("hdJsConn.ssoLogin");
			// Here args is JSON that Gson maps onto a type field and an optional extData string.
			SSOLoginExtArguments ssoLoginExtArguments = new Gson().fromJson(args, SSOLoginExtArguments.class);
			this.showSSOLoginViewWithExt(ssoLoginExtArguments.type,ssoLoginExtArguments.extData, callbackContext);
		} else if(action.equals("getWxAuthCode")){
			// getWxAuthCode does nothing unless both WeChat credentials are configured locally.
			this.showWxLoginView(callbackContext);
		}
		return super.execute(action, args, callbackContext);
	}

	/**
	 * 同步执行插件
	 */
	@Override
	public Object syncExecute(final String action, String args, final HGamePluginCallbackContext callbackContext) throws JSONException {
		if (action.equals("isWxAuthSupport")) {
			// Answered synchronously with the string "true" whatever the configuration.
			return "true";
		}
		return super.syncExecute(action, args, callbackContext);
	}

	@Override
	public Object onPostResult(String action, HGamePluginResult result) {
		if (action.equals(SSO_LOGIN_CALL_BACK)) {
			if (result != null) {
				// Handled results return true, so the superclass never sees them.
				mWebView.sendPluginResult(result ,"hdJsConn.ssoLogin" ,"1" );
				return true;
			}
		}else if (action.equals(SSO_LOGIN_CALL_BACK_FOR_RESULT)) {
			Log.e("TEST" ,"SSO_LOGIN_CALL_BACK_FOR_RESULT");
			if (result != null) {
				if (result.getStatus() == HGamePluginResult.RESULT_CODE_CANCEL) {
					mActivityInterface.getActivity().setResult(Activity.RESULT_CANCELED);
				} else if (result.getStatus() == HGamePluginResult.RESULT_CODE_FAIL) {
					mActivityInterface.getActivity().setResult(Activity.RESULT_CANCELED);
				} else if (result.getStatus() == HGamePluginResult.RESULT_CODE_SUCCESS) {
					Log.e("TEST","RESULT_CODE_SUCCESS");
					String code = result.getStrData();
					Intent intent = new Intent();
					intent.putExtra("CODE" ,code);
					mActivityInterface.getActivity().setResult(Activity.RESULT_OK ,intent);
				}
				// The activity finishes for every non-null result. For statuses other than the
				// three checked here, setResult is not called first.
				mActivityInterface.getActivity().finish();
			}
		}else if (action.equals(SSO_LOGIN_CALL_BACK_FOR_WX_CODE)) {
			if (result != null) {
				Log.e("TEST_TED" ,"SSO_LOGIN_CALL_BACK_FOR_WX_CODE");
				mWebView.sendPluginResult(result ,"hdJsConn.onGetWxAuthCode" ,"1" );
				return true;
			}
		}
		return super.onPostResult(action, result);
	}

	@Override
	public Object onMessage(String id, Object data) {
		if (id.equals(ON_EXT_SSO_LOGIN)) {
			// extData is null, so the empty-extData path uses the SDK-configured app key and
			// secret. No callback context is passed.
			showSSOLoginViewWithExt(SSO_LOGIN_TYPE_WEIXIN ,null ,null);
		}
		return super.onMessage(id, data);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//尝试处理扩展的第三方登陆接口
		if (new HGameExtAppSSOLoginHelper(mActivityInterface.getActivity()).
				handleExtSSOLoginResult(requestCode,resultCode,data)) {
		}else {
			// Only intents that the extension helper does not claim reach the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * 展示第三方登录页面
	 * @param type 登录类型
	 */
	private void showSSOLoginView(String type ,HGamePluginCallbackContext callbackContext) {
		// Values other than "weixin" and "qq", including "weibo", start no login.
		if (type.equals(SSO_LOGIN_TYPE_WEIXIN)) {
			//如果游戏端本身支持微信第三方登录
			if(isSupportWXLoginLocal()){
				// Local credentials win over the extension client when both are available.
				WxSSOLoginHandler wxSSOLoginHandler = new WxSSOLoginHandler(mActivityInterface.getActivity(),callbackContext);
				wxSSOLoginHandler.login();
			}
			//如果只是支持扩展的第三方登录接口
			else if(isSupportWXLoginRemote()){
				new HGameExtAppSSOLoginHelper(mActivityInterface.getActivity()).startExtAppSSOLogin();
			}
			//如果游戏端本身也不支持扩展的第三方登录接口
			else{
				Toast.makeText(mActivityInterface.getActivity(), "暂不支持微信第三登陆,请使用其他方式", Toast.LENGTH_SHORT).show();
			}
		}else if (type.equals(SSO_LOGIN_TYPE_WEIBO)) {

		}else if (type.equals(SSO_LOGIN_TYPE_QQ)) {
			QQSSOLoginHandler qqSSOLoginHandler = new QQSSOLoginHandler(mActivityInterface.getActivity(),callbackContext);
			qqSSOLoginHandler.login();
		}

	}

	private void showWxLoginView(HGamePluginCallbackContext callbackContext){
		// Unlike showSSOLoginView, there is no extension-client fallback. Without local
		// credentials nothing starts and no result is produced.
		if (isSupportWXLoginLocal()) {
			WxSSOLoginHandler wxSSOLoginHandler = new WxSSOLoginHandler(mActivityInterface.getActivity() ,callbackContext, true);
			wxSSOLoginHandler.login();
		}
	}

	/**
	 * 展示第三方SSO登录页面
	 * @param type 登录类型
	 * @param extData 扩展的登录数据(如:微信登陆ext里传appid,key)
	 */
	private void showSSOLoginViewWithExt(String type , String extData ,HGamePluginCallbackContext callbackContext) {
		// Only "weixin" starts a login on this path; QQ is not handled here.
		if (type.equals(SSO_LOGIN_TYPE_WEIXIN)) {
			//未传入扩展数据时,采用sdk里已经设置好的appid和app secret
			if(TextUtils.isEmpty(extData)){
				// Null or empty extData falls back to the SDK-configured key and secret. Unlike
				// isSupportWXLoginLocal, this path does not check that they are non-empty.
				String wxAppid = HGameSDKAndroid.gethGameWXAppKey();
				String wxAppKey = HGameSDKAndroid.gethGameWXAppSecret();
				WxSSOLoginHandler wxSSOLoginHandler = new WxSSOLoginHandler(mActivityInterface.getActivity(),callbackContext ,wxAppid ,wxAppKey);
				wxSSOLoginHandler.login();
			}
			//请求SSOLogin时单独使用传入的appid和app secret来请求
			else{
				// extData is itself a JSON string whose id and key fields become the app id and
				// secret for this one login.
				SSOLoginExtData ssoLoginExtData = new Gson().fromJson(extData ,SSOLoginExtData.class);
				String wxAppid = ssoLoginExtData.id;
				String wxAppKey = ssoLoginExtData.key;
				WxSSOLoginHandler wxSSOLoginHandler = new WxSSOLoginHandler(mActivityInterface.getActivity(),callbackContext ,wxAppid ,wxAppKey);
				wxSSOLoginHandler.login();
			}
		}else if (type.equals(SSO_LOGIN_TYPE_WEIBO)) {

		}
	}
	/**
	 * 当前应用是否支持使用本地的SDK,来单独调起微信登陆
	 */
	private boolean isSupportWXLoginLocal(){
		String wxAppid = HGameSDKAndroid.gethGameWXAppKey();
		String wxAppKey = HGameSDKAndroid.gethGameWXAppSecret();
		// Both values must be non-empty, and TextUtils.isEmpty treats null and "" alike.
		if((!TextUtils.isEmpty(wxAppid)) && (!TextUtils.isEmpty(wxAppKey))){
			return true;
		}
		return false;
	}
	/**
	 * 当前应用是否支持使用远端的客户端,来调起微信登陆
	 */
	private boolean isSupportWXLoginRemote(){
		// This is the same pair of flags that pluginInitialize checks when choosing whether to
		// register showSSOLoginView.
		if(HGameSDKAndroid.ishGameMicroClientExtAPK() && HGameSDKAndroid.gethGameMicroClientFlag().equals("single_game")){
			return true;
		}
		return false;
	}
}

/*
 * Drives WeChat login through a separate game-center app. If that package is installed, it is
 * launched for a result that carries an authorization code. Otherwise an APK bundled in assets is
 * copied to local storage and handed to the system installer, and the user has to start login
 * again afterwards. The host activity must route onActivityResult into handleExtSSOLoginResult,
 * which exchanges the code for a token through ApiRequest. Each outcome there ends in one of the
 * three SSOLoginHandler callbacks, and each callback posts an HGameSSOLoginResult to
 * HGameSDKAndroid under "ssoLoginCallback".
 */
package com.zenvivel.hgame.sdk.plugin.ext.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.util.ApiRequest;
import com.zenvivel.hgame.sdk.util.Config;
import com.zenvivel.hgame.sdk.util.FileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 三方应用登陆的帮助类
 */
public class HGameExtAppSSOLoginHelper extends SSOLoginHandler {

    private static final String DEFAULT_GAME_CENTER_PACKAGE_NAME = "com.zenvivel.hgame.yl";
    private static final String DEFAULT_GAME_CENTER_MAIN_ENTRY = "com.zenvivel.hgame.MainActivity";
    private static final String HGAME_GAME_CENTER_WX_APP_KEY = "YOUR_WX_APP_ID";
    private static final String HGAME_GAME_CENTER_WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    private static final String DEFAULT_GAME_CENTER_APK_NAME = "gamecneter.apk";
    /**
     * The keys at this line and at the next two are intent-extra names shared with the game-center
     * app: two label the request and the third, public, reads the code from its reply.
     */
    private static final String HGAME_EXT_SSOLOGIN_TYPE = "HGAME_EXT_SSOLOGIN_TYPE";
    public static final String HGAME_EXT_SSOLOGIN_RESULT_DATA_CODE = "CODE";
    private static final String HGAME_EXT_SSOLOGIN_APP_ID = "HGAME_EXT_SSOLOGIN_APP_ID";
    /**
     * Kept as an Activity rather than a Context because startActivityForResult needs one.
     */
    private Activity mContext;

    public HGameExtAppSSOLoginHelper(Activity context) {
        super(context);
        this.mContext = context;
    }

    //默认startForResult的request code
    public static final int DEFAULT_EXT_SSO_REQUEST_CODE = 100022;

    /**
     * Neither install branch posts a login callback; the caller sees only a toast, and the login
     * completes only on a later call once the package is installed.
     */
    public void startExtAppSSOLogin() {
        if (isApplicationInstalled(mContext, DEFAULT_GAME_CENTER_PACKAGE_NAME)) {
            startWXSSOLoginWithExtAPK();
        } else {
            // The root path is joined directly to the file name here, at 119 and inside
            // copyFileFromAssets, so it must end with a separator, and all three expressions then
            // name the same file.
            if (copyFileFromAssets(mContext, DEFAULT_GAME_CENTER_APK_NAME, FileHelper.getLocalPathRoot(mContext))){
                Toast.makeText(mContext, "请在安装完成游戏中心后重新登陆", Toast.LENGTH_SHORT).show();
                installExtAPK(mContext, FileHelper.getLocalPathRoot(mContext) + DEFAULT_GAME_CENTER_APK_NAME);
            } else {
                Toast.makeText(mContext, "暂不支持微信第三方登陆,请使用其他方式", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true only when the whole asset was written; any exception is printed and yields
     * false. An existing file at the target is deleted first, so a file left half-written by an
     * earlier failed copy is replaced.
     */
    private boolean copyFileFromAssets(Context context, String fileName, String path){
        boolean copyIsFinish = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            AssetManager am = context.getAssets();
            is = am.open(fileName);
            String filePath = path + fileName;
            File file = new File(filePath);
            if (file.exists()) {
                FileHelper.deleteFile(filePath);
            }
            fos = new FileOutputStream(file);
            // Copies in 1024-byte chunks; read returns -1 at the end of the asset, and only
            // byteCount bytes of each chunk are written.
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
            }
            // Set only after the loop ends, so any exception thrown while reading or writing
            // leaves the result false.
            copyIsFinish = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            if(is!=null){//关闭输入输出流
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return copyIsFinish;
    }

    /**
     * Returns silently when the path is empty, the file is missing or the name does not end in
     * ".apk". The file is passed as a content URI with FLAG_GRANT_READ_URI_PERMISSION so the
     * installer can read it, and FLAG_ACTIVITY_NEW_TASK starts the installer as its own task.
     */
    private void installExtAPK(Context context, String filePath) {
        if(TextUtils.isEmpty(filePath)){
            return;
        }
        File file = new File(filePath);
        if (file.exists() && filePath.endsWith(".apk")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileHelper.getContentUri(context, file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        }
    }


    private boolean isApplicationInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed;
            // flag 0 asks for no extra details.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    private void startWXSSOLoginWithExtAPK() {
        // WxSSOLoginHandler.onHandleAuthResponse reads this flag; while it is true, that handler
        // posts the raw code under "ssoLoginCallbackForResult" instead of exchanging it.
        HGameSDKAndroid.setIsInExtLogin(true);
        Intent intent = new Intent();
        intent.setClassName(DEFAULT_GAME_CENTER_PACKAGE_NAME, DEFAULT_GAME_CENTER_MAIN_ENTRY);
        intent.putExtra(HGAME_EXT_SSOLOGIN_TYPE, "wx");
        intent.putExtra(HGAME_EXT_SSOLOGIN_APP_ID, HGameSDKAndroid.gethGameMicroClientAppId());
        // The reply arrives in the host activity's onActivityResult under
        // DEFAULT_EXT_SSO_REQUEST_CODE.
        mContext.startActivityForResult(intent, DEFAULT_EXT_SSO_REQUEST_CODE);
    }

    /**
     * Returns true for the matching request code whatever the outcome, so the caller knows the
     * result was consumed; any other request code returns false. With RESULT_OK and a null intent,
     * or with any result code other than OK or CANCELED, nothing is posted. Example: requestCode
     * 100022, RESULT_OK, CODE "abc" leads to requestWXAccessToken("abc").
     */
    public boolean handleExtSSOLoginResult(int requestCode, int resultCode, Intent data){
        Log.e("TEST","handleExtSSOLoginResult");
        boolean result = false;
        if (requestCode == DEFAULT_EXT_SSO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String code = data.getStringExtra(HGAME_EXT_SSOLOGIN_RESULT_DATA_CODE);
                    if(TextUtils.isEmpty(code)) {
                        Log.e("TEST","code:"+ code);
                        onSSOLoginFail("code is empty");
                    } else {
                        requestWXAccessToken(code);
                    }
                }
            } else if(resultCode == Activity.RESULT_CANCELED) {
                onSSOLoginCancel("cancel");
            }

            result = true;
        }
        return result;
    }

    /**
     * The code is exchanged with this class's own app id and secret constants, not the key and
     * secret from HGameSDKAndroid that WxSSOLoginHandler uses by default.
     */
    private void requestWXAccessToken(String code) {
        if (TextUtils.isEmpty(code)) {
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

            // Any failure collapses into a generic failure callback; errorCode and both messages
            // are not passed on.
            protected void onFail(int errorCode, String msg, String errorMsg) {
                super.onFail(errorCode, msg, errorMsg);
                onSSOLoginFail("weixin sso login error");
            }
        };

        WXAuthToken.Input param = new WXAuthToken.Input();
        param.setAppid(HGAME_GAME_CENTER_WX_APP_KEY);
        param.setSecret(HGAME_GAME_CENTER_WX_APP_SECRET);
        // The standard OAuth2 grant type for exchanging an authorization code for an access token.
        param.setGrant_type("authorization_code");
        param.setCode(code);
        request.callApi(Config.APP_WEIXIN_CALLBACK_URL, param, WXAuthToken.class);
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

    //继承方法,本类没有处理
    @Override
    public void onHandleAuthResponse(Object resp) {

    }
}

/*
 * Connects app-level actions from the game's web page to the hosting Android activity and pushes
 * lifecycle and back-button events back to the page. pluginInitialize registers the "App" actions
 * with HGamePluginConfig and installs a phone-state receiver and a connectivity receiver on the
 * activity; onDestroy unregisters both, so initialization has to run first. Asynchronous actions
 * arrive through execute, the synchronous checkInterface through syncExecute, and unmatched
 * actions in execute, onPostResult and onMessage fall to the base class. Events reach the page
 * through mWebView.sendPluginResult under the callback names "hdJsConn.resume", "hdJsConn.pause"
 * and "hdJsConn.backButton".
 */
package com.zenvivel.hgame.sdk.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.app.AppResult;
import com.zenvivel.hgame.sdk.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class HGameAppPlugin extends HGamePlugin {

    /**
     * Created and registered in initTelephonyReceiver, then unregistered in onDestroy.
     */
    private BroadcastReceiver telephonyReceiver = null;


    /**
     * Built only once: the null check in initNetworkReceiver stops it from being created or
     * registered a second time.
     */
    private BroadcastReceiver networkReceiver;
    private ConnectivityManager connectivityManager;

    /**
     * Message ids that onMessage and onPostResult compare with equals, so senders must use these
     * exact strings, including "ratation" for rotation.
     */
    public static final String POST_ACTION_KEYBOARD = "keyboard";
    public static final String POST_ACTION_ROTATION = "ratation";
    public static final String POST_ACTION_SEARCH = "searchButton";
    public static final String POST_ACTION_VOLUME_BUTTON = "volumeButton";
    public static final String POST_ACTION_MENU_BUTTON = "menuButton";
    public static final String POST_ACTION_BACK_BUTTON = "backButton";

    @Override
    public void pluginInitialize() {

        // Add actions to the bridge
        ArrayList<String> pluginActions = new ArrayList<String>();
        // These names must match the strings tested in execute and syncExecute and the action
        // names HGameExposedJsApi sends for the "App" service.
        pluginActions.add("backToApp");
        pluginActions.add("checkInterface");
        pluginActions.add("goToUrl");
        HGamePluginConfig.registerAction("App", pluginActions);


        // Both receivers are registered here, and onDestroy unregisters them.
        initTelephonyReceiver();
        initNetworkReceiver();
    }

    @Override
    public boolean execute(String action, String params, HGamePluginCallbackContext callbackContext) throws JSONException {

        // Calling equals on the action means a null action throws NullPointerException instead of
        // reaching the base class.
        if (action.equals("goToUrl")) {
            goToUrl(params);
            return true;
        }
        else if (action.equals("backToApp")) {
            backToApp();
            return true;
        }
        else {
            // Any action other than goToUrl and backToApp, including checkInterface, is handed to
            // the base class, and its answer is returned.
            return super.execute(action, params, callbackContext);
        }
    }

    @Override
    public Object syncExecute(String action, String params, HGamePluginCallbackContext callbackContext) throws JSONException {
        // Only checkInterface is answered here; every other synchronous action gets null and is
        // not passed to the base class.
        if (action.equals("checkInterface")) {
            return checkInterface();
        }
        return null;
    }

    @Override
    public Object onPostResult(String action, HGamePluginResult pluginResult) {
        // rtn records whether the action was handled here, and only the back button sets it, so
        // the menu button and all other actions still go to super.onPostResult.
        boolean rtn = false;

        if (action.equals(POST_ACTION_BACK_BUTTON)) {
            rtn = true;
            // Forwards the caller's own result rather than building a fresh one as
            // sendBackButtonResult does.
            mWebView.sendPluginResult(pluginResult, "hdJsConn.backButton", "1");

        }else if( action.equals(POST_ACTION_MENU_BUTTON)){

        }

        if (!rtn) {
            return super.onPostResult(action, pluginResult);
        }

        return true;
    }

    @Override
    public Object onMessage(String id, Object data) {
        // The back button sends a new SUCCESS result and the menu button is consumed silently by
        // returning true; the keyboard, rotation, search and volume ids fall through to
        // super.onMessage.
        if (id.equals(POST_ACTION_BACK_BUTTON)) {
            sendBackButtonResult();
            return true;
        }else if (id.equals(POST_ACTION_MENU_BUTTON)) {
            return true;
        }else if(id.equals(POST_ACTION_KEYBOARD)) {

        }else if(id.equals(POST_ACTION_ROTATION)){

        }else if(id.equals(POST_ACTION_SEARCH)){

        }else if(id.equals(POST_ACTION_VOLUME_BUTTON)){

        }

        return super.onMessage(id, data);
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
        // Runs after the base class has finished its own resume handling, so the page is notified
        // last; onPause uses the same order.
        sendResumeResult();
    }
    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
        sendPauseResult();
    }

    @Override
    public void onDestroy() {
        // These two calls pair with the registrations done in initTelephonyReceiver and
        // initNetworkReceiver.
        this.mActivityInterface.getActivity().unregisterReceiver(this.telephonyReceiver);
        this.mActivityInterface.getActivity().unregisterReceiver(this.networkReceiver);
    }

    public String checkInterface(){
       // Returns the registry's list of active actions unchanged, as a string.
       return HGamePluginConfig.getActiveActions();
    }

    public void goToUrl(String url){
        // A null or empty url does nothing and raises no error.
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // With component and selector cleared, Android resolves the intent only from
            // ACTION_VIEW, the URI and the BROWSABLE category, so an http URL opens in whichever
            // app handles web links.
            intent.setComponent(null);
            intent.setSelector(null);
            this.mActivityInterface.getActivity().startActivity(intent);
        }
    }

    public void backToApp(){
        this.mActivityInterface.onCloseApp();
    }

    private void initTelephonyReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        telephonyReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Ignores null intents and any broadcast whose action is not PHONE_STATE.
                if (intent == null || !intent.getAction().equals(
                        "android.intent.action.PHONE_STATE")) {
                    return;
                }
                if (intent.hasExtra(TelephonyManager.EXTRA_STATE)) {
                    String state = intent
                            .getStringExtra(TelephonyManager.EXTRA_STATE);
                    if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    }
                }
                return;
            }

        };

        // Registered on the activity, so the receiver lives until onDestroy unregisters it.
        mActivityInterface.getActivity().registerReceiver(telephonyReceiver,
                intentFilter);
    }

    private void initNetworkReceiver() {

        // Cached in a field because the receiver's closure reads it on every broadcast.
        connectivityManager = (ConnectivityManager)this.mActivityInterface.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        if(networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // On each connectivity broadcast, asks for the current active network rather
                    // than reading the broadcast's extras.
                    updateConnectionInfo(connectivityManager.getActiveNetworkInfo());
                }
            };
            this.mActivityInterface.getActivity().registerReceiver(networkReceiver, intentFilter);
        }
    }

    private void updateConnectionInfo(NetworkInfo networkInfo){
        // "none" is what getConnectionInfo returns when there is no active network or it is not
        // connected.
        if(getConnectionInfo(networkInfo).equals("none")){

        }
    }

    /**
     * Get the latest network connection type
     *
     * @param info
     *            the current active network info
     * @return the connection type, or "none" when not connected
     */
    private String getConnectionInfo(NetworkInfo info) {
        String type = "none";
        // If we are not connected to any network set type to none

        if (info != null && info.isConnected()) {
            // Only a connected network is passed to CommonUtils.getType; every other case keeps
            // "none".
            type = CommonUtils.getType(info);
        }
        return type;
    }

    private void sendBackButtonResult(){
        // The three send methods differ only in callback name; each sends a SUCCESS AppResult with
        // an empty message and the argument "1".
        final AppResult r = new AppResult(HGamePluginResult.Status.SUCCESS, "");
        mWebView.sendPluginResult(r, "hdJsConn.backButton", "1");
    }

    private void sendResumeResult(){
        final AppResult r = new AppResult(HGamePluginResult.Status.SUCCESS, "");
        mWebView.sendPluginResult(r, "hdJsConn.resume", "1");
    }

    private void sendPauseResult(){
        final AppResult r = new AppResult(HGamePluginResult.Status.SUCCESS, "");
        mWebView.sendPluginResult(r, "hdJsConn.pause", "1");
    }


}

/*
 * Builds the game's web view on first need and then creates the plugins in a fixed order. Each
 * plugin gets that view and is registered with the bridge under its service name, and the bridge
 * is exposed to the page. Native messages go through postMessage, which asks the plugins in
 * creation order, while results from HGameSDKAndroid.onPostResult reach every plugin. Lifecycle
 * calls, activity results and back presses are fanned out to the plugins. onCreate and onDestroy
 * set and clear the static current activity that routes those results.
 */
package com.zenvivel.hgame.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory;
import com.zenvivel.hgame.sdk.browser.base.HGameWebView;
import com.zenvivel.hgame.sdk.plugin.HGameAdPlugin;
import com.zenvivel.hgame.sdk.plugin.HGameAppPlugin;
import com.zenvivel.hgame.sdk.plugin.HGameExposedJsApi;
import com.zenvivel.hgame.sdk.plugin.HGameInfoPlugin;
import com.zenvivel.hgame.sdk.plugin.HGameMCPlugin;
import com.zenvivel.hgame.sdk.plugin.HGamePluginConfig;
import com.zenvivel.hgame.sdk.plugin.HGameReportPlugin;
import com.zenvivel.hgame.sdk.plugin.HGameSSOLoginPlugin;
import com.zenvivel.hgame.sdk.plugin.HGameShortCutPlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGameBridge;
import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.ext.login.QQSSOLoginHandler;
import com.zenvivel.hgame.sdk.plugin.ext.login.SSOLoginHandler;
import com.zenvivel.hgame.sdk.util.Const;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the game web view: it creates the plugins, exposes the JS API to the page and hands the
 * activity's events and messages to the plugins.
 */
public class HGameBaseActivity extends Activity implements HGameInterface {

    /**
     * The name under which the page finds HGameExposedJsApi (window.HGameJsApi).
     */
    public static final String JS_API_NAME = "HGameJsApi";

    /**
     * Null until initGameView runs, so onReload needs loadUrl or postMessage to have been called
     * first.
     */
    private HGameWebView mWebView;
    /**
     * Kept in creation order, which decides which plugin answers postMessage first.
     */
    private final List<HGamePlugin> mPlugins = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so that HGameSDKAndroid.onPostResult can reach this activity's plugins.
        HGameSDKAndroid.setCurrentActivity(this);
    }

    /**
     * Shows the game web view and loads the url, then asks for the device reports.
     */
    public void loadUrl(String url, HGameBaseFactory.HGameCoreType coreType, boolean clearCache) {
        // Does nothing if an earlier postMessage already built the view; coreType is then ignored.
        initGameView(coreType);
        if (clearCache) {
            // The cache is cleared before the load, so this url is not served from old cached
            // files.
            mWebView.clearCache(true);
        }
        setContentView(mWebView.getView());
        mWebView.loadUrl(url);
        // Offered to every plugin until one answers, not only to HGameMCPlugin.
        postMessage(HGameMCPlugin.POST_REPORT_DEVICE_INFO, null);
        postMessage(HGameMCPlugin.POST_REPORT_INSTALLED_APPS, null);
    }

    private void initGameView(HGameBaseFactory.HGameCoreType coreType) {
        // This guard keeps the plugins from being created and registered a second time.
        if (mWebView != null) {
            return;
        }
        // X5 is used only when it loaded; otherwise the factory gives the system WebView.
        HGameSDKAndroid.sethGameMicroClientCoreType(HGameBaseApplication.isX5LoadSuccess
                ? Const.MC_CORE_TYPE_X5 : Const.MC_CORE_TYPE_SYSTEM);
        // The view must exist before the plugins, because addPlugin hands each of them mWebView.
        mWebView = HGameBaseFactory.createWebView(this, coreType);
        HGameBridge bridge = new HGameBridge(this);
        // This call order becomes the order of mPlugins.
        addPlugin(bridge, HGamePluginConfig.PLUGIN_APP_SERVICE_NAME, new HGameAppPlugin());
        addPlugin(bridge, HGamePluginConfig.PLUGIN_INFO_SERVICE_NAME, new HGameInfoPlugin());
        addPlugin(bridge, HGamePluginConfig.PLUGIN_MC_SERVICE_NAME, new HGameMCPlugin());
        addPlugin(bridge, HGamePluginConfig.PLUGIN_REPORT_SERVICE_NAME, new HGameReportPlugin());
        addPlugin(bridge, HGamePluginConfig.PLUGIN_SSO_LOGIN_SERVICE_NAME, new HGameSSOLoginPlugin());
        addPlugin(bridge, HGamePluginConfig.PLUGIN_AD_SERVICE_NAME, new HGameAdPlugin());
        addPlugin(bridge, HGamePluginConfig.PLUGIN_SHORT_CUT_SERVICE_NAME, new HGameShortCutPlugin());
        // Added after every plugin is registered, so the page sees the full bridge.
        mWebView.addJavascriptInterface(new HGameExposedJsApi(bridge), JS_API_NAME);
    }

    private void addPlugin(HGameBridge bridge, String serviceName, HGamePlugin plugin) {
        // The plugin is initialized with the activity and view before the bridge can route calls
        // to it.
        plugin.initialize(this, mWebView);
        bridge.addPlugin(serviceName, plugin);
        mPlugins.add(plugin);
    }

    /**
     * Hands a message to the plugins in order; the first non-null answer wins. A message that
     * arrives before any page (the external login request) sets the plugins up first.
     */
    public Object postMessage(String id, Object data) {
        // If no page has been loaded yet, this builds the view with the X5 core type.
        initGameView(HGameBaseFactory.HGameCoreType.X5_WEB_VIEW);
        for (HGamePlugin plugin : mPlugins) {
            Object answer = plugin.onMessage(id, data);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    /**
     * Unlike postMessage, there is no early stop here: every plugin sees each result.
     */
    void onPostResult(String action, HGamePluginResult result) {
        for (HGamePlugin plugin : mPlugins) {
            plugin.onPostResult(action, result);
        }
    }

    @Override
    public void onBackPressed() {
        // Boolean.TRUE.equals treats a null answer (no plugin answered) or a non-Boolean answer as
        // false, which lets the system back action run.
        if (Boolean.TRUE.equals(postMessage(HGameInfoPlugin.ACTION_SHOULD_BACK_BUTTON, null))) {
            postMessage(HGameAppPlugin.POST_ACTION_BACK_BUTTON, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (HGamePlugin plugin : mPlugins) {
            plugin.onResume(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (HGamePlugin plugin : mPlugins) {
            plugin.onPause(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The plugins are torn down before super.onDestroy, while the activity is still usable.
        for (HGamePlugin plugin : mPlugins) {
            plugin.onDestroy();
        }
        // Cleared only if this activity is still current, so a newer game activity that registered
        // in its own onCreate stays current.
        if (HGameSDKAndroid.getCurrentActivity() == this) {
            HGameSDKAndroid.setCurrentActivity(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (HGamePlugin plugin : mPlugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
        // QQ answers its login as an activity result; the handler that started it reads it.
        SSOLoginHandler handler = SSOLoginHandler.getCurrentHandler();
        if (requestCode == QQSSOLoginHandler.REQUEST_CODE_QQ_LOGIN && handler != null) {
            // A cancelled or failed result passes null instead of the intent.
            handler.onHandleAuthResponse(resultCode == RESULT_OK ? data : null);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onCloseApp() {
        finish();
    }

    @Override
    public void onReload() {
        // Page info is cleared first, so the reloaded page starts without the previous page's
        // info.
        postMessage(HGameInfoPlugin.ACTION_CLEAN_PAGE_INFO, null);
        mWebView.reload();
    }
}

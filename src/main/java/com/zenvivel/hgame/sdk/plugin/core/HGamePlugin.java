/*
 * Base class that every native plugin extends; HGameBridge picks a plugin by name and calls its
 * execute or syncExecute with the action, the raw argument text and a callback context. initialize
 * must run before any other call, because it sets the web view and activity fields and only then
 * runs pluginInitialize. Every hook here returns false, null or nothing until a subclass overrides
 * it.
 */
package com.zenvivel.hgame.sdk.plugin.core;

import android.content.Intent;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.browser.base.HGameWebView;

import org.json.JSONException;

/**
 * Base of the native plugins behind the page's JS API. Each method does nothing unless a plugin
 * overrides it.
 */
public class HGamePlugin {

    /**
     * Set by initialize; null until then.
     */
    protected HGameWebView mWebView;
    /**
     * Set by initialize; gives the plugin the host activity.
     */
    protected HGameInterface mActivityInterface;

    /**
     * Final, so a subclass cannot skip setting the two fields before its own pluginInitialize
     * reads them.
     */
    public final void initialize(HGameInterface activityInterface, HGameWebView webView) {
        mActivityInterface = activityInterface;
        mWebView = webView;
        pluginInitialize();
    }

    /**
     * Registers the plugin's actions with HGamePluginConfig.
     */
    public void pluginInitialize() {
    }

    /**
     * HGameBridge.jsExec runs this on the UI thread and ignores the returned boolean.
     */
    public boolean execute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {
        return false;
    }

    /**
     * HGameBridge.jsExecSync hands the page this value's toString(); null stays null.
     */
    public Object syncExecute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {
        return null;
    }

    /**
     * Gets a result posted for the given action and may return a value.
     */
    public Object onPostResult(String action, HGamePluginResult result) {
        return null;
    }

    public Object onMessage(String id, Object data) {
        return null;
    }

    /**
     * Lifecycle hook; the base version does nothing.
     */
    public void onResume(boolean multitasking) {
    }

    public void onPause(boolean multitasking) {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

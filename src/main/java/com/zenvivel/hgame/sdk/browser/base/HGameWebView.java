/*
 * Wraps one system WebView with JavaScript turned on and owns the queue that pushes plugin results
 * into the page. Plugins call sendPluginResult, and the other methods pass straight through to the
 * WebView.
 */
package com.zenvivel.hgame.sdk.browser.base;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.plugin.core.NativeToJsMessageQueue;

/**
 * The game's system WebView, with the queue that carries plugin results to the page.
 */
public class HGameWebView {

    private final WebView mWebView;
    private final NativeToJsMessageQueue mMessageQueue;

    public HGameWebView(HGameInterface activityInterface) {
        // The WebView is tied to the host activity's context.
        mWebView = new WebView(activityInterface.getActivity());
        // The page and the exposed JS API both need JavaScript enabled.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links of the game stay inside the game view.
        mWebView.setWebViewClient(new WebViewClient());
        // The queue is given both the host and this view so that it can deliver into the page.
        mMessageQueue = new NativeToJsMessageQueue(activityInterface, this);
    }

    public View getView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void reload() {
        mWebView.reload();
    }

    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    /**
     * Only enqueues the result; the queue decides when it reaches the page under the callback name
     * and id.
     */
    public void sendPluginResult(HGamePluginResult result, String callbackName, String callbackId) {
        mMessageQueue.addPluginResult(result, callbackName, callbackId);
    }
}

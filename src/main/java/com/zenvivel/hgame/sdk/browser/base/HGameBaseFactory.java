package com.zenvivel.hgame.sdk.browser.base;

import com.zenvivel.hgame.sdk.browser.HGameInterface;

public class HGameBaseFactory {

    public enum HGameCoreType {
        X5_WEB_VIEW
    }

    /**
     * X5 never loads in this app (HGameBaseApplication.isX5LoadSuccess stays false), so every core
     * type gets the system WebView.
     */
    public static HGameWebView createWebView(HGameInterface activityInterface, HGameCoreType coreType) {
        return new HGameWebView(activityInterface);
    }
}

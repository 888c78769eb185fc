/*
 * Result whose String data reaches the page unchanged, not as JSON.
 */
package com.zenvivel.hgame.sdk.plugin.ext.app;

import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

public class AppResult extends HGamePluginResult {

    public AppResult(Status status, String data) {
        super(status, data);
    }
}

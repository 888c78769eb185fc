/*
 * Result whose SSOCodeResultData the base class turns into JSON such as {"code":"..."}.
 */
package com.zenvivel.hgame.sdk.plugin.ext.login;

import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

public class HGameSSOCodeResult extends HGamePluginResult {

    public HGameSSOCodeResult(Status status, SSOCodeResultData data) {
        super(status, data);
    }
}

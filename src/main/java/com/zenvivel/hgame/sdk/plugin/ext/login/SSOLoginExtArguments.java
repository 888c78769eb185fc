/*
 * Two string fields of a login request: its type and extra data.
 */
package com.zenvivel.hgame.sdk.plugin.ext.login;

public class SSOLoginExtArguments {
    public String type;
    public String extData;
}

/*
 * Gson serializes this single field as the {"code": ...} JSON.
 */
package com.zenvivel.hgame.sdk.plugin.ext.login;

public class SSOCodeResultData {
    public String code;
}

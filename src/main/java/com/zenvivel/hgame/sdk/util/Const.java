package com.zenvivel.hgame.sdk.util;

/**
 * The names of the web view cores that HGameSDKAndroid records.
 */
public class Const {
    public static final String MC_CORE_TYPE_SYSTEM = "system";
    public static final String MC_CORE_TYPE_X5 = "x5";
    public static final String MC_CORE_TYPE_XWALK = "xwalk";
}

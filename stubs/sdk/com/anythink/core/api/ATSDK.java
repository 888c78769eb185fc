/* Stand-in for the TopOn (AnyThink) ad SDK entry point (not served here): logs each call, contacts no network. */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ATSDK {

    public static void initCustomMap(Map<String, String> map) {
        Log.i("TopOn", "initCustomMap " + map);
    }

    public static void integrationChecking(Context context) {
        Log.i("TopOn", "integrationChecking");
    }

    public static void init(Context context, String appId, String appKey) {
        Log.i("TopOn", "init " + appId + " " + appKey);
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.i("TopOn", "setNetworkLogDebug " + debug);
    }
}

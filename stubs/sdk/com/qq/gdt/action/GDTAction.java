/* Stand-in for the Tencent GDT Action SDK (not served here): logs each call, sends nothing. */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    public static void init(Context context, String appId, String appKey) {
        Log.i("GDT", "init " + appId + " " + appKey);
    }

    public static void logAction(String type) {
        Log.i("GDT", "logAction " + type);
    }

    public static void logAction(String type, JSONObject data) {
        Log.i("GDT", "logAction " + type + " " + data);
    }
}

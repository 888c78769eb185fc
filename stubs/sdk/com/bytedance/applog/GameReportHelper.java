/* Stand-in for the ByteDance AppLog game event helper (not served here): logs each call, sends nothing. */
package com.bytedance.applog;

import android.util.Log;

/**
 * Each method joins its arguments with spaces into one info line under the ByteDanceAppLog tag, a
 * tag that AppHost prints among the SDK calls.
 */
public class GameReportHelper {

    public static void onEventCreateGameRole(String roleId) {
        Log.i("ByteDanceAppLog", "onEventCreateGameRole " + roleId);
    }

    public static void onEventLogin(String method, boolean success) {
        Log.i("ByteDanceAppLog", "onEventLogin " + method + " " + success);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i("ByteDanceAppLog", "onEventUpdateLevel " + level);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.i("ByteDanceAppLog", "onEventRegister " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
            String currency, boolean success, int amount) {
        Log.i("ByteDanceAppLog", "onEventPurchase " + type + " " + name + " " + id + " " + num + " "
                + channel + " " + currency + " " + success + " " + amount);
    }
}

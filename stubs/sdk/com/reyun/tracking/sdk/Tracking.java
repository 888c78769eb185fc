/* Stand-in for the Reyun Tracking SDK (not served here): logs each call, sends nothing. */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Each call becomes one info line under the Reyun tag; since nothing is kept, exitSdk has nothing
 * to stop.
 */
public class Tracking {

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i("Reyun", "initWithKeyAndChannelId " + appKey + " " + channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i("Reyun", "setRegisterWithAccountID " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i("Reyun", "setLoginSuccessBusiness " + accountId);
    }

    public static void setEvent(String eventName) {
        Log.i("Reyun", "setEvent " + eventName);
    }

    public static void exitSdk() {
        Log.i("Reyun", "exitSdk");
    }
}

/* Stand-in for the ByteDance AppLog SDK (not served here): logs each call, sends nothing. */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {

    public static void setEnableLog(boolean enable) {
        Log.i("ByteDanceAppLog", "setEnableLog " + enable);
    }

    public static void init(Context context, InitConfig config) {
        Log.i("ByteDanceAppLog", "init " + config.appId + " " + config.channel
                + " uriConfig=" + config.uriConfig + " enablePlay=" + config.enablePlay);
    }
}

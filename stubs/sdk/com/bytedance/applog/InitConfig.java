/* Stand-in for the ByteDance AppLog SDK config (not served here): keeps the values and logs each call. */
package com.bytedance.applog;

import android.util.Log;

public class InitConfig {

    final String appId;
    final String channel;
    int uriConfig;
    boolean enablePlay;

    public InitConfig(String appId, String channel) {
        Log.i("ByteDanceAppLog", "InitConfig " + appId + " " + channel);
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int config) {
        Log.i("ByteDanceAppLog", "setUriConfig " + config);
        uriConfig = config;
    }

    public void setEnablePlay(boolean enable) {
        Log.i("ByteDanceAppLog", "setEnablePlay " + enable);
        enablePlay = enable;
    }
}

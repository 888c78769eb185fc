/* Stand-in for the Baidu Techain (TH) security SDK (not served here): logs each call, does nothing else. */
package com.baidu.techain.ac;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class TH {

    public static void init(Context context, String appId, String appKey, int... pluginIds) {
        Log.i("BaiduTH", "init " + appId + " " + appKey + " " + Arrays.toString(pluginIds));
    }
}

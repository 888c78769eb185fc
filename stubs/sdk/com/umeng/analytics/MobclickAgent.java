/* Stand-in for the Umeng analytics agent (not served here): logs each call, sends nothing. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("Umeng", "setPageCollectionMode " + mode);
    }

    public static void onPause(Context context) {
        Log.i("Umeng", "onPause " + context);
    }
}

/* Stand-in for the TalkingData Game Analytics SDK (not served here): logs each call, sends nothing. */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataGA {

    public static void init(Context context, String appId, String channelId) {
        Log.i("TalkingData", "init " + appId + " " + channelId);
    }
}

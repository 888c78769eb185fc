/* Stand-in for the MSA (MIIT mdid) device-id SDK (not served here): logs each call, does nothing else. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    public static void InitEntry(Context context) {
        Log.i("MSA", "InitEntry");
    }
}

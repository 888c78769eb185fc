/* Stand-in for the TopOn (AnyThink) ad error (not served here): holds a code and a description. */
package com.anythink.core.api;

import android.util.Log;

public class AdError {

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        Log.i("TopOn", "getCode " + code);
        return code;
    }

    public String getDesc() {
        Log.i("TopOn", "getDesc " + desc);
        return desc;
    }
}

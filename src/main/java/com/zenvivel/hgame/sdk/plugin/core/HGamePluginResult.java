package com.zenvivel.hgame.sdk.plugin.core;

import com.google.gson.Gson;

/**
 * A plugin's result. The page receives getPackageResultStr(): the data itself when it is a String,
 * else its JSON.
 */
public class HGamePluginResult {

    public enum Status {
        SUCCESS, ERROR, CANCEL
    }

    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_FAIL = 1;
    public static final int RESULT_CODE_CANCEL = 2;

    private final Status mStatus;
    private final String mStrData;
    private final String mPackageResultStr;

    public HGamePluginResult(Status status, Object data) {
        mStatus = status;
        mStrData = data instanceof String ? (String) data : null;
        mPackageResultStr = data == null || data instanceof String ? mStrData : new Gson().toJson(data);
    }

    /**
     * The RESULT_CODE_ of the status.
     */
    public int getStatus() {
        if (mStatus == Status.SUCCESS) {
            return RESULT_CODE_SUCCESS;
        }
        return mStatus == Status.CANCEL ? RESULT_CODE_CANCEL : RESULT_CODE_FAIL;
    }

    public String getStrData() {
        return mStrData;
    }

    public String getPackageResultStr() {
        return mPackageResultStr;
    }
}

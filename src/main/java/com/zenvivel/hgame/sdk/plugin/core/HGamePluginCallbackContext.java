package com.zenvivel.hgame.sdk.plugin.core;

/**
 * The page call's callback id and the JS function that is to receive its result.
 */
public class HGamePluginCallbackContext {

    private final String mCallbackId;
    private String mCallbackName;

    public HGamePluginCallbackContext(String callbackId) {
        mCallbackId = callbackId;
    }

    public void setCallbackName(String callbackName) {
        mCallbackName = callbackName;
    }
}

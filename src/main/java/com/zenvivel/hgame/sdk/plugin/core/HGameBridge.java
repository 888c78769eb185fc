package com.zenvivel.hgame.sdk.plugin.core;

import android.util.Log;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.plugin.HGamePluginConfig;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Runs the page's calls on the plugins. A plugin is found by its service name or its class name;
 * an action runs only while HGamePluginConfig holds it as active.
 */
public class HGameBridge {

    private static final String TAG = "HGameBridge";

    private final HGameInterface mInterface;
    private final HashMap<String, HGamePlugin> mPlugins = new HashMap<>();

    public HGameBridge(HGameInterface activityInterface) {
        mInterface = activityInterface;
    }

    public void addPlugin(String serviceName, HGamePlugin plugin) {
        mPlugins.put(serviceName, plugin);
        mPlugins.put(plugin.getClass().getName(), plugin);
    }

    private HGamePlugin getActivePlugin(String service, String action) {
        if (!Boolean.TRUE.equals(HGamePluginConfig.getActiveActionList().get(action))) {
            Log.w(TAG, "inactive action " + service + "." + action);
            return null;
        }
        return mPlugins.get(service);
    }

    /**
     * The page calls from its own thread; the plugin runs on the UI thread. Answers "".
     */
    public String jsExec(String service, final String action, String callbackId, final String params) {
        final HGamePlugin plugin = getActivePlugin(service, action);
        if (plugin != null) {
            final HGamePluginCallbackContext callbackContext = new HGamePluginCallbackContext(callbackId);
            mInterface.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        plugin.execute(action, params, callbackContext);
                    } catch (JSONException e) {
                        Log.e(TAG, action, e);
                    }
                }
            });
        }
        return "";
    }

    /**
     * Answers the plugin's result as a String, null when it has none, and "" when the action is
     * not active.
     */
    public String jsExecSync(String service, String action, String callbackId, String params) throws JSONException {
        HGamePlugin plugin = getActivePlugin(service, action);
        if (plugin == null) {
            return "";
        }
        Object result = plugin.syncExecute(action, params, new HGamePluginCallbackContext(callbackId));
        return result == null ? null : result.toString();
    }
}

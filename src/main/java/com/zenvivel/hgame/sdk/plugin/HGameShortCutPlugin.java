/*
 * Pins a home-screen shortcut that opens a url the page sends. execute parses the JSON args with
 * Gson into ShortCutData and starts createShortCut. createShortCut downloads the icon on a new
 * thread, then returns to the UI thread to ask ShortcutManager to pin the shortcut. Each request
 * that passes the url check ends in exactly one sendResult call, carrying success or fail.
 */
package com.zenvivel.hgame.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.model.ShortCutData;
import com.zenvivel.hgame.sdk.plugin.core.HGamePlugin;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginCallbackContext;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;
import com.zenvivel.hgame.sdk.util.FileHelper;

import java.io.IOException;

import org.json.JSONException;

/**
 * Pins a home-screen shortcut that opens a url, with the icon loaded from the icon url. The page
 * gets the result code through PLUGIN_SHORT_CUT_CALLBACK_METHOD.
 */
public class HGameShortCutPlugin extends HGamePlugin {

    @Override
    public void pluginInitialize() {
        // The create action is the only one this plugin registers.
        HGamePluginConfig.registerAction(HGamePluginConfig.PLUGIN_SHORT_CUT_SERVICE_NAME,
                HGamePluginConfig.PLUGIN_SHORT_CUT_SERVICE_ACTION_CREATE);
    }

    @Override
    public boolean execute(String action, String rawArgs, HGamePluginCallbackContext callbackContext) throws JSONException {
        if (action.equals(HGamePluginConfig.PLUGIN_SHORT_CUT_SERVICE_ACTION_CREATE)) {
            // Returns true at once; the outcome reaches the page later through the callback, not
            // through this return value.
            createShortCut(new Gson().fromJson(rawArgs, ShortCutData.class));
            return true;
        }
        return super.execute(action, rawArgs, callbackContext);
    }

    private void createShortCut(final ShortCutData data) {
        // A null or empty url fails at once, without starting a thread, because the url is both
        // the shortcut's id and its target.
        if (TextUtils.isEmpty(data.url)) {
            sendResult(false);
            return;
        }
        final Activity activity = mActivityInterface.getActivity();
        // The icon is downloaded off the main thread, since Android does not allow network access
        // on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap icon = null;
                // An IOException leaves icon null, which later becomes a fail result.
                try {
                    byte[] bytes = FileHelper.download(data.logoUrl);
                    icon = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap loadedIcon = icon;
                // The pin request and the callback both run back on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Short-circuit: without an icon, pinShortCut is never called.
                        sendResult(loadedIcon != null && pinShortCut(activity, data, loadedIcon));
                    }
                });
            }
        }).start();
    }

    private static boolean pinShortCut(Activity activity, ShortCutData data, Bitmap icon) {
        ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
        // Returns false when the launcher cannot pin shortcuts, so the page gets a fail result.
        if (!shortcutManager.isRequestPinShortcutSupported()) {
            return false;
        }
        // The url serves as the shortcut id, so a second request for the same url reuses that id.
        // The ACTION_VIEW intent opens the url in whichever app handles it.
        ShortcutInfo shortcut = new ShortcutInfo.Builder(activity, data.url)
                .setShortLabel(data.name)
                .setIcon(Icon.createWithBitmap(icon))
                .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(data.url)))
                .build();
        // The null callback means no confirmation comes back; true only says the request was
        // accepted, and the user may still decline it in the launcher.
        return shortcutManager.requestPinShortcut(shortcut, null);
    }

    private void sendResult(boolean success) {
        // The result code is sent to the page as a string, with the status set to match.
        HGamePluginResult result = success
                ? new HGamePluginResult(HGamePluginResult.Status.SUCCESS, String.valueOf(HGamePluginResult.RESULT_CODE_SUCCESS))
                : new HGamePluginResult(HGamePluginResult.Status.ERROR, String.valueOf(HGamePluginResult.RESULT_CODE_FAIL));
        // As with the ad plugin, the callback id is always "1".
        mWebView.sendPluginResult(result, HGamePluginConfig.PLUGIN_SHORT_CUT_CALLBACK_METHOD, "1");
    }
}

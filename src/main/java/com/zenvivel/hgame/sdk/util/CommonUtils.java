/*
 * Static helpers that read device facts from the framework (ids, network, package, traffic, ABIs)
 * and keep a few values in one private SharedPreferences file. Each getter that reads a stored or
 * system value turns null or a missing value into "" or 0, so callers never get null from those.
 * The preference values survive restarts; the device facts are read fresh on every call.
 */
package com.zenvivel.hgame.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device facts read from the framework, and the values the app keeps between runs.
 */
public class CommonUtils {

    /**
     * The file that every key below lives in, opened in private mode.
     */
    private static final String PREFS = "hgame_mc";
    private static final String KEY_LAST_UPDATE_STATUS = "last_update_status";
    private static final String KEY_LAST_UPDATE_PATH = "last_update_path";
    private static final String KEY_LAST_REPORT_INSTALLED_APPS = "last_report_installed_apps";
    // Kept by the Baidu push and MSA callbacks; nothing in this build delivers them.
    private static final String KEY_BAIDU_PUSH_ID = "baidu_push_id";
    private static final String KEY_OAID = "oaid";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getLastUpdateStatus(Context context) {
        return prefs(context).getString(KEY_LAST_UPDATE_STATUS, "");
    }

    public static String getLastUpdateLocalFilePath(Context context) {
        return prefs(context).getString(KEY_LAST_UPDATE_PATH, "");
    }

    public static void setLastUpdate(Context context, String status, String path) {
        // Both values are written in one apply(), so status and path change together; the write to
        // disk happens in the background.
        prefs(context).edit().putString(KEY_LAST_UPDATE_STATUS, status).putString(KEY_LAST_UPDATE_PATH, path).apply();
    }

    public static long getLastReportInstalledApps(Context context) {
        // 0 means no report time has been stored yet.
        return prefs(context).getLong(KEY_LAST_REPORT_INSTALLED_APPS, 0);
    }

    /**
     * Stores a caller-chosen long, such as a time in milliseconds.
     */
    public static void setLastReportInstalledApps(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_REPORT_INSTALLED_APPS, time).apply();
    }

    public static String getBaiduPushId(Context context) {
        return prefs(context).getString(KEY_BAIDU_PUSH_ID, "");
    }

    public static String getDeviceOaid(Context context) {
        return prefs(context).getString(KEY_OAID, "");
    }

    public static String getAndroidID(Context context) {
        // A null from the system becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAndroidIdMd5(Context context) {
        try {
            // The digest of an empty ANDROID_ID is still computed when none is available.
            byte[] digest = MessageDigest.getInstance("MD5").digest(getAndroidID(context).getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) keeps the value positive, and %032x pads with zeros, so a digest
            // starting with byte 0x0a still gives all 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Empty without READ_PHONE_STATE.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // The permission is checked first, so the device-id call below runs only once it is
        // granted.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        return imei == null ? "" : imei;
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null address becomes "".
        String mac = wifiManager.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }

    /**
     * "none" when there is no connection, else "wifi", "mobile" or "other".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as "none".
        return info == null || !info.isConnected() ? "none" : getType(info);
    }

    public static String getType(NetworkInfo info) {
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Every type other than Wi-Fi and mobile, such as Ethernet, is "other".
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }

    public static String getPackageVersion(Context context) {
        try {
            // Returns "" if the app's own package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Maker, model and Android version.
     */
    public static String getDeviceBaseInfo(Context context) {
        // For example "Maker Model Android 10", joined with single spaces.
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * Bytes the app has received and sent since the device started.
     */
    public static long getTotalBytes(Context context) {
        int uid = context.getApplicationInfo().uid;
        // TrafficStats answers -1 when counting is unsupported, so each side is clamped at 0; rx
        // 1000 and tx -1 give 1000.
        return Math.max(TrafficStats.getUidRxBytes(uid), 0) + Math.max(TrafficStats.getUidTxBytes(uid), 0);
    }

    /**
     * The ABIs the device supports, best first.
     */
    public static String getArchTypeOfPhone(Context context) {
        // For example "arm64-v8a,armeabi-v7a,armeabi".
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }
}

/*
 * Lists the package names of the installed apps once and keeps them as one JSON array string. The
 * first getInstance call builds the only instance, and later calls return it unchanged, so apps
 * installed or removed afterwards are not reflected.
 */
package com.zenvivel.hgame.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The package names of the installed apps, read once.
 */
public class InstalledAppUtils {

    /**
     * Null until the first getInstance call.
     */
    private static InstalledAppUtils sInstance;

    /**
     * Built in the constructor and never changed.
     */
    private final String mInstalledAppStr;

    private InstalledAppUtils(Context context) {
        List<String> packages = new ArrayList<>();
        // Flag 0 asks for the basic package info only, which is enough for the package names.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        // For example ["com.a.b","com.c.d"]; an empty list gives "[]".
        mInstalledAppStr = new Gson().toJson(packages);
    }

    /**
     * synchronized, so two threads racing on the first call still build only one instance.
     */
    public static synchronized InstalledAppUtils getInstance(Context context) {
        if (sInstance == null) {
            // The application context is used, so whichever context the first caller passes, the
            // package list comes from the same app-wide source.
            sInstance = new InstalledAppUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * A JSON array of package names.
     */
    public String getInstalledAppStr() {
        return mInstalledAppStr;
    }
}

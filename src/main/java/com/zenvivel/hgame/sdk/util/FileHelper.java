package com.zenvivel.hgame.sdk.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FileHelper {

    /**
     * The app's folder on external storage, ending with "/", where downloads are kept.
     */
    public static String getLocalPathRoot(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + File.separator;
    }

    /**
     * A content URI through which another app, such as the installer, may read a file under
     * getLocalPathRoot; the manifest declares the FileProvider that serves it.
     */
    public static Uri getContentUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * The body at the url; an answer other than 2xx throws.
     */
    public static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return readAll(in);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            body.write(buffer, 0, count);
        }
        return body.toByteArray();
    }
}

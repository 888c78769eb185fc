/*
 * Makes one HTTP POST per callApi call on a new thread. Gson turns the input object into form
 * fields, and the answer is parsed as a JSON object. The Parser in use reads the code, the message
 * and the data: code 0 converts the data into the requested class, and any other code goes to
 * onFail. A Handler on the main looper delivers onSuccess or onFail, so subclasses override those
 * two methods on the UI thread. No state is shared between calls.
 */
package com.zenvivel.hgame.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts the input's fields as a form off the UI thread, parses the answer and calls onSuccess or
 * onFail on the UI thread.
 */
public class ApiRequest<T> {

    private static final String TAG = "ApiRequest";

    private final Context mContext;
    /**
     * Picks how an answer is read; WXTokenParser suits WeChat's token endpoint, and Parser suits
     * the portal envelope.
     */
    private final Parser mParser;

    public ApiRequest(Context context) {
        this(context, new Parser());
    }

    public ApiRequest(Context context, Parser parser) {
        mContext = context;
        mParser = parser;
    }

    public void callApi(final String url, final Object input, final Class<T> cls) {
        // Bound to the main looper, not to the caller's thread, so the callbacks always run on the
        // UI thread.
        final Handler handler = new Handler(mContext.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when post throws before any answer, so onFail may then get a null
                // raw.
                String raw = null;
                int code;
                String msg;
                T result = null;
                try {
                    raw = post(url, input);
                    JsonObject answer = JsonParser.parseString(raw).getAsJsonObject();
                    code = mParser.code(answer);
                    msg = mParser.message(answer);
                    // Only code 0 converts the data; on any other code, result stays null.
                    if (code == 0) {
                        result = new Gson().fromJson(mParser.data(answer), cls);
                    }
                } catch (Exception e) {
                    Log.e(TAG, url, e);
                    code = -1;
                    msg = e.toString();
                }
                // Copied to finals so the inner Runnable can capture them.
                final int finalCode = code;
                final String finalMsg = msg;
                final String finalRaw = raw;
                final T finalResult = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalCode == 0) {
                            onSuccess(finalResult);
                        } else {
                            onFail(finalCode, finalMsg, finalRaw);
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(String url, Object input) throws IOException {
        StringBuilder form = new StringBuilder();
        // Fields with a null value are omitted by Gson's defaults, and a nested object or array
        // field makes getAsString throw. For example, {"code":"a b","grant_type":"x"} becomes
        // code=a+b&grant_type=x.
        for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(input).getAsJsonObject().entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue().getAsString(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // On a 4xx or 5xx status, getInputStream throws IOException, which callApi reports as
            // code -1.
            try (InputStream in = connection.getInputStream()) {
                return new String(FileHelper.readAll(in), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs whether or not reading succeeded.
            connection.disconnect();
        }
    }

    protected void onSuccess(T result) {
        Log.d(TAG, "success");
    }

    protected void onFail(int code, String desc, String raw) {
        Log.w(TAG, "fail " + code + " " + desc + " " + raw);
    }

    /**
     * Reads the portal's envelope {"code":0,"msg":"...","data":{...}}; any code but 0 fails.
     */
    public static class Parser {

        protected int code(JsonObject answer) {
            // {"code":0,"msg":"ok","data":{...}} gives 0; an answer without "code" gives -1 and
            // fails.
            return answer.has("code") ? answer.get("code").getAsInt() : -1;
        }

        protected String message(JsonObject answer) {
            return answer.has("msg") ? answer.get("msg").getAsString() : "";
        }

        protected JsonElement data(JsonObject answer) {
            // A missing data key becomes an empty object, so Gson builds a T with default fields
            // instead of null.
            return answer.has("data") ? answer.get("data") : new JsonObject();
        }
    }

    /**
     * Reads WeChat's token answer: the token JSON itself, or its errcode and errmsg.
     */
    public static class WXTokenParser extends Parser {

        @Override
        protected int code(JsonObject answer) {
            // WeChat's success answer has no errcode, so its absence counts as 0;
            // {"errcode":40029,"errmsg":"..."} fails with 40029.
            return answer.has("errcode") ? answer.get("errcode").getAsInt() : 0;
        }

        @Override
        protected String message(JsonObject answer) {
            return answer.has("errmsg") ? answer.get("errmsg").getAsString() : "";
        }

        @Override
        protected JsonElement data(JsonObject answer) {
            // The whole answer is the data, so its keys map directly onto WXAuthToken's fields.
            return answer;
        }
    }
}

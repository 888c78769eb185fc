/*
 * Queues JavaScript statements and plugin results from native code and delivers them to the web
 * view as javascript: URLs on the UI thread. While not paused, each enqueue posts toJsRunnable to
 * the activity's UI thread. The runnable drains the whole queue under the queue's lock and joins
 * the messages into one script. Unpausing with messages waiting posts the runnable again, and
 * reset discards anything pending. A plugin result becomes a call to its callback name, with the
 * result's packaged string as one escaped, single-quoted argument.
 */
package com.zenvivel.hgame.sdk.plugin.core;

import android.text.TextUtils;
import android.util.Log;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.browser.base.HGameWebView;

import java.util.Iterator;
import java.util.LinkedList;

public class NativeToJsMessageQueue {

    private static final String TAG = "NativeToJsMessageQueue";

    private static class JsMessage {

        /**
         * Holds the script text for raw messages and the callback id for plugin results.
         * encodeAsJsMessage writes out only the script text, never the callback id.
         */
        final String jsPayloadOrCallbackId;

        final HGamePluginResult pluginResult;

        final String jsCallbackName;

        public JsMessage(String jsPayloadOrCallbackId, HGamePluginResult pluginResult,
                         String jsCallbackName) {
            if (jsPayloadOrCallbackId == null || pluginResult == null || jsCallbackName == null) {
                throw new NullPointerException();
            }
            this.jsPayloadOrCallbackId = jsPayloadOrCallbackId;
            this.pluginResult = pluginResult;
            this.jsCallbackName = jsCallbackName;
        }

        /**
         * In the raw-script form jsCallbackName may be null, since it is read only when a plugin
         * result exists.
         */
        public JsMessage(String jsPayloadOrCallbackId, String jsCallbackName) {
            if (jsPayloadOrCallbackId == null) {
                throw new NullPointerException();
            }
            this.jsPayloadOrCallbackId = jsPayloadOrCallbackId;
            this.pluginResult = null;
            this.jsCallbackName = jsCallbackName;
        }

        protected void encodeAsJsMessage(StringBuilder builder) {
            if (pluginResult == null) {
                builder.append(jsPayloadOrCallbackId);
            } else if (TextUtils.isEmpty(pluginResult.getPackageResultStr())) {
                // An empty or null packaged string calls the callback with no arguments, as in
                // cb().
                builder.append(jsCallbackName+"()");
            } else {
                // For callback cb and the packaged string it's "ok", this emits cb('it\'s
                // \"ok\"').
                builder.append(jsCallbackName+"('");
                appendJsStringContent(builder, pluginResult.getPackageResultStr());
                builder.append("')");
            }
        }

        private static void appendJsStringContent(StringBuilder builder, String value) {
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (c == '\\') {
                    builder.append("\\\\");
                } else if (c == '\'') {
                    builder.append("\\'");
                } else if (c == '"') {
                    builder.append("\\\"");
                } else if (c == '\n') {
                    builder.append("\\n");
                } else if (c == '\r') {
                    builder.append("\\r");
                } else if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                    builder.append(String.format("\\u%04x", (int) c));
                } else {
                    builder.append(c);
                }
            }
        }

        private void encodeAsMessage(StringBuilder builder) {
        }
    }

    private static final boolean DISABLE_EXEC_CHAINING = false;

    /**
     * Every read or change of the queue happens inside synchronized(this).
     */
    private final LinkedList<JsMessage> queue = new LinkedList<JsMessage>();

    /**
     * While true, enqueued messages wait in the queue until setPaused(false) posts them.
     */
    private boolean paused;
    private final HGameInterface mInterface;
    private final HGameWebView mWebView;

    /**
     * Several posts may cover one batch; later runs find the queue empty and load nothing.
     */
    final Runnable toJsRunnable = new Runnable() {
        @Override
        public void run() {
            String js = popAndEncodeAsJs();
            if (!TextUtils.isEmpty(js)) {
                Log.d(TAG, "loadUrl:" + js);
                mWebView.loadUrl("javascript:" + js);
            }
        }
    };

    public NativeToJsMessageQueue(HGameInterface jInterface, HGameWebView webView) {
        this.mInterface = jInterface;
        this.mWebView = webView;
    }

    public void reset() {
        synchronized (this) {
            queue.clear();
        }
    }

    private void packMessage(JsMessage message, StringBuilder sb) {
        message.encodeAsMessage(sb);
    }

    public String popAndEncode() {
        synchronized (this) {
            if (queue.isEmpty()) {
                return null;
            }
            int numMessagesToSend = 0;
            for (JsMessage message : queue) {
                numMessagesToSend += 1;
            }
            for (int i = 0; i < numMessagesToSend; ++i) {
                queue.removeFirst();
            }
            return null;
        }
    }

    private String popAndEncodeAsJs() {
        synchronized (this) {
            if(this.queue.size() == 0) {
                return null;
            } else {
                int numMessagesToSend = 0;

                int allMessages;
                // Every queued message is counted, so each run drains the entire queue.
                for(Iterator<JsMessage> iterator = this.queue.iterator(); iterator.hasNext(); ++numMessagesToSend) {
                    iterator.next();
                }

                // When every queued message is sent, the last one needs no try/finally wrapper
                allMessages = numMessagesToSend == this.queue.size()?1:0;
                StringBuilder builder = new StringBuilder();

                // With three messages A, B and C, the script is try{A}finally{try{B}finally{C}},
                // so later messages still run if an earlier one throws.
                for(int i = 0; i < numMessagesToSend; ++i) {
                    JsMessage message = this.queue.removeFirst();
                    if(allMessages != 0 && i + 1 == numMessagesToSend) {
                        message.encodeAsJsMessage(builder);
                    } else {
                        builder.append("try{");
                        message.encodeAsJsMessage(builder);
                        builder.append("}finally{");
                    }
                }

                // Writes one closing brace per finally block opened. Starting at allMessages skips
                // the unwrapped last message.
                for(int i = allMessages; i < numMessagesToSend; ++i) {
                    builder.append('}');
                }

                return builder.toString();
            }
        }
    }

    public void addJavaScript(String statement, String callbackName) {
        enqueueMessage(new JsMessage(statement, callbackName));
    }

    public void addPluginResult(HGamePluginResult result, String callbackName, String callbackId) {
        // Results without a callback id are dropped without notice.
        if (callbackId == null) {
            return;
        }
        enqueueMessage(new JsMessage(callbackId, result, callbackName));
    }

    private void enqueueMessage(JsMessage message) {
        synchronized (this) {
            queue.add(message);
            if (!paused) {
                onNativeToJsMessageAvailable();
            }
        }
    }

    public void setPaused(boolean value) {
        // Pausing only stops new posts; a runnable already posted still drains the queue when it
        // runs.
        paused = value;
        if (!value) {
            synchronized (this) {
                if (!queue.isEmpty()) {
                    onNativeToJsMessageAvailable();
                }
            }
        }
    }

    private void onNativeToJsMessageAvailable () {
        // Called from the UI thread, runOnUiThread runs the runnable at once, so the script loads
        // during the enqueue call. From other threads it is posted instead.
        mInterface.getActivity().runOnUiThread(toJsRunnable);
    }
}

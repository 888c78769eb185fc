package com.zenvivel.hgame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.StrictMode;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenvivel.hgame.host.StandInServer;
import com.zenvivel.hgame.sdk.HGameBaseActivity;
import com.zenvivel.hgame.sdk.plugin.HGameExposedJsApi;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in server once (the app's server setting points at it) and the game as a
 * launcher tap would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer server;
    protected static File serverFolder;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            serverFolder = Files.createTempDirectory("standin").toFile();
            server = StandInServer.start(0, serverFolder);
            System.setProperty("hgame.server", server.getBaseUrl());
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * MainActivity with READ_PHONE_STATE held, after the start delay: the game page is loaded.
     * As Android does for apps that target 24 and up, a file:// URI handed to another app throws.
     */
    protected static MainActivity startGame() {
        StrictMode.enableDeathOnFileUriExposure();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    protected static WebView webView(HGameBaseActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }

    protected static HGameExposedJsApi jsApi(HGameBaseActivity activity) {
        return (HGameExposedJsApi) shadowOf(webView(activity)).getJavascriptInterface(HGameBaseActivity.JS_API_NAME);
    }

    protected static String lastJs(HGameBaseActivity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /**
     * Runs the main looper until the condition holds; work off the UI thread (the stand-in
     * server's answers) may take a moment.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}

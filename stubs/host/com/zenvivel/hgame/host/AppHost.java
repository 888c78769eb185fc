/*
 * Stand-in for the Android device that runs the app, for the README's start command: under
 * Robolectric it taps the launcher icon (HGameBaseApplication, SplashActivity, then the
 * MainActivity that it opens), lets the 1 s start delay pass and prints what the screen shows and
 * the URL that the game web view loaded. The stand-in server takes the portal's part.
 */
package com.zenvivel.hgame.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenvivel.hgame.MainActivity;
import com.zenvivel.hgame.R;
import com.zenvivel.hgame.sdk.HGameBaseActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    static {
        try {
            File folder = Files.createTempDirectory("standin").toFile();
            System.setProperty("hgame.server", StandInServer.start(0, folder).getBaseUrl());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.matches("MSA|BaiduTH|Reyun|TopOn|TalkingData|GDT|ByteDanceAppLog|Umeng")) {
                System.out.println("  SDK " + item.tag + ": " + item.msg);
            }
        }
        // The user allowed the phone-state permission at an earlier start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        Intent tap = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(tap.getComponent().getClassName()).asSubclass(Activity.class), tap).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("launcher opened " + tap.getComponent().getClassName() + "; it opened "
                + next.getComponent().getClassName() + (splash.isFinishing() ? " and finished" : ""));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("screen: welcome image " + visibility(main.findViewById(R.id.welcome_screen_image))
                + ", progress panel " + visibility(main.findViewById(R.id.progress_info_view)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WebView game = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("after 1 s: the game web view fills the screen and loaded "
                + shadowOf(game).getLastLoadedUrl());
        System.out.println("the page finds the JS API as window." + HGameBaseActivity.JS_API_NAME + ": "
                + shadowOf(game).getJavascriptInterface(HGameBaseActivity.JS_API_NAME).getClass().getSimpleName());

        // The device reports go to the portal stand-in, which prints what arrived.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String visibility(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}

/*
 * Tests the app's start. This covers SDK initialisation logged by the application, the launcher
 * SplashActivity handing over to MainActivity, and the welcome screen followed by the index URL
 * after a one-second delay. It also covers an external-login request that this build cancels, and
 * a start where the phone-state permission is denied. Activities are built directly with
 * Robolectric instead of through startGame wherever a test needs the permission left ungranted or
 * a special intent.
 */
package com.zenvivel.hgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.github.dfqin.grantor.PermissionActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTestBase {

    @Test
    public void appStartTurnsOnTheSdksWithIds() {
        // No activity is started in this test, so these messages come from the application's own
        // start.
        assertTrue(logged("MSA", "InitEntry"));
        assertTrue(logged("BaiduTH", "init YOUR_BAIDU_PUSH_APP_ID"));
        assertTrue(logged("Reyun", "initWithKeyAndChannelId YOUR_REYUN_APP_KEY"));
        assertTrue(logged("TopOn", "init YOUR_TOPON_APP_ID"));
        assertTrue(logged("TalkingData", "init YOUR_TALKING_APP_ID"));
        // Empty ids in this build: these stay off, and "{}" passes no custom map.
        assertFalse(logged("TopOn", "initCustomMap"));
        assertTrue(ShadowLog.getLogsForTag("GDT").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("ByteDanceAppLog").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("Umeng").isEmpty());
    }

    /**
     * Matches by prefix, so text after the id is allowed.
     */
    private static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }

    @Test
    public void launcherOpensMainActivityAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void normalStartShowsWelcomeThenLoadsGame() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Right after setup, the welcome image is visible and the progress view is hidden; the
        // index URL loads only after the looper idles for one second.
        assertEquals(View.VISIBLE, activity.mImageScreenView.getVisibility());
        assertEquals(View.GONE, activity.mProgressInfoView.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(BuildConfig.INDEX_URL, lastJs(activity));
    }

    @Test
    public void externalLoginRequestIsCancelledInSingleGameBuild() {
        Intent intent = new Intent(app(), MainActivity.class)
                .putExtra("HGAME_EXT_SSOLOGIN_APP_ID", "100640")
                .putExtra("HGAME_EXT_SSOLOGIN_TYPE", "wx");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The normal start would ask for the phone permission, then load the game page.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // After the delay, the welcome image is still shown and the activity result is set to
        // cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.mImageScreenView.isShown());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void deniedPhoneStateStillLoadsGame() {
        // Without the permission granted, the start opens the grantor's PermissionActivity; the
        // test runs it and denies both permissions under request code 64.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent ask = shadowOf(app()).getNextStartedActivity();
        PermissionActivity grantor = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        assertEquals(64, shadowOf(grantor).getLastRequestedPermission().requestCode);
        grantor.onRequestPermissionsResult(64, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BuildConfig.INDEX_URL, lastJs(activity));
    }
}

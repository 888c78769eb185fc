/*
 * Exercises the JS API methods a game page calls on MainActivity other than ads: opening URLs and
 * closing, lifecycle and back-key forwarding, page configuration, micro-client queries, client
 * update and install, role and event reports, and methods this build leaves inactive. Each test
 * starts the game, calls the API object directly, and then checks one of three things: intents
 * started through the Robolectric application shadow, the last URL the WebView loaded, or messages
 * logged under per-SDK tags. The update tests place a file in the folder the test server serves.
 * They then poll through waitFor, because the download finishes off the main thread.
 */
package com.zenvivel.hgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.Base64;

import com.zenvivel.hgame.sdk.plugin.HGameExposedJsApi;
import com.zenvivel.hgame.sdk.util.CommonUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The App, Info, MC and Report actions of the page's JS API, and unserved actions. */
public class JsApiTest extends AppTestBase {

    @Test
    public void appActionsOpenUrlAndCloseApp() throws Exception {
        MainActivity activity = startGame();
        jsApi(activity).goToUrl("https://example.com/news");
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.com/news"), browser.getData());
        // An empty URL starts nothing and leaves the activity running; only backToApp finishes it.
        jsApi(activity).goToUrl("");
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        jsApi(activity).backToApp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unservedActionsAreNotOfferedAndDoNothing() throws Exception {
        MainActivity activity = startGame();
        HGameExposedJsApi api = jsApi(activity);
        // checkInterface returns a JSON map from method name to whether it is active. optBoolean
        // yields false for a missing key, so each listed method counts as off whether it is false
        // or absent.
        JSONObject active = new JSONObject(api.checkInterface());
        assertTrue(active.getBoolean("goToUrl"));
        for (String off : new String[]{"checkPay", "showPayView", "showLoginView", "showShareView", "getTicket"}) {
            assertFalse(off, active.optBoolean(off));
        }
        // Takes a snapshot of the last loaded URL; the inactive calls that follow must leave it
        // unchanged, meaning nothing is sent to the page.
        String before = lastJs(activity);
        api.isMicroClientXWalkCore();
        api.showPayView("{}", "wx");
        assertEquals(before, lastJs(activity));
        // An inactive query method answers with an empty string.
        assertEquals("", api.checkPay());
    }

    @Test
    public void lifecycleAndBackKeyReachPage() throws Exception {
        // Grants the permission and builds the activity here instead of calling startGame, because
        // the controller is needed to drive pause and resume.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity activity = controller.get();
        controller.pause();
        // Each lifecycle step is forwarded to the page as its own JavaScript call.
        assertEquals("javascript:hdJsConn.pause()", lastJs(activity));
        controller.resume();
        assertEquals("javascript:hdJsConn.resume()", lastJs(activity));
        // With overBackButton true, the back key is handed to the page and the activity stays
        // open; after it is set to false, the back key finishes the activity.
        jsApi(activity).pageConfig("{\"overBackButton\":true}");
        activity.onBackPressed();
        assertEquals("javascript:hdJsConn.backButton()", lastJs(activity));
        assertFalse(activity.isFinishing());
        jsApi(activity).pageConfig("{\"overBackButton\":false}");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageConfigDisplaySetsOrientationTwoSecondsLater() throws Exception {
        MainActivity activity = startGame();
        int initial = activity.getRequestedOrientation();
        // A config without display leaves the orientation unchanged even after two seconds.
        jsApi(activity).pageConfig("{\"overBackButton\":false}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(initial, activity.getRequestedOrientation());
        jsApi(activity).pageConfig("{\"display\":\"1\"}");
        // With display "1", the orientation changes only once the full two seconds have passed.
        // After 1900 ms it is unchanged; the next 100 ms applies landscape, and the page has been
        // reloaded exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(initial, activity.getRequestedOrientation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());
    }

    @Test
    public void roleInfoReachesReyunAndTalkingData() throws Exception {
        MainActivity activity = startGame();
        // Type 1 logs a register call with the role id and sets the TalkingData account. Type 0
        // logs a login call only; no register call is logged for r2.
        jsApi(activity).reportGameRoleInfo("{\"type\":1,\"roleid\":\"r1\",\"rolename\":\"Ann\",\"rolelevel\":3}");
        jsApi(activity).reportGameRoleInfo("{\"type\":0,\"roleid\":\"r2\"}");
        assertTrue(logged("Reyun", "setRegisterWithAccountID r1"));
        assertTrue(logged("TalkingData", "setAccount r1"));
        assertTrue(logged("Reyun", "setLoginSuccessBusiness r2"));
        assertFalse(logged("Reyun", "setRegisterWithAccountID r2"));
    }

    @Test
    public void microClientQueriesAnswerPage() throws Exception {
        MainActivity activity = startGame();
        HGameExposedJsApi api = jsApi(activity);
        JSONObject info = new JSONObject(api.getMicroClientInfo());
        assertEquals("103570", info.getString("mc_app_id"));
        assertEquals("100640", info.getString("mc_game_id"));
        assertEquals("2.0.0", info.getString("mc_version"));
        // The device info comes back as Base64 of AES/ECB/PKCS5 ciphertext; decrypting it with the
        // same key must reveal the same app_id that getMicroClientInfo reports.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("AES_KEY_16_CHARS".getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(api.getDeviceInfo(), Base64.DEFAULT));
        assertEquals("103570", new JSONObject(new String(plain, StandardCharsets.UTF_8)).getString("app_id"));
        assertTrue(api.isSupportForceLogin());
        assertEquals("com.zenvivel.hgame.lkzjnew", api.getClientPackageName());
        assertEquals("", api.getUmengChannel());
        assertEquals("", api.getUmengToken());
        // Passing true clears the WebView cache including its disk files.
        api.onClearMicroClientCache(true);
        assertTrue(shadowOf(webView(activity)).didClearCacheIncludeDiskFiles());
    }

    @Test
    public void updateDownloadsClientAndInstallOpensInstaller() throws Exception {
        // The file is written into the served folder before the game starts, so /files/client.apk
        // answers with exactly these bytes.
        Files.write(new File(serverFolder, "client.apk").toPath(), "apk-bytes".getBytes(StandardCharsets.UTF_8));
        MainActivity activity = startGame();
        jsApi(activity).onUpdateMicroClient("{\"url\":\"" + server.getBaseUrl() + "/files/client.apk\"}");
        // The download runs off the main thread; its outcome is read from the status CommonUtils
        // stores, which becomes "success" or "fail".
        waitFor(() -> "success".equals(CommonUtils.getLastUpdateStatus(app())));
        File apk = new File(CommonUtils.getLastUpdateLocalFilePath(app()));
        assertEquals("apk-bytes", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        jsApi(activity).onInstallMicroClient();
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the content URI through the resolver shows that it names the downloaded file
        // and reports its size.
        try (Cursor apkSeen = app().getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(apkSeen.moveToFirst());
            assertEquals(apk.getName(), apkSeen.getString(apkSeen.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length(), apkSeen.getLong(apkSeen.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void failedUpdateInstallsNothing() throws Exception {
        MainActivity activity = startGame();
        // missing.apk is not in the served folder, so the status ends as "fail" and install then
        // starts no activity.
        jsApi(activity).onUpdateMicroClient("{\"url\":\"" + server.getBaseUrl() + "/files/missing.apk\"}");
        waitFor(() -> "fail".equals(CommonUtils.getLastUpdateStatus(app())));
        jsApi(activity).onInstallMicroClient();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void reyunActionsReachReyun() throws Exception {
        MainActivity activity = startGame();
        jsApi(activity).reportReyunAction("{\"actionType\":\"customEvent\",\"actionData\":\"levelUp\"}");
        // The actionData of a roleEvent is itself a JSON string, escaped inside the outer JSON. It
        // is handled like role info, so type 1 logs a register call for r9.
        jsApi(activity).reportReyunAction("{\"actionType\":\"roleEvent\",\"actionData\":\"{\\\"type\\\":1,\\\"roleid\\\":\\\"r9\\\"}\"}");
        assertTrue(logged("Reyun", "setEvent levelUp"));
        assertTrue(logged("Reyun", "setRegisterWithAccountID r9"));
    }

    @Test
    public void reportsOffInThisBuildDoNothing() throws Exception {
        MainActivity activity = startGame();
        HGameExposedJsApi api = jsApi(activity);
        String before = lastJs(activity);
        // None of these report methods logs under its SDK tag or sends anything to the page.
        api.reportGdtAction("REGISTER", "{}");
        api.reportToutiaoRegister("{}");
        api.reportToutiaoPay("{\"amount\":\"6\",\"success\":true}");
        api.reportYouyiRegister("{}");
        api.reportYouyiPay("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("GDT").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("ByteDanceAppLog").isEmpty());
        assertEquals(before, lastJs(activity));
    }

    /**
     * Requires an exact match of the whole message, not a prefix.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }
}

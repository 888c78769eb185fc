/*
 * Checks the two reports a game start sends: device info on each start, and the installed-apps
 * list at most once per 24 hours. Outcomes are counted from the messages the app logs under
 * ApiRequest and from the last installed-apps report time kept by CommonUtils. The test server can
 * be told to refuse reports; acceptReports resets this after every test, so later tests get normal
 * answers.
 */
package com.zenvivel.hgame;

import static org.junit.Assert.assertEquals;

import com.zenvivel.hgame.sdk.util.CommonUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** A normal start sends the device info and installed-apps reports to the portal. */
public class ReportTest extends AppTestBase {

    /**
     * Posts "true" or "false" to the server's control path; any answer other than 200 fails the
     * test.
     */
    private static void refuseReports(boolean refuse) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/standin/refuse").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(String.valueOf(refuse).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** Report answers the app got, e.g. "success" or "fail 2 refused ...". */
    private static long answers(String prefix) {
        return ShadowLog.getLogsForTag("ApiRequest").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    private static long lastInstalledAppsReport() {
        return CommonUtils.getLastReportInstalledApps(app());
    }

    @After
    public void acceptReports() throws Exception {
        refuseReports(false);
    }

    @Test
    public void startSendsBothReportsAndInstalledAppsOncePerDay() throws Exception {
        startGame();
        // The first start sends both reports, giving two successes and a recorded report time.
        waitFor(() -> answers("success") == 2 && lastInstalledAppsReport() != 0);
        long first = lastInstalledAppsReport();
        startGame();
        int[] polls = {0};
        // a bounded wait (about 0.2 s) beyond the device report's answer, for a wrongly sent list
        waitFor(() -> ++polls[0] > 20 && answers("success") >= 3);
        // Exactly three successes: the second start sent only the device report, and the recorded
        // time is unchanged.
        assertEquals(3, answers("success"));
        assertEquals(first, lastInstalledAppsReport());
        // Moves the recorded time back by 24 hours and one second, so the third start sends the
        // list again and records a later time.
        CommonUtils.setLastReportInstalledApps(app(), first - Duration.ofHours(24).toMillis() - 1000);
        startGame();
        waitFor(() -> lastInstalledAppsReport() > first);
    }

    @Test
    public void refusedInstalledAppsReportIsNotRecorded() throws Exception {
        refuseReports(true);
        startGame();
        waitFor(() -> answers("fail 2 refused") == 2);
        // After two refused reports, the installed-apps time stays at 0.
        assertEquals(0, lastInstalledAppsReport());
    }
}

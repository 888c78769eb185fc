/*
 * Checks createShortCut from the JS API. The app downloads the icon from the given URL and pins a
 * home-screen shortcut whose intent opens the given URL. It answers the page with
 * createShortCutCallback('0') on success or ('1') on failure. The icon is a small PNG written into
 * the folder the test server serves.
 */
package com.zenvivel.hgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;

/** createShortCut pins a home-screen shortcut with the downloaded icon. */
public class ShortCutTest extends AppTestBase {

    /**
     * Prefix of the answer; tests wait for it because the icon download finishes off the main
     * thread.
     */
    private static final String CALLBACK = "javascript:hdJsConn.createShortCutCallback('";

    private static List<ShortcutInfo> pinned() {
        return app().getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    @Test
    public void createShortCutPinsShortcutOpeningUrl() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(serverFolder, "icon.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity activity = startGame();
        jsApi(activity).createShortCut("Game", "http://game.example/play", server.getBaseUrl() + "/files/icon.png");
        waitFor(() -> lastJs(activity).startsWith(CALLBACK));
        assertEquals(CALLBACK + "0')", lastJs(activity));
        assertEquals(1, pinned().size());
        ShortcutInfo shortcut = pinned().get(0);
        assertEquals("Game", shortcut.getShortLabel().toString());
        assertEquals("http://game.example/play", shortcut.getIntent().getDataString());
    }

    @Test
    public void missingIconOrEmptyUrlFails() throws Exception {
        MainActivity activity = startGame();
        jsApi(activity).createShortCut("Game", "http://game.example/play", server.getBaseUrl() + "/files/none.png");
        waitFor(() -> lastJs(activity).startsWith(CALLBACK));
        assertEquals(CALLBACK + "1')", lastJs(activity));
        // Resets the last loaded URL so the next check cannot pass on the previous answer; an
        // empty target URL fails at once, without any wait.
        webView(activity).loadUrl("about:blank");
        jsApi(activity).createShortCut("Game", "", server.getBaseUrl() + "/files/none.png");
        assertEquals(CALLBACK + "1')", lastJs(activity));
        assertTrue(pinned().isEmpty());
    }
}

/*
 * Drives the ad actions a game page calls through its JS API object on a started MainActivity, and
 * checks the JavaScript the app sends back into the WebView. It also covers the splash ad path of
 * SplashActivity. Each test starts the game through the base class and takes the API object
 * registered on the WebView. It then calls create, load, show, hide or destroy with a JSON adId
 * argument, and idles the main looper so that posted ad callbacks run before the asserts. Results
 * are read either as the last URL the WebView loaded or from messages logged under
 * NativeToJsMessageQueue.
 */
package com.zenvivel.hgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.zenvivel.hgame.sdk.plugin.HGameExposedJsApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Ads through the page's JS API, and the splash ad of the launcher. */
public class AdTest extends AppTestBase {

    /**
     * Builds the javascript: URL the app is expected to load for an ad event. Every double quote
     * is backslash-escaped because the JSON sits inside a single-quoted JS string, so {"a":"b"}
     * becomes javascript:hdJsConn.adActionCallback('{\"a\":\"b\"}').
     */
    private static String adCallback(String json) {
        return "javascript:hdJsConn.adActionCallback('" + json.replace("\"", "\\\"") + "')";
    }

    /**
     * Builds the argument the ad methods take; the id is pasted in unescaped, so it must contain
     * no double quote.
     */
    private static String adId(String id) {
        return "{\"adId\":\"" + id + "\"}";
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsAndCloses() throws Exception {
        MainActivity activity = startGame();
        HGameExposedJsApi api = jsApi(activity);
        // The create call returns the id that later calls use; load and show are each followed by
        // a looper idle so that their posted callbacks run.
        String id = api.createRewardedVideoAd("{}");
        api.loadRewardedVideoAd(adId(id));
        shadowOf(Looper.getMainLooper()).idle();
        api.showRewardedVideoAd(adId(id));
        shadowOf(Looper.getMainLooper()).idle();
        // onReward is not the last event sent, so it is searched for among all logged messages,
        // where its quotes appear escaped.
        assertTrue(ShadowLog.getLogsForTag("NativeToJsMessageQueue").stream()
                .anyMatch(log -> log.msg.contains("\\\"actionType\\\":\\\"onReward\\\"")));
        assertEquals(adCallback("{\"adId\":\"" + id + "\",\"adType\":\"reward\",\"actionType\":\"onClose\","
                + "\"code\":\"0\",\"message\":\"success\"}"), lastJs(activity));
    }

    @Test
    public void unknownAdIdAndUnloadedInterstitialGiveErrors() throws Exception {
        MainActivity activity = startGame();
        HGameExposedJsApi api = jsApi(activity);
        // An id that no create call returned is answered at once with onError and no adType,
        // before any looper idle.
        api.showRewardedVideoAd(adId("nope"));
        assertEquals(adCallback("{\"adId\":\"nope\",\"actionType\":\"onError\",\"code\":\"1\","
                + "\"message\":\"unknown ad id\"}"), lastJs(activity));
        String id = api.createInterstitialAd("{}");
        // Showing an interstitial that was never loaded reports onError with inner code 4002
        // alongside code 1.
        api.showInterstitialAd(adId(id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(adCallback("{\"adId\":\"" + id + "\",\"adType\":\"interstitial\",\"actionType\":\"onError\","
                + "\"innerCode\":\"4002\",\"innerMessage\":\"ad is not ready\",\"code\":\"1\",\"message\":\"fail\"}"),
                lastJs(activity));
    }

    @Test
    public void bannerShowsInContentHidesAndIsDestroyed() throws Exception {
        MainActivity activity = startGame();
        HGameExposedJsApi api = jsApi(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counts the content children before the banner exists, so the banner is expected at
        // exactly that index once shown.
        int children = content.getChildCount();
        String id = api.createBannerAd("{}");
        api.loadBannerAd(adId(id));
        shadowOf(Looper.getMainLooper()).idle();
        // Loading a banner on its own already reports onShow to the page.
        assertTrue(lastJs(activity).contains("\\\"adType\\\":\\\"banner\\\",\\\"actionType\\\":\\\"onShow\\\""));
        api.showBannerAd(adId(id));
        View banner = content.getChildAt(children);
        assertTrue(banner instanceof ATBannerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        api.hideBannerAd(adId(id));
        assertEquals(View.GONE, banner.getVisibility());
        api.destroyBannerAd(adId(id));
        // Destroying the banner removes its view from the content layout, so its parent becomes
        // null.
        assertNull(banner.getParent());
    }

    @Test
    public void splashAdGoesOnToMainActivityWhenDismissed() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Discards the MainActivity start that setup already queued, so the next check sees only
        // starts caused by the splash ad.
        shadowOf(splash).getNextStartedActivity();
        splash.showSplashAdView();
        // The step that opens MainActivity is posted, so nothing is started until the looper is
        // idled.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

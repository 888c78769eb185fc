package com.zenvivel.hgame.sdk.util;

/**
 * Server addresses. The system property hgame.server (for example http://127.0.0.1:8080) points
 * them all at another host; by default they go to the game portal and to WeChat's OAuth server.
 */
public class Config {

    private static final String SERVER = System.getProperty("hgame.server");

    private static final String PORTAL_BASE = SERVER != null ? SERVER : "http://gc.game-portal.example";

    private static final String WEIXIN_BASE = SERVER != null ? SERVER : "https://api.weixin.qq.com";

    public static final String HGAME_REPORT_DEVICE_INFO = PORTAL_BASE + "/api/report/deviceInfo";

    public static final String HGAME_REPORT_INSTALLED_APPS = PORTAL_BASE + "/api/report/installedApps";

    public static final String APP_WEIXIN_CALLBACK_URL = WEIXIN_BASE + "/sns/oauth2/access_token";
}

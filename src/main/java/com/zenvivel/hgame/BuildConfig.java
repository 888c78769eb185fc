package com.zenvivel.hgame;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zenvivel.hgame.lkzjnew";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hdsdk";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "2.0.0";
  public static final String APP_ID = "103570";
  public static final String GAME = "lkzj";
  public static final String GAME_ID = "100640";
  public static final String ORIENTATION = "portrait";
  public static final String GAME_NAME = "猎空战机";
  public static final String PT = "";
  public static final String INDEX_URL = "http://gc.game-portal.example/home/game/appid/103691/gameid/100640/pt/36898/f/3";
  public static final String THIRD_PT = "LKZJ_01";
  public static final boolean EXT_APK = true;
  public static final String FLAG = "single_game";
  public static final boolean GDT_ENABLE = false;
  public static final String PLUGINS = "[{\"type\":\"login\",\"name\":\"wx\",\"key\":\"YOUR_WX_LOGIN_KEY\",\"id\":\"YOUR_WX_LOGIN_APP_ID\"},{\"type\":\"login\",\"name\":\"qq\",\"key\":\"scheme\",\"id\":\"YOUR_QQ_LOGIN_SCHEME\"},{\"type\":\"report\",\"name\":\"youyi\",\"key\":\"YOUR_YOUYI_KEY\",\"id\":\"YOUR_YOUYI_ID\"},{\"type\":\"report\",\"name\":\"reyun\",\"key\":\"YOUR_REYUN_KEY\",\"id\":\"YOUR_REYUN_ID\"},{\"type\":\"report\",\"name\":\"talking\",\"key\":\"YOUR_TALKINGDATA_KEY\",\"id\":\"YOUR_TALKINGDATA_ID\",\"secret\":\"1\"},{\"type\":\"ad\",\"name\":\"topon\",\"key\":\"YOUR_TOPON_KEY\",\"id\":\"YOUR_TOPON_APP_ID\",\"placementIds\":{\"banner\":\"YOUR_TOPON_BANNER_ID\",\"interstitial\":\"YOUR_TOPON_INTERSTITIAL_ID\",\"reward\":\"YOUR_TOPON_REWARD_ID\",\"splash\":\"YOUR_TOPON_SPLASH_ID\"},\"customMap\":{}},{\"type\":\"auth\",\"name\":\"wx\",\"id\":\"YOUR_WX_AUTH_APP_ID\",\"key\":\"YOUR_WX_AUTH_KEY\"},{\"type\":\"push\",\"name\":\"baidu\",\"key\":\"YOUR_BAIDU_PUSH_KEY\",\"id\":\"YOUR_BAIDU_PUSH_ID\"}]";
}

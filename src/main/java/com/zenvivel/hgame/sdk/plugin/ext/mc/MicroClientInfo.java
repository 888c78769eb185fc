package com.zenvivel.hgame.sdk.plugin.ext.mc;

/**
 * The page reads these field names as the JSON keys of getMicroClientInfo.
 */
public class MicroClientInfo {
    public String mc_app_id;
    public String mc_game_id;
    public String mc_name;
    public String mc_version;
    public String mc_cpu;
}

package com.zenvivel.hgame.sdk.plugin.ext.info;

/**
 * The page config: display is the orientation ("0" portrait, "1" landscape, "2" both) and
 * overBackButton asks for the Back key.
 */
public class PageInfo {
    public String display;
    public boolean overBackButton;
}

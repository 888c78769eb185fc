package com.zenvivel.hgame.sdk.model;

/**
 * A home-screen shortcut: its name, the url it opens and the url of its icon.
 */
public class ShortCutData {
    public String name;
    public String url;
    public String logoUrl;
}

package com.zenvivel.hgame.sdk.plugin.ext.info;

/**
 * The game info that the page reports: the page's JSON is parsed into it, and nothing reads it.
 */
public class GameInfo {
}

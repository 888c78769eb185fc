package com.zenvivel.hgame.sdk.plugin.ext.info;

/**
 * The game info that the page reports; it is kept as the page sent it, nothing reads its fields.
 */
public class GameInfo {
}

package com.zenvivel.hgame.sdk.model;

/**
 * The WeChat app id and key that one login request brings with it.
 */
public class SSOLoginExtData {
    public String id;
    public String key;
}

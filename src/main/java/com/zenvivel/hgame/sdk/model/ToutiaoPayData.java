/*
 * Holds one payment's type, name, id, channel, amount and success flag as plain fields.
 */
package com.zenvivel.hgame.sdk.model;

public class ToutiaoPayData {
    public String type;
    public String name;
    public String id;
    public String channel;
    public boolean success;
    public String amount;
}

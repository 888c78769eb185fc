/*
 * Holds the app's custom broadcast permission name as a constant.
 */
package com.zenvivel.hgame;

public final class Manifest {
  public static final class permission {
    public static final String KW_SDK_BROADCAST = "com.zenvivel.hgame.lkzjnew.permission.KW_SDK_BROADCAST";
  }
}

package com.zenvivel.hgame.sdk.plugin.ext.info;

/**
 * The player's role; type 1 creates a role, 0 enters the game, 2 is a level-up.
 */
public class RoleInfo {
    public int type;
    public String roleid;
    public String rolename;
    public int rolelevel;
    public String servername;
}

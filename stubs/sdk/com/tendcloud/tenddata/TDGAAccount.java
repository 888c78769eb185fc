/* Stand-in for the TalkingData Game Analytics account (not served here): logs each call, sends nothing. */
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * setAccount returns a new object holding only the id; each setter just logs its value beside that
 * id.
 */
public class TDGAAccount {

    public enum AccountType { ANONYMOUS }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i("TalkingData", "setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType type) {
        Log.i("TalkingData", "setAccountType " + type + " for " + accountId);
    }

    public void setAccountName(String name) {
        Log.i("TalkingData", "setAccountName " + name + " for " + accountId);
    }

    public void setLevel(int level) {
        Log.i("TalkingData", "setLevel " + level + " for " + accountId);
    }

    public void setGameServer(String server) {
        Log.i("TalkingData", "setGameServer " + server + " for " + accountId);
    }
}

package com.zenvivel.hgame.sdk.browser;

import android.app.Activity;

/**
 * What the plugins and the message queue need of the activity that hosts the game.
 */
public interface HGameInterface {

    Activity getActivity();

    void onCloseApp();

    void onReload();
}

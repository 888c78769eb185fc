/* Stand-in for the TopOn (AnyThink) splash ad listener (not served here). */
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATSplashAdListener {

    void onNoAdError(AdError error);

    void onAdDismiss(ATAdInfo info);

    void onAdClick(ATAdInfo info);

    void onAdLoaded();

    void onAdShow(ATAdInfo info);

    void onAdTick(long millisUntilFinished);
}

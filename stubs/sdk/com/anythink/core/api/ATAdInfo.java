/* Stand-in for the TopOn (AnyThink) ad info (not served here): holds the placement id the ad was shown for. */
package com.anythink.core.api;

public class ATAdInfo {

    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }
}

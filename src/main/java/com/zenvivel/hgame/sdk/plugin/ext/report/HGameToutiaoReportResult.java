/*
 * Result whose ToutiaoReportCallbackData the base class serializes into JSON for the page.
 */
package com.zenvivel.hgame.sdk.plugin.ext.report;

import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

public class HGameToutiaoReportResult extends HGamePluginResult {

    public HGameToutiaoReportResult(Status status, ToutiaoReportCallbackData data) {
        super(status, data);
    }
}

/*
 * Two string fields of a report request: its type and its data.
 */
package com.zenvivel.hgame.sdk.plugin.ext.report;

public class ReportArguments {
    public String actionType;
    public String actionData;
}

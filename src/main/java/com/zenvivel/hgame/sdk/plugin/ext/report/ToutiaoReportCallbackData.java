/*
 * Gson serializes these private fields through the result's base class, so their names are the
 * JSON keys the page reads. A setter that is never called leaves its field null, and Gson leaves
 * that key out.
 */
package com.zenvivel.hgame.sdk.plugin.ext.report;

/**
 * What the page receives after a Toutiao report.
 */
public class ToutiaoReportCallbackData {
    private String androidid;
    private String imei;
    private String reportType;
    private String orderno;
    private String total_fee;

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }
}

/*
 * Login result types; the base constructor turns the data objects into JSON with Gson, so the
 * private field names below become the page's JSON keys. Because no getters exist, the fields are
 * read only through that serialization.
 */
package com.zenvivel.hgame.sdk.plugin.ext.login;

import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

/**
 * A login result: HGameSSOLoginResultData on success, HGameSSOLoginFailData on a fail or a cancel,
 * or the bare auth code for the external login request.
 */
public class HGameSSOLoginResult extends HGamePluginResult {

    public HGameSSOLoginResult(Status status, Object data) {
        super(status, data);
    }

    /**
     * Sent on success, for example
     * {"accesstoken":"t","expiretime":"7776000","uid":"o","platform":"QQ","unionid":"","code":0}.
     * A field left null is dropped by Gson's defaults.
     */
    public static class HGameSSOLoginResultData {
        private String accesstoken;
        private String expiretime;
        private String uid;
        private String platform;
        private String unionid;
        /**
         * Defaults to 0, which equals RESULT_CODE_SUCCESS.
         */
        private int code;

        public void setAccesstoken(String accesstoken) {
            this.accesstoken = accesstoken;
        }

        public void setExpiretime(String expiretime) {
            this.expiretime = expiretime;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * Sent on a fail or cancel; code is RESULT_CODE_FAIL (1) or RESULT_CODE_CANCEL (2).
     */
    public static class HGameSSOLoginFailData {
        private final String platform;
        private final int code;

        public HGameSSOLoginFailData(String platform, int code) {
            this.platform = platform;
            this.code = code;
        }
    }
}

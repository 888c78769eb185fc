/*
 * Both sides of WeChat's code-for-token exchange. The field names carry underscores so that Gson
 * maps the answer's access_token, expires_in, openid and unionid keys straight onto them. Input's
 * fields become form keys under the same names when ApiRequest posts it.
 */
package com.zenvivel.hgame.sdk.plugin.ext.login;

/**
 * WeChat's answer to the code-for-token exchange.
 */
public class WXAuthToken {
    private String access_token;
    private String expires_in;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    /**
     * The exchange request's fields.
     */
    public static class Input {
        /**
         * Becomes the form field appid; a null field is left out of the form.
         */
        private String appid;
        private String secret;
        private String code;
        /**
         * Becomes the form field grant_type.
         */
        private String grant_type;

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setGrant_type(String grant_type) {
            this.grant_type = grant_type;
        }
    }
}

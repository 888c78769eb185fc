/*
 * Holds the device-info report as two plain classes with setters only. Each setter stores its
 * argument unchanged, and nothing here reads the fields back or applies any logic.
 */
package com.zenvivel.hgame.sdk.model;

/**
 * The device-info report: the portal's answer (it carries nothing that is read), the device facts
 * and the request that carries them encrypted.
 */
public class DeviceInfo {

    /**
     * One device's identifiers, network and platform fields; every setter overwrites a single
     * field.
     */
    public static class DeviceInforRequest {
        private String network;
        private String imei;
        private String mac;
        private String id;
        private String ver;
        private String info;
        /**
         * A long, so a byte count above Integer.MAX_VALUE (about 2.1 GB) still fits; it stays 0 if
         * never set.
         */
        private long lastTrafficBytes;
        private String idMd5;
        private String pt;
        private String app_id;
        private String gameid;
        private String oaid;

        public void setNetwork(String network) {
            this.network = network;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setLastTrafficBytes(long lastTrafficBytes) {
            this.lastTrafficBytes = lastTrafficBytes;
        }

        public void setIdMd5(String idMd5) {
            this.idMd5 = idMd5;
        }

        public void setPt(String pt) {
            this.pt = pt;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }
    }

    /**
     * Carries only the info string, so the caller must turn a DeviceInforRequest into that string
     * before calling setInfo.
     */
    public static class Input {
        private String info;

        public void setInfo(String info) {
            this.info = info;
        }
    }
}

package com.zenvivel.hgame.sdk.model;

/**
 * The installed-apps report: the portal's answer (it carries nothing that is read), the request
 * with the encrypted list and device info, and that device info.
 */
public class InstalledApps {

    public static class Input {
        private String list;
        private String info;

        public void setList(String list) {
            this.list = list;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    public static class InstalledAppDeviceInfo {
        private String app_id;
        private String info;
        private String pt;
        private String id;

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setPt(String pt) {
            this.pt = pt;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}

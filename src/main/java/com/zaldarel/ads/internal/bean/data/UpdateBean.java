/*
 * Gson data holder for the app-update answer. Server fields are read into UpBodyBean, while
 * install and type are set on the client after parsing. Gson fills the private fields directly by
 * reflection, so only the two client-side flags have setters.
 */
package com.zaldarel.ads.internal.bean.data;

/**
 * App update answer, read with Gson: {"body": {...}}.
 */
public class UpdateBean {

    /**
     * Null when the answer has no body object.
     */
    private UpBodyBean body;

    public UpBodyBean getBody() {
        return body;
    }

    public static class UpBodyBean {
        /** 0 when an update is offered. */
        private int code;
        /**
         * Field names keep the JSON's snake case because Gson maps fields by name.
         */
        private String version_name;
        /** Empty: update through the market; null: nothing to download. */
        private String download_url;
        private String md5;
        private String market_url;
        /** Release notes, lines separated by '|'. */
        private String dialog_remark;
        /** Set on the client: the apk is already downloaded and only needs installing. */
        private boolean install;
        /** Set on the client: 1 when the user asked for the check. */
        private int type;

        public int getCode() {
            return code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getMd5() {
            return md5;
        }

        public String getMarket_url() {
            return market_url;
        }

        public String getDialog_remark() {
            return dialog_remark;
        }

        public boolean isInstall() {
            return install;
        }

        public void setInstall(boolean install) {
            this.install = install;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

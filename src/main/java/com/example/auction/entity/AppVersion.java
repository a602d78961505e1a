/*
 * Wraps a code and message around one version record: a version number string, a description, a
 * download location and an integer isForce value. It only stores and returns these values.
 */
package com.example.auction.entity;

public class AppVersion {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Stored as a String, so ordering versions needs parsing; comparing the strings orders
         * them by character, so "1.10" sorts before "1.9".
         */
        private String versionNum;
        private String versionExplain;
        private String downloadUrl;
        /**
         * An int, so an absent value reads as 0 and looks the same as an explicit 0.
         */
        private int isForce;

        public String getVersionNum() {
            return versionNum;
        }

        public void setVersionNum(String versionNum) {
            this.versionNum = versionNum;
        }

        public String getVersionExplain() {
            return versionExplain;
        }

        public void setVersionExplain(String versionExplain) {
            this.versionExplain = versionExplain;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public int getIsForce() {
            return isForce;
        }

        public void setIsForce(int isForce) {
            this.isForce = isForce;
        }
    }
}

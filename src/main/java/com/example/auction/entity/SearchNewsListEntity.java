/*
 * Models a response whose data holds a list of news records. Each record has a title, a time, a
 * thumbnail link, an int infoShowType, a link url and a text body. Callers go from getData() to
 * getRecords() and read each record. Every level may be null, since nothing here sets defaults.
 */
package com.example.auction.entity;

import java.util.List;

public class SearchNewsListEntity {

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

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String infoTitle;
            /**
             * infoTime is stored as text, so ordering by time needs parsing by the caller.
             */
            private String infoTime;
            private String minUrl;
            /**
             * infoShowType is an int that reads 0 when unset. Nothing in this class chooses
             * between infoLinkUrl and infoText based on it; any such choice is up to the caller.
             */
            private int infoShowType;
            /**
             * infoLinkUrl and infoText are independent strings, and either or both may be null on
             * a record.
             */
            private String infoLinkUrl;
            private String infoText;

            public String getInfoTitle() {
                return infoTitle;
            }

            public void setInfoTitle(String infoTitle) {
                this.infoTitle = infoTitle;
            }

            public String getInfoTime() {
                return infoTime;
            }

            public void setInfoTime(String infoTime) {
                this.infoTime = infoTime;
            }

            public String getMinUrl() {
                return minUrl;
            }

            public void setMinUrl(String minUrl) {
                this.minUrl = minUrl;
            }

            public int getInfoShowType() {
                return infoShowType;
            }

            public void setInfoShowType(int infoShowType) {
                this.infoShowType = infoShowType;
            }

            public String getInfoLinkUrl() {
                return infoLinkUrl;
            }

            public void setInfoLinkUrl(String infoLinkUrl) {
                this.infoLinkUrl = infoLinkUrl;
            }

            public String getInfoText() {
                return infoText;
            }

            public void setInfoText(String infoText) {
                this.infoText = infoText;
            }
        }
    }
}

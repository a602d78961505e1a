/*
 * Models a response whose data holds a list of records. Each record has an int specId, a specNum
 * string, an auctionId string, a name, a start time and a thumbnail link. Callers go from
 * getData() to getRecords() and then to each record, checking each level for null. No value is
 * parsed or checked.
 */
package com.example.auction.entity;

import java.util.List;

public class SearchSpeicListEntity {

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

            /**
             * specId is an int while specNum is a String, so the two are stored and compared in
             * different ways, and an unset specId reads 0.
             */
            private int specId;
            private String specNum;
            /**
             * auctionId is text, the same type as the auctionId in the auction search records.
             */
            private String auctionId;
            private String specName;
            /**
             * startTime is raw text, and comparing times needs parsing first.
             */
            private String startTime;
            private String minUrl;

            public int getSpecId() {
                return specId;
            }

            public void setSpecId(int specId) {
                this.specId = specId;
            }

            public String getSpecNum() {
                return specNum;
            }

            public void setSpecNum(String specNum) {
                this.specNum = specNum;
            }

            public String getAuctionId() {
                return auctionId;
            }

            public void setAuctionId(String auctionId) {
                this.auctionId = auctionId;
            }

            public String getSpecName() {
                return specName;
            }

            public void setSpecName(String specName) {
                this.specName = specName;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getMinUrl() {
                return minUrl;
            }

            public void setMinUrl(String minUrl) {
                this.minUrl = minUrl;
            }
        }
    }
}

/*
 * Models a response whose data holds a list of records. Each record is an auction described by an
 * id, a name, a start time and a thumbnail link, all as strings. Callers go from getData() to
 * getRecords() and then read each record. Each level may be null, since nothing here fills
 * defaults or checks values.
 */
package com.example.auction.entity;

import java.util.List;

public class SearchAuctionListEntity {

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
             * auctionId is a String here, not an int, so it must be compared with equals rather
             * than ==.
             */
            private String auctionId;
            private String auctionName;
            /**
             * startTime is raw text, so sorting or comparing times needs the caller to parse it
             * first.
             */
            private String startTime;
            private String minUrl;

            public String getAuctionId() {
                return auctionId;
            }

            public void setAuctionId(String auctionId) {
                this.auctionId = auctionId;
            }

            public String getAuctionName() {
                return auctionName;
            }

            public void setAuctionName(String auctionName) {
                this.auctionName = auctionName;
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

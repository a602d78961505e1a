/*
 * Holds a code and message with a list of spec entries. Each entry has an int id plus name, start
 * time, status, hfileIds and auction id, all strings. Each entry is a plain holder, and getData
 * returns the stored list itself.
 */
package com.example.auction.entity;

import java.util.List;

public class FavSpecEntity {

    private int code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int, so an entry built without an id reads 0, which is indistinguishable from a real
         * id of 0.
         */
        private int specId;
        private String specName;
        private String startTime;
        /**
         * A String here, while BroadCastRightListEntity records keep status as an int, so the two
         * cannot be compared without a conversion.
         */
        private String status;
        private String hfileIds;
        private String auctionId;

        public int getSpecId() {
            return specId;
        }

        public void setSpecId(int specId) {
            this.specId = specId;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getHfileIds() {
            return hfileIds;
        }

        public void setHfileIds(String hfileIds) {
            this.hfileIds = hfileIds;
        }

        public String getAuctionId() {
            return auctionId;
        }
    }
}

/*
 * Holds a code and message around a data object whose indexSpecList gives spec entries. Each entry
 * has an int id, number and name strings, a String auction id, hfileIds, a start time, a status
 * string and a long countdown. Values pass through unchanged. Nothing here derives the countdown
 * from the start time or keeps the two in step, so they can disagree if set separately.
 */
package com.example.auction.entity;

import java.util.List;

public class AuctionLIstEntity {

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
         * Null until set, so code iterating it must guard against both a null data object and a
         * null list.
         */
        private List<IndexSpecListBean> indexSpecList;

        public List<IndexSpecListBean> getIndexSpecList() {
            return indexSpecList;
        }

        public void setIndexSpecList(List<IndexSpecListBean> indexSpecList) {
            this.indexSpecList = indexSpecList;
        }

        public static class IndexSpecListBean {

            private int specId;
            private String specNum;
            /**
             * A String here, while HomeEntity.LiveListBean uses an int for the same name. Matching
             * the two needs a conversion such as Integer.parseInt, which throws
             * NumberFormatException on text that is not a whole number.
             */
            private String auctionId;
            private String specName;
            private String hfileIds;
            private String startTime;
            private String status;
            /**
             * A long, so values beyond the int range fit; it reads 0 when never set.
             */
            private long countDown;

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

            public String getHfileIds() {
                return hfileIds;
            }

            public void setHfileIds(String hfileIds) {
                this.hfileIds = hfileIds;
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

            public long getCountDown() {
                return countDown;
            }

            public void setCountDown(long countDown) {
                this.countDown = countDown;
            }
        }
    }
}

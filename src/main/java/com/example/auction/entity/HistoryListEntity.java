/*
 * Holds a code and message with a list of auction summaries, each with an int id, a name, start
 * and end time strings, a totalCount int and a totalAmount double. Times stay as strings, so any
 * duration or order must be found by parsing them elsewhere. Nothing here relates totalCount to
 * totalAmount.
 */
package com.example.auction.entity;

import java.util.List;

public class HistoryListEntity {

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
         * An int, while AuctionLIstEntity spec entries and HomeEntity.SpecListBean hold auctionId
         * as a String, so joining these lists needs a conversion.
         */
        private int auctionId;
        private String auctionName;
        private String startTime;
        private String endTime;
        private int totalCount;
        /**
         * A double, subject to binary rounding; format it for display rather than printing the raw
         * value.
         */
        private double totalAmount;

        public int getAuctionId() {
            return auctionId;
        }

        public void setAuctionId(int auctionId) {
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

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }
    }
}

/*
 * Carries a code and message with a data object whose records list holds past lot results. Each
 * has an id and number, a name, an image URL, a valuation range, a deal price and an orderConfirm
 * value; all are ints except the name and URL. Nothing is derived: each getter returns what its
 * setter stored, and the records list is shared by reference.
 */
package com.example.auction.entity;

import java.util.List;

public class HistoryAuctionEntity {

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

            private int lotId;
            private int lotNum;
            private String lotName;
            private String minUrl;
            /**
             * The range from assessValue to assessEndValue is stored as two independent ints, with
             * no check that the lower bound comes first.
             */
            private int assessValue;
            private int assessEndValue;
            /**
             * An int here but a String in BroadCastRightListEntity records, so code handling both
             * must convert one side. An unset value reads 0, which looks the same as a price of 0.
             */
            private int dealPrice;
            private int orderConfirm;

            public int getLotId() {
                return lotId;
            }

            public void setLotId(int lotId) {
                this.lotId = lotId;
            }

            public int getLotNum() {
                return lotNum;
            }

            public void setLotNum(int lotNum) {
                this.lotNum = lotNum;
            }

            public String getLotName() {
                return lotName;
            }

            public void setLotName(String lotName) {
                this.lotName = lotName;
            }

            public String getMinUrl() {
                return minUrl;
            }

            public void setMinUrl(String minUrl) {
                this.minUrl = minUrl;
            }

            public int getAssessValue() {
                return assessValue;
            }

            public void setAssessValue(int assessValue) {
                this.assessValue = assessValue;
            }

            public int getAssessEndValue() {
                return assessEndValue;
            }

            public void setAssessEndValue(int assessEndValue) {
                this.assessEndValue = assessEndValue;
            }

            public int getDealPrice() {
                return dealPrice;
            }

            public void setDealPrice(int dealPrice) {
                this.dealPrice = dealPrice;
            }

            public int getOrderConfirm() {
                return orderConfirm;
            }

            public void setOrderConfirm(int orderConfirm) {
                this.orderConfirm = orderConfirm;
            }
        }
    }
}

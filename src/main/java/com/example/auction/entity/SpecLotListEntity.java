/*
 * Models a response whose data holds a total count and a list of lot records. Each record has ids,
 * text details, two image links, two double dimensions, ints for features, assessment and status,
 * a double dealPrice and an auction name. Callers read getData(), then getTotal() and
 * getRecords(), then each record. Nothing here derives one field from another, so the total and
 * the list length are only what was set.
 */
package com.example.auction.entity;

import java.util.List;

public class SpecLotListEntity {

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
         * total is set on its own and is not computed from records.size(). The two can differ; for
         * example, total can be 40 while records holds a page of 10.
         */
        private int total;
        /**
         * Stays null until setRecords runs, so a caller must check it separately from total.
         */
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            /**
             * lotId and lotNum are ints that read 0 when unset.
             */
            private int lotId;
            private int lotNum;
            private String lotName;
            private String lotAuthor;
            private String createYear;
            /**
             * minUrl and mediumUrl are separate links, and either may be null.
             */
            private String minUrl;
            private String mediumUrl;
            /**
             * minHigh and minWidth are doubles that read 0.0 when unset. A caller dividing one by
             * the other must guard against 0, or it gets Infinity or NaN.
             */
            private double minHigh;
            private double minWidth;
            /**
             * featuresExit is an int kept as given.
             */
            private int featuresExit;
            /**
             * assessValue and assessEndValue are two ints stored independently, and nothing here
             * relates them or checks their order.
             */
            private int assessValue;
            private int assessEndValue;
            /**
             * status and state are separate ints with no link enforced between them. Both read 0
             * when unset.
             */
            private int status;
            private int state;
            /**
             * dealPrice is a double that reads 0.0 when unset, so a caller cannot tell a missing
             * price from a zero one.
             */
            private double dealPrice;
            private String auctionName;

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

            public String getLotAuthor() {
                return lotAuthor;
            }

            public void setLotAuthor(String lotAuthor) {
                this.lotAuthor = lotAuthor;
            }

            public String getCreateYear() {
                return createYear;
            }

            public void setCreateYear(String createYear) {
                this.createYear = createYear;
            }

            public String getMinUrl() {
                return minUrl;
            }

            public void setMinUrl(String minUrl) {
                this.minUrl = minUrl;
            }

            public String getMediumUrl() {
                return mediumUrl;
            }

            public void setMediumUrl(String mediumUrl) {
                this.mediumUrl = mediumUrl;
            }

            public double getMinHigh() {
                return minHigh;
            }

            public void setMinHigh(double minHigh) {
                this.minHigh = minHigh;
            }

            public double getMinWidth() {
                return minWidth;
            }

            public void setMinWidth(double minWidth) {
                this.minWidth = minWidth;
            }

            public int getFeaturesExit() {
                return featuresExit;
            }

            public void setFeaturesExit(int featuresExit) {
                this.featuresExit = featuresExit;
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

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public double getDealPrice() {
                return dealPrice;
            }

            public void setDealPrice(double dealPrice) {
                this.dealPrice = dealPrice;
            }

            public String getAuctionName() {
                return auctionName;
            }

            public void setAuctionName(String auctionName) {
                this.auctionName = auctionName;
            }
        }
    }
}

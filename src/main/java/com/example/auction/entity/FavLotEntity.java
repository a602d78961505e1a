/*
 * Holds a list response of lots: a code, a message and a flat list of DataBean. Each DataBean
 * carries an id, number, name, author, creation year, valuation bounds, a start price, an image
 * URL string and a featuresExit int, with plain accessors and no logic.
 */
package com.example.auction.entity;

import java.util.List;

public class FavLotEntity {

    private int code;
    private String msg;
    /**
     * A flat list, unlike the nested list in EntrustEntity. It stays null until set.
     */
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
         * An int here as in AuctionDeailEntity, and 0 when not set.
         */
        private int  featuresExit;

        public int getFeaturesExit() {
            return featuresExit;
        }

        public void setFeaturesExit(int featuresExit) {
            this.featuresExit = featuresExit;
        }

        private int assessValue;
        private int assessEndValue;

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

        private int lotId;
        private int lotNum;
        private String lotName;
        private String lotAuthor;
        private String createYear;
        /**
         * startPrice is double here but int in AuctionDeailEntity, so values from the two need
         * conversion before they are compared or assigned across.
         */
        private double startPrice;
        /**
         * A single String, and nothing here splits it into separate URLs.
         */
        private String hpicUrls;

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

        public double getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(double startPrice) {
            this.startPrice = startPrice;
        }

        public String getHpicUrls() {
            return hpicUrls;
        }

        public void setHpicUrls(String hpicUrls) {
            this.hpicUrls = hpicUrls;
        }
    }
}

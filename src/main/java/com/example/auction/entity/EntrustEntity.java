/*
 * Holds a grouped response of lots: a code and message plus data as a list of lists of DataBean.
 * Each inner list is one group, so reaching a lot takes two indexes. DataBean mixes lot fields
 * (ids, names, valuation bounds, a thumbnail URL, prices) with two boolean flags, isOne and
 * isShow, that have only plain accessors. Every member is a field with a getter and setter and no
 * logic.
 */
package com.example.auction.entity;

import java.util.List;

public class EntrustEntity {

    private int code;
    private String msg;
    /**
     * The outer list or any inner list may be null or empty. One lot is read as
     * getData().get(group).get(index).
     */
    private List<List<DataBean>> data;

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

    public List<List<DataBean>> getData() {
        return data;
    }

    public void setData(List<List<DataBean>> data) {
        this.data = data;
    }

    public static class DataBean {

        private int lotId;
        private int lotNum;
        private String lotName;
        private String lotAuthor;
        private String createYear;
        /**
         * These valuation bounds are int here, unlike the double bounds in AuctionDeailEntity, so
         * values moved between the two need conversion.
         */
        private int assessValue;
        private int assessEndValue;
        private String specName;
        private int specId;
        private String minUrl;
        private int maxPrice;
        private int dealPrice;

        /**
         * The isX and setX accessor names make the bean property names one and show, not isOne and
         * isShow. Both flags default to false.
         */
        private boolean isOne; //判断是不是 单个商品

        public boolean isOne() {
            return isOne;
        }

        public void setOne(boolean one) {
            isOne = one;
        }

        private boolean isShow;

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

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

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public int getSpecId() {
            return specId;
        }

        public void setSpecId(int specId) {
            this.specId = specId;
        }

        public int getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(int maxPrice) {
            this.maxPrice = maxPrice;
        }

        public int getDealPrice() {
            return dealPrice;
        }

        public void setDealPrice(int dealPrice) {
            this.dealPrice = dealPrice;
        }
    }
}

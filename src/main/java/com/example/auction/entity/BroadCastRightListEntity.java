/*
 * Wraps a code and message around a data object with two integer counters, small and big, and a
 * list of lot records. Each record carries number, name, author, status, valuation and price
 * fields and a media URL. Unlike most entities here, the record class is nested directly in the
 * outer class rather than inside DataBean. Code therefore names it
 * BroadCastRightListEntity.RecordsBean, even though it is reached through DataBean.getLotListVos.
 * No field is computed from another.
 */
package com.example.auction.entity;

import java.util.List;

public class BroadCastRightListEntity {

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
         * small and big are independent ints with no enforced relation between them; both read 0
         * when never set.
         */
        private int small;
        private int big;
        /**
         * Returned as the stored reference rather than a copy; a null here means the list was
         * never set.
         */
        private List<RecordsBean> lotListVos;

        public int getSmall() {
            return small;
        }

        public void setSmall(int small) {
            this.small = small;
        }

        public int getBig() {
            return big;
        }

        public void setBig(int big) {
            this.big = big;
        }

        public List<RecordsBean> getLotListVos() {
            return lotListVos;
        }

        public void setLotListVos(List<RecordsBean> lotListVos) {
            this.lotListVos = lotListVos;
        }
    }

    public static class RecordsBean {

        private int lotId;
        private int lotNum;
        private String lotName;
        private String lotAuthor;
        private int featuresExit;
        private int status;
        /**
         * Paired with assessEndValue; the class keeps both exactly as given and does not check
         * their order.
         */
        private int assessValue;
        private int assessEndValue;
        private int currentPrice;
        private int startPrice;
        /**
         * Unlike the int price fields beside it, this is a String, so arithmetic or comparison
         * with currentPrice or startPrice needs parsing first. It can also be null, while the int
         * prices cannot.
         */
        private String dealPrice;
        private String mediumUrl;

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

        public int getFeaturesExit() {
            return featuresExit;
        }

        public void setFeaturesExit(int featuresExit) {
            this.featuresExit = featuresExit;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public int getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(int currentPrice) {
            this.currentPrice = currentPrice;
        }

        public int getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(int startPrice) {
            this.startPrice = startPrice;
        }

        public String getDealPrice() {
            return dealPrice;
        }

        public void setDealPrice(String dealPrice) {
            this.dealPrice = dealPrice;
        }

        public String getMediumUrl() {
            return mediumUrl;
        }

        public void setMediumUrl(String mediumUrl) {
            this.mediumUrl = mediumUrl;
        }
    }
}

/*
 * Models a response whose data holds a list of lot records. Each record has int lotId and lotNum,
 * text fields for name, author and year, an int featuresExit, a thumbnail link, and evaluation and
 * start price as ready-made strings. Callers go from getData() to getRecords() and then to each
 * record, checking each level for null. Nothing here formats, parses or derives a value.
 */
package com.example.auction.entity;

import java.util.List;

public class SearchLotListEntity {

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
             * lotId and lotNum are primitive ints, so an unset value reads 0 rather than null.
             */
            private int lotId;
            private int lotNum;
            private String lotName;
            private String lotAuthor;
            /**
             * createYear is text, not a number, so any value format is kept as given.
             */
            private String createYear;
            /**
             * featuresExit is an int kept as given, and nothing here reads meaning from it.
             */
            private int featuresExit;
            private String minUrl;
            /**
             * evaluateStr and startPriceStr arrive as strings, so they can be shown as they are
             * but need parsing before any arithmetic or comparison.
             */
            private String evaluateStr;
            private String startPriceStr;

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

            public int getFeaturesExit() {
                return featuresExit;
            }

            public void setFeaturesExit(int featuresExit) {
                this.featuresExit = featuresExit;
            }

            public String getMinUrl() {
                return minUrl;
            }

            public void setMinUrl(String minUrl) {
                this.minUrl = minUrl;
            }

            public String getEvaluateStr() {
                return evaluateStr;
            }

            public void setEvaluateStr(String evaluateStr) {
                this.evaluateStr = evaluateStr;
            }

            public String getStartPriceStr() {
                return startPriceStr;
            }

            public void setStartPriceStr(String startPriceStr) {
                this.startPriceStr = startPriceStr;
            }
        }
    }
}

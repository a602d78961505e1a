/*
 * Models a response whose data holds a list of order records. Each record describes one lot:
 * identifiers, name, author, year, spec name and thumbnail link. It also carries the goods price,
 * commission and ratio as doubles, an order status and a logistics limit as text, and a boolean
 * check flag. Reading goes from code and msg to getData().getRecords() and then to each
 * RecordsBean. Data and records stay null unless set, and nothing here checks or derives any
 * value.
 */
package com.example.auction.entity;

import java.util.List;

public class MailEntity {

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
         * Stays null until setRecords runs, so a missing list and an empty list are two different
         * states that a caller must both handle.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            /**
             * orderId is text while lotId is an int, so the two identifiers are stored and
             * compared in different ways.
             */
            private String orderId;
            /**
             * lotId and lotNum are primitive ints, so an unset value reads as 0 rather than null,
             * and a caller cannot tell a missing number from a real 0.
             */
            private int lotId;
            private int lotNum;
            private String lotName;
            private String lotAuthor;
            private String createYear;
            private String specName;
            private String minUrl;
            /**
             * The three money fields are doubles, and each reads 0.0 when unset. Binary doubles
             * are not exact: 0.1 + 0.2 gives 0.30000000000000004, so totals built from these
             * fields may need rounding before they are shown.
             */
            private double goodsPrice;
            private double commission;
            private double scaleRatio;
            /**
             * orderStatus and logisticsLimit are kept as plain strings, and nothing here parses or
             * validates them.
             */
            private String orderStatus;
            private String logisticsLimit;
            /**
             * check is a plain flag read through isCheck. It starts false on every new record and
             * changes only through setCheck.
             */
            private boolean check;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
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

            public String getSpecName() {
                return specName;
            }

            public void setSpecName(String specName) {
                this.specName = specName;
            }

            public String getMinUrl() {
                return minUrl;
            }

            public void setMinUrl(String minUrl) {
                this.minUrl = minUrl;
            }

            public double getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(double goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public double getCommission() {
                return commission;
            }

            public void setCommission(double commission) {
                this.commission = commission;
            }

            public double getScaleRatio() {
                return scaleRatio;
            }

            public void setScaleRatio(double scaleRatio) {
                this.scaleRatio = scaleRatio;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getLogisticsLimit() {
                return logisticsLimit;
            }

            public void setLogisticsLimit(String logisticsLimit) {
                this.logisticsLimit = logisticsLimit;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}

/*
 * Plain data holder for a money-summary response: a code, a message and one DataBean of four
 * integer amounts. All values are reached through getters and setters with no logic.
 */
package com.example.auction.entity;

public class XeMoneyEntity {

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

    /**
     * All four amounts are primitive ints, so a field absent from the data reads as 0 rather than
     * null. No fractional part can be held in these fields.
     */
    public static class DataBean {

        private int available;
        private int finalPrice;
        private int countPrice;
        private int countCredit;

        public int getAvailable() {
            return available;
        }

        public void setAvailable(int available) {
            this.available = available;
        }

        public int getFinalPrice() {
            return finalPrice;
        }

        public void setFinalPrice(int finalPrice) {
            this.finalPrice = finalPrice;
        }

        public int getCountPrice() {
            return countPrice;
        }

        public void setCountPrice(int countPrice) {
            this.countPrice = countPrice;
        }

        public int getCountCredit() {
            return countCredit;
        }

        public void setCountCredit(int countCredit) {
            this.countCredit = countCredit;
        }
    }
}

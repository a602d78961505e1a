/*
 * Models a response whose data holds a signNo string and an int remainAmount. Callers read it
 * through getData(), which may be null.
 */
package com.example.auction.entity;

public class PriceEntity {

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

        private String signNo;
        /**
         * remainAmount is an int, so it holds whole units only. It reads 0 when unset, which looks
         * the same as a real zero.
         */
        private int remainAmount;

        public String getSignNo() {
            return signNo;
        }

        public void setSignNo(String signNo) {
            this.signNo = signNo;
        }

        public int getRemainAmount() {
            return remainAmount;
        }

        public void setRemainAmount(int remainAmount) {
            this.remainAmount = remainAmount;
        }
    }
}

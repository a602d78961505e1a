/*
 * Wraps a code and message around one summary with an integer waitLot count and two double values,
 * turnover and turnoverRate, all stored as given.
 */
package com.example.auction.entity;

public class DealEntity {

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

        private int waitLot;
        /**
         * Doubles carry binary rounding, so 0.1 plus 0.2 gives 0.30000000000000004; format the
         * value before display and avoid exact equality checks.
         */
        private double turnover;
        private double turnoverRate;

        public int getWaitLot() {
            return waitLot;
        }

        public void setWaitLot(int waitLot) {
            this.waitLot = waitLot;
        }

        public double getTurnover() {
            return turnover;
        }

        public void setTurnover(double turnover) {
            this.turnover = turnover;
        }

        public double getTurnoverRate() {
            return turnoverRate;
        }

        public void setTurnoverRate(double turnoverRate) {
            this.turnoverRate = turnoverRate;
        }
    }
}

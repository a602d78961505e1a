/*
 * Models a response whose data is a list of entries. Each entry has an int specId, a name, an
 * image link, start and end times as text, two double turnover figures and a dealTb string. The
 * list sits directly in data, so callers iterate getData() without a wrapper level. No value is
 * checked or derived here.
 */
package com.example.auction.entity;

import java.util.List;

public class PaiMaiZhuanChangEntity {

    private int code;
    private String msg;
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
         * specId is a primitive int, so an unset id reads 0 and cannot be told apart from a real
         * 0.
         */
        private int specId;
        private String specName;
        private String mediumUrl;
        /**
         * startTime and endTime are stored as text, so any comparison or ordering needs the caller
         * to parse them first.
         */
        private String startTime;
        private String endTime;
        /**
         * turnover and turnoverRate are doubles that read 0.0 when unset, and nothing here relates
         * one to the other.
         */
        private double turnover;
        private double turnoverRate;
        /**
         * dealTb is stored as given, with no parsing.
         */
        private String dealTb;

        public int getSpecId() {
            return specId;
        }

        public void setSpecId(int specId) {
            this.specId = specId;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public String getMediumUrl() {
            return mediumUrl;
        }

        public void setMediumUrl(String mediumUrl) {
            this.mediumUrl = mediumUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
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

        public String getDealTb() {
            return dealTb;
        }

        public void setDealTb(String dealTb) {
            this.dealTb = dealTb;
        }
    }
}

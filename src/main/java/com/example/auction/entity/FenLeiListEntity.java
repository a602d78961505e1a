/*
 * Holds a code and message with a list of tag entries, each an int tagId paired with a String
 * tagVal; the list is returned as the same instance that was set, not a copy.
 */
package com.example.auction.entity;

import java.util.List;

public class FenLeiListEntity {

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
         * Reads 0 when the entry was built without setting it.
         */
        private int tagId;
        private String tagVal;

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String getTagVal() {
            return tagVal;
        }

        public void setTagVal(String tagVal) {
            this.tagVal = tagVal;
        }
    }
}

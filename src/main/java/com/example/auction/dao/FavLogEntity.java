/*
 * Mutable model with an integer code, a message and a list of DataBean entries, each holding a
 * catalog name and a catalog cover string. It has no logic: the getter returns the stored list
 * itself, and data stays null until it is set.
 */
package com.example.auction.dao;

import java.util.List;

public class FavLogEntity {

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

        private String catalogName;
        private String catalogCover;

        public String getCatalogName() {
            return catalogName;
        }

        public void setCatalogName(String catalogName) {
            this.catalogName = catalogName;
        }

        public String getCatalogCover() {
            return catalogCover;
        }

        public void setCatalogCover(String catalogCover) {
            this.catalogCover = catalogCover;
        }
    }
}

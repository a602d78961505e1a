/*
 * Wraps a code and message around a data object whose records list holds catalog entries: an int
 * catalogId, catalog and spec names, an hpicUrls string and a file URL. Reading entries takes
 * getData().getRecords(), and either step can return null if it was never set. The class holds
 * values only and does not split or check the URL strings.
 */
package com.example.auction.entity;

import java.util.List;

public class FocusEntity {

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
             * A primitive, defaulting to 0 when unset.
             */
            private int catalogId;
            private String catalogName;
            private String specName;
            /**
             * Held as a single String with no parsing here; callers that need separate parts must
             * split it themselves.
             */
            private String hpicUrls;
            private String fileUrl;

            public int getCatalogId() {
                return catalogId;
            }

            public void setCatalogId(int catalogId) {
                this.catalogId = catalogId;
            }

            public String getCatalogName() {
                return catalogName;
            }

            public void setCatalogName(String catalogName) {
                this.catalogName = catalogName;
            }

            public String getSpecName() {
                return specName;
            }

            public void setSpecName(String specName) {
                this.specName = specName;
            }

            public String getHpicUrls() {
                return hpicUrls;
            }

            public void setHpicUrls(String hpicUrls) {
                this.hpicUrls = hpicUrls;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public void setFileUrl(String fileUrl) {
                this.fileUrl = fileUrl;
            }
        }
    }
}

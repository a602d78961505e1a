/*
 * Plain data holder of six string fields, each with a getter and a setter, and no logic or
 * validation. Every value, including the ids and the number field, is stored as a String, so any
 * parsing or null handling falls to the code that reads it.
 */
package com.example.auction.bean;

public class pushBean {

    private String pageCode;
    private String lotId;
    private String specId;
    private String specNum;
    private String auctionId;
    private String specName;

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getLotId() {
        return lotId;
    }

    public void setLotId(String lotId) {
        this.lotId = lotId;
    }

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getSpecNum() {
        return specNum;
    }

    public void setSpecNum(String specNum) {
        this.specNum = specNum;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }
}

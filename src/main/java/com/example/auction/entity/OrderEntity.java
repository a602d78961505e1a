/*
 * Groups user, lot, auction and spec identifiers with image and name text as plain mutable fields.
 * Setters store their arguments as given, and nothing is validated or derived.
 */
package com.example.auction.entity;

public class OrderEntity {
    /**
     * userId and lotId are Strings while auctionId and specId are ints, so unset ids read as null
     * and 0 respectively.
     */
    private String userId;

    private String imgUrl;
    private String lotId;
    private String lotName;
    /**
     * payName holds an int and reads 0 when never set.
     */
    private int payName;

    private String auctionName;
    private String specName;
    private int auctionId;
    private int specId;
    /**
     * prdNorms is free text; no format is enforced here.
     */
    private String prdNorms;
    public String getImgUrl() {
        return imgUrl;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    public String getLotId() {
        return lotId;
    }
    public void setLotId(String lotId) {
        this.lotId = lotId;
    }
    public String getAuctionName() {
        return auctionName;
    }
    public void setAuctionName(String auctionName) {
        this.auctionName = auctionName;
    }
    public String getSpecName() {
        return specName;
    }
    public void setSpecName(String specName) {
        this.specName = specName;
    }
    public String getLotName() {
        return lotName;

    }
    public void setLotName(String lotName) {
        this.lotName = lotName;
    }
    public int getAuctionId() {
        return auctionId;
    }
    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }
    public int getSpecId() {
        return specId;
    }
    public void setSpecId(int specId) {
        this.specId = specId;
    }
    public String getPrdNorms() {
        return prdNorms;
    }
    public void setPrdNorms(String prdNorms) {
        this.prdNorms = prdNorms;
    }
    public int getPayName() {
        return payName;
    }
    public void setPayName(int payName) {
        this.payName = payName;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
}

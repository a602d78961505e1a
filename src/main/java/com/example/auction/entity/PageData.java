/*
 * Holds one page of results: a list with no element type, plus page number, page size, page count
 * and an int t. All values are stored exactly as set, and nothing is derived or checked.
 */
package com.example.auction.entity;

import java.util.List;

public class PageData {

    /**
     * This is a raw List, so elements come back as Object and the caller must cast them.
     */
    private List list;
    private int pageNo;
    private int pageSize;
    /**
     * pageCount is not computed from pageSize or the list; it is only what was set.
     */
    private int pageCount;
    private int t;

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }
}

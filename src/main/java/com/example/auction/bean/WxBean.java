/*
 * Serializable holder of wxOpenid, aliOpenid and phone. LoginDao.bundPhone copies all three, null
 * or not, into the bind-phone request body.
 */
package com.example.auction.bean;

import java.io.Serializable;

public class WxBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String wxOpenid;
    private String aliOpenid;
    private String phone;

    public String getWxOpenid() {
        return wxOpenid;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

    public String getAliOpenid() {
        return aliOpenid;
    }

    public void setAliOpenid(String aliOpenid) {
        this.aliOpenid = aliOpenid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

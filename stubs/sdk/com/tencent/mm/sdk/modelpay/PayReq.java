/*
 * Stand-in for com.tencent.mm.sdk.modelpay.PayReq of the old WeChat SDK jar, which no registry serves:
 * the payment request fields the app fills.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}

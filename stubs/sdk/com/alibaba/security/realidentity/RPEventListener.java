/*
 * Stand-in for com.alibaba.security.realidentity.RPEventListener (Aliyun real-person verification SDK,
 * served by no registry): receives the outcome of RPVerify.start.
 */
package com.alibaba.security.realidentity;

public abstract class RPEventListener {

    public abstract void onFinish(RPResult result, String code, String msg);
}

/*
 * Stand-in for com.alibaba.security.realidentity.RPResult (Aliyun real-person verification SDK, served by
 * no registry): the outcomes of a verification.
 */
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT
}

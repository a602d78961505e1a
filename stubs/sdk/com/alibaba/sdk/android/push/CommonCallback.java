/*
 * Stand-in for com.alibaba.sdk.android.push.CommonCallback (Aliyun mobile push SDK, served by no registry).
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}

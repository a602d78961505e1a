/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler of the old WeChat SDK jar, which no registry
 * serves: what IWXAPI.handleIntent hands WeChat's answer to.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface IWXAPIEventHandler {

    void onResp(SendAuth.Resp resp);
}

/*
 * Stand-in for com.tencent.mm.sdk.modelmsg.SendAuth of the old WeChat SDK jar, which no registry serves:
 * the sign-in request the app sends and the answer WeChat hands back to the app's wxapi.WXEntryActivity.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {

    public static class Req {
        public String scope;
    }

    public static class Resp {
        /** The WeChat user's id for this app. */
        public String openId;
    }
}

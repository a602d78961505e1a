/*
 * Base parser that fills a Result from a server reply. The JSON form copies the reply's resultCode
 * and msg, and the string form stores the raw text as data; subclasses override both.
 */
package com.example.auction.utils;

import com.example.auction.utils.httputils.Result;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParse {
    private static final String TAG = "AuctionRequest";
    /**
     * optString yields an empty string for a missing key, so absent fields leave an empty code or
     * message instead of throwing.
     */
    public void parse(Result result, JSONObject jsonObject) throws JSONException, IOException {
        result.setCode(jsonObject.optString("resultCode"));
        result.setMsg(jsonObject.optString("msg"));
    }

    public void parse(Result result, String str) throws JSONException, IOException, Exception {
        result.setData(str);
    }
}

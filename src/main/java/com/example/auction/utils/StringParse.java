/*
 * Parser for replies whose payload is kept as plain text. The JSON form adds the "data" field as a
 * string after the base code and message, and the string form marks empty text as an error.
 */
package com.example.auction.utils;

import android.text.TextUtils;

import com.example.auction.utils.httputils.Result;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：字符解析
 */
public class StringParse extends ResultParse {

    Class c = null;


    @Override
    public void parse(Result result, JSONObject jsonObject) throws JSONException, IOException {
        super.parse(result, jsonObject);
        result.setData(jsonObject.optString("data"));
    }

    @Override
    public void parse(Result result, String str) throws JSONException, IOException, Exception {
        // TextUtils.isEmpty treats null and "" alike, so both get the E00001 code with an error
        // message and no data.
        if (TextUtils.isEmpty(str)){
            result.setCode("E00001");
            result.setMsg("返回数据异常");
        }else{
            result.setCode("000000");
            result.setData(str);
        }
    }
}

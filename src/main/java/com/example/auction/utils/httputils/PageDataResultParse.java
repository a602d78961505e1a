/*
 * Parses paged replies into a PageData stored as the Result's data. The embedded JSON array text
 * becomes a list of the element class given at construction, via fastjson. The JSON form reads
 * paging numbers from a "d" or "pager" object, while the string form checks an "s" flag and takes
 * the list from "d".
 */
package com.example.auction.utils.httputils;

import android.text.TextUtils;

import com.example.auction.entity.PageData;
import com.example.auction.utils.ResultParse;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PageDataResultParse<T> extends ResultParse {
    /**
     * Element class passed to JsonHelper.fromJsonByList; as a raw Class it is not checked against
     * T.
     */
    private Class c = null;

    public PageDataResultParse(Class c) {
        this.c = c;
    }

    @Override
    public void parse(Result result, JSONObject jsonObject) throws JSONException, IOException {
        super.parse(result, jsonObject);
        // Only "000000" continues; any other value leaves the Result with just the base code and
        // message.
        if (!result.getC().equals("000000")) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("d");
        int t = jsonObject.optInt("t");

        // "pager" is used when "d" is absent or not an object.
        if (data == null) {
            data = jsonObject.optJSONObject("pager");
        }

        PageData pageData = new PageData();
        pageData.setPageNo(data.optInt("pageNo"));
        pageData.setPageSize(data.optInt("pageSize"));
        pageData.setPageCount(data.optInt("pageCount"));

        // optString gives "" for a missing "result", so the list stays unset.
        String jsonStr = data.optString("result");
        pageData.setT(t);
        if (!TextUtils.isEmpty(jsonStr)) {
            List<T> list = JsonHelper.fromJsonByList(jsonStr, c);
            pageData.setList(list);
        }
        result.setData(pageData);
    }

    @Override
    public void parse(Result result, String str) throws JSONException, IOException, Exception {
        // Success is set first and is replaced by E00002 only when "s" is present and false; a
        // reply without "s" counts as success with t = 0.
        result.setCode("000000");
        JSONObject jsonObject = new JSONObject(str);
        String errorMsg = "";
        if (jsonObject.has("m")) {
            errorMsg = jsonObject.optString("m");
        }

        int t = 0;
        if (jsonObject.has("s")) {
            if (!jsonObject.optBoolean("s")) {
                result.setCode("E00002");
                // Falls back to a default message when "m" is missing or empty.
                if (TextUtils.isEmpty(errorMsg)) {
                    result.setMsg("获取数据失败");
                } else {
                    result.setMsg(errorMsg);
                }
                return;
            } else {
                t = jsonObject.optInt("t");
            }
        }

        PageData pageData = new PageData();
        pageData.setT(t);
        String jsonStr = jsonObject.optString("d");
        if (!TextUtils.isEmpty(jsonStr)) {
            List<T> list = JsonHelper.fromJsonByList(jsonStr, c);
            pageData.setList(list);
        }
        result.setData(pageData);
    }
}

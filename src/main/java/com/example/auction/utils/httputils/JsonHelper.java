/*
 * JSON helpers for server replies. Some pull the "data" or "list" field or the paging numbers out
 * of an org.json object; others turn JSON text into objects or lists with Gson or fastjson.
 * Missing or blank fields give an empty string, null or no map entry, but malformed text still
 * throws JSONException from the JSONObject constructor.
 */
package com.example.auction.utils.httputils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belsavel.json.JsonUtil;
import com.example.auction.utils.GsonUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    /**
     * These three names are the keys of the map built by parseDataParamsByListPager, not keys in
     * the reply.
     */
    public static final String FLAG_PAGE_INDEX = "pageindex"; //当前页
    public static final String FLAG_PAGE_COUNT = "pagecount"; //总页数
    public static final String FLAG_PAGE_TOTAL = "total"; //总记录


    /**
     * 解析data结果集
     *
     */
    public static String parseDataString(JSONObject jsonObject) throws JSONException {
        // Returns "" rather than null when JsonUtil.isParseJson rejects the key.
        if (JsonUtil.isParseJson(jsonObject, "data")) {
            return jsonObject.getString("data");
        }
        return "";
    }

    /**
     * 解析list数组结果集
     *
     */
    public static JSONArray parseDataStringByListPager(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        return parseDataStringByListPager(jsonObject);
    }

    /**
     * 解析list数组结果集
     *
     */
    public static JSONArray parseDataStringByListPager(JSONObject jsonObject) throws JSONException {
        // A "list" value that is blank after trimming gives null, like a missing one; a non-array
        // value makes getJSONArray throw.
        if (JsonUtil.isParseJson(jsonObject, "list")) {
            if (!jsonObject.getString("list").trim().equals("")) {
                return jsonObject.getJSONArray("list");
            }
        }
        return null;
    }

    /**
     * 解析list结果集
     *
     */
    public static String parseListPagerByString(String result) throws JSONException {
        // Same checks as the array parser, but it returns the list's raw text, e.g. for
        // fromJsonByList.
        JSONObject jsonObject = new JSONObject(result);
        if (JsonUtil.isParseJson(jsonObject, "list")) {
            if (!jsonObject.getString("list").trim().equals("")) {
                return jsonObject.getString("list");
            }
        }
        return null;
    }


    /**
     * 解析分页参数
     *
     */
    public static Map<String, Object> parseDataParamsByListPager(JSONObject jsonObject) throws
            JSONException {
        // Renames the paging fields: {"count":42,"pageCount":5,"pageNo":2} becomes {total=42,
        // pagecount=5, pageindex=2}. Empty-string values are skipped, and other non-numeric text
        // makes getInt throw.
        Map<String, Object> rsl = new HashMap<String, Object>();
        if (JsonUtil.isParseJson(jsonObject, "count")) {
            if (!jsonObject.getString("count").equals("")) {
                rsl.put(FLAG_PAGE_TOTAL, jsonObject.getInt("count"));
            }
        }
        if (JsonUtil.isParseJson(jsonObject, "pageCount")) {
            if (!jsonObject.getString("pageCount").equals("")) {
                rsl.put(FLAG_PAGE_COUNT, jsonObject.getInt("pageCount"));
            }
        }
        if (JsonUtil.isParseJson(jsonObject, "pageNo")) {
            if (!jsonObject.getString("pageNo").equals("")) {
                rsl.put(FLAG_PAGE_INDEX, jsonObject.getInt("pageNo"));
            }
        }
        return rsl;
    }

    public static boolean isJSONArray(JSONObject jsonObject, String key) {
        try {
            if (JsonUtil.isParseJson(jsonObject, key)) {
                // getJSONArray throws for a non-array value, which the catch turns into false.
                if (jsonObject.getJSONArray(key) != null) {
                    return true;
                }
            }
        } catch (JSONException e) {
        }
        return false;
    }

    public static <T> T fromJson(String result, Class<T> c) throws IOException {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            // Any Gson failure is reported as null, the same as empty input.
            return new Gson().fromJson(result, c);
        } catch (Exception e) {
            // 解析异常默认为数据有误
            return null;
        }
    }

    public static <T> List<T> fromJsonByList(String result, Class<T> c) throws IOException {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        // Unlike fromJson, parse errors here are not caught and reach the caller.
        return JSON.parseArray(result, c);
    }

    public static <T> List<T> fromJsonByGsonList(String result, Class c) throws IOException {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        // The unchecked cast relies on GsonUtil returning a List for this class.
        return (List<T>) GsonUtil.fromJson(result, c);
    }

}

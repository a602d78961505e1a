/*
 * Tells whether a JSON key holds a non-null value worth parsing, and a null object gives false.
 */
package com.belsavel.json;

import org.json.JSONObject;

public class JsonUtil {

    /**
     * key 存在且不为 null 时才解析
     */
    public static boolean isParseJson(JSONObject jsonObject, String key) {
        return jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key);
    }
}

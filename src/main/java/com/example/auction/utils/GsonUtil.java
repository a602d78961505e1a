/*
 * Parses a JSON array into a List of a given element class.
 */
package com.example.auction.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtil {

    /**
     * 把 JSON 数组解析成 c 类型元素的 List
     */
    public static <T> List<T> fromJson(String json, Class<T> c) {
        // getParameterized builds List<c> at runtime. Without it the element type is unknown, and
        // Gson would produce generic maps instead of c objects.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, c).getType());
    }
}

/*
 * Server base addresses for the live and pre-release services, kept as mutable static strings.
 */
package com.example.auction.utils;

/**
 * 类描述：URL地址
 */
public class UrlUtils {
    public static String online = "https://auction.example";   //线上
    public static String online2 = "http://203.0.113.1:8081";    //准上线
}

/*
 * Host address of a local server, kept as a mutable static string.
 */
package com.example.auction.utils;

public class UtlUyils {

    public static  String ipName = "192.168.5.126";    //本地
}

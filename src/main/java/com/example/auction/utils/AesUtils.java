/*
 * Encrypts a string with AES in CBC mode with zero padding, using the same fixed bytes as key and
 * IV. It prints the Base64 result and returns it.
 */
package com.example.auction.utils;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;

public class AesUtils {

    public static String Encrypt(String vValue, String pigxKey) throws Exception {
        AES aes = new AES(Mode.CBC, Padding.ZeroPadding,
                "YOUR_AES_KEY_16B".getBytes(),
                "YOUR_AES_KEY_16B".getBytes());
        String encryptBase64 = aes.encryptBase64(vValue);
        System.out.println(encryptBase64);
        return encryptBase64;
    }
}

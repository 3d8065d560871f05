/*
 * Computes MD5 digests of strings as lowercase hex, plus a shortened middle part of that hex.
 */
package com.lorlenia.hollow.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *
 * MD5签名
 *
 */
public class Md5Util {

    public static String md5(String src) {
        String result = null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    src.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte b : digest) {
                int i = b & 0xFF;
                // Bytes below 0x10 get a leading zero so every byte is two hex digits, giving 32
                // characters in all.
                if (i < 0x10) {
                    sb.append(0);
                }
                sb.append(Integer.toHexString(i));
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String md5Half(String src) {
        String result = md5(src);
        if (result != null) {
            // For a 32-character digest, length is 16, so the result is characters 8 to 23, the
            // middle 16.
            int length = result.length()/2;
            return result.substring(length/2, length/2 + length);
        }
        return null;
    }
}

/*
 * Builds an encrypted login token. An MD5 signature of a fixed pass plus the current time in
 * milliseconds is joined with an app id and the timestamp, then encrypted with DES in CBC mode and
 * returned as Base64. Any failure yields an empty string instead of an exception.
 */
package com.lorlenia.hollow.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    /**
     *
     * 获取当前的token的生成规则
     * 返回加密后的token字符串
     *
     */
    public static String generateToken() {
        long timestamp = System.currentTimeMillis();
        String sign = Md5Util.md5("YOUR_TOKEN_PASS" + timestamp);
        if (sign == null || sign.equals("")) {
            return "";
        }

        // The plaintext joins the app id, the 32-character hex signature and the same timestamp
        // used for signing, separated by colons.
        String token = String.format("%s:%s:%s", "YOUR_APP_ID", sign, timestamp);
        try {
            return encrypt(token, "YOUR_KEY");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A fixed 8-byte initialization vector, the block size DES in CBC mode requires; the same
     * plaintext and key therefore always give the same output.
     */
    private static final byte[] iv = new byte[] { (byte) 0xef, 0x24, 0x36, 0x08,
            0x70, (byte) 0xbb, (byte) 0x8d, (byte) 0xff };

    public static String encrypt(String plaintext, String key)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws InvalidKeyException if
        // there are fewer.
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        return toBase64(cipher.doFinal(plaintext.getBytes("UTF-8")));
    }

    public static String toBase64(byte[] bytes) {
        // NO_WRAP keeps the Base64 text on one line without line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}

/*
 * Encrypts and decrypts strings with triple DES in CBC mode, using a fixed key and IV from
 * constants. encrypt turns UTF-8 text into single-line Base64, and decrypt reverses that. Each
 * call builds a fresh key and cipher, so calls share no state.
 */
package com.dradenix.mjweather.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 8位密钥 用DES 3倍的密钥长度
 */
public class DESUtil {

    /**
     * DESedeKeySpec uses the first 24 bytes of this string's default-charset bytes and throws
     * InvalidKeyException if there are fewer.
     */
    private static final String WEATHER_KEY = "PLACEHOLDER_DESEDE_KEY24";
    /**
     * The IV must be 8 bytes, which is the DES block size, and the same IV is used for every
     * message.
     */
    private static final String WEATHER_IV = "01234567";

    // 加密
    public static String encrypt(String src) throws Exception {
        // --通过密钥生成密钥对象
        DESedeKeySpec dks = new DESedeKeySpec(WEATHER_KEY.getBytes());
        // --进行加密

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, securekey, new IvParameterSpec(WEATHER_IV.getBytes()));
        byte res[] = cipher.doFinal(src.getBytes("utf-8"));
        // Flag 2 is Base64.NO_WRAP, so the result contains no line breaks.
        return Base64.encodeToString(res, 2);
    }

    // 解密
    public static String decrypt(String encryptStr) throws Exception {
        //先要用Base64解码

        DESedeKeySpec dks = new DESedeKeySpec(WEATHER_KEY.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, securekey, new IvParameterSpec(WEATHER_IV.getBytes()));

        // Flag 0 is Base64.DEFAULT, so input with or without line breaks decodes. Wrong key
        // material or damaged input makes doFinal throw a padding exception.
        byte[] buf = Base64.decode(encryptStr, 0);
        byte res[] = cipher.doFinal(buf);
        return new String(res, "utf-8");
    }
}

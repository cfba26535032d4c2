/*
 * Decrypts Base64 text with AES in ECB mode and PKCS5 padding under a fixed key and returns the
 * UTF-8 plain text, or an empty string when any step fails.
 */
package cn.com.seldavik.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 基站查询结果的data字段解密（AES/ECB/PKCS5Padding，Base64编码）
 */
public class AESUtils {
    private static final String KEY = "seldavik-bs-2019";

    /**
     * @return 解密后的文本；解密失败时返回空串
     */
    public static String decryptData(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is the UTF-8 bytes of KEY, so its byte length (16, 24 or 32) sets the AES
            // key size.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

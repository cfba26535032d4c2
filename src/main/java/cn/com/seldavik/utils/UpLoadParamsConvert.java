/*
 * Static upload helpers: convert and aesEncrypt return null as written, and getBk1 returns a fixed
 * string.
 */
package cn.com.seldavik.utils;

import android.content.Context;

import java.util.Map;

public class UpLoadParamsConvert {
    public static Map<String, String> convert(Map<String, Object> params, Context context) {
        return null;
    }

    public static String aesEncrypt(String jsonStr, Context context) {
        return null;
    }

    public static final String getBk1() {
        return "_201";
    }
}

/*
 * Reports hotspot state by calling WifiManager's hidden isWifiApEnabled method through reflection.
 */
package cn.com.seldavik.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * WiFi 热点状态
 */
public class WifiUtils {

    /**
     * 热点是否已开启（WifiManager 的隐藏接口 isWifiApEnabled）
     */
    public static boolean isWifiApOpen(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            // The lookup fails at run time if the method is missing or blocked; every such
            // failure, and any exception it throws, reads as false.
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifiManager);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

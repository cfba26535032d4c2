/*
 * Pure math that converts between the two coordinate systems through a pair of approximate inverse
 * formulas, plus a check of the location providers; the class keeps no state.
 */
package cn.com.seldavik.utils;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.maps2d.model.LatLng;

/**
 * @Description: 坐标系换算（高德 GCJ-02 与百度 BD-09）及 GPS 状态
 **/
public class GpsUtils {
    /**
     * Scale used by the small correction terms: π × 3000 / 180, about 52.36.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static LatLng gcj2bd(LatLng gcj) {
        double x = gcj.longitude;
        double y = gcj.latitude;
        // The polar radius gains a small sine term and the angle a small cosine term; then fixed
        // offsets of 0.006 latitude and 0.0065 longitude are added.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    public static LatLng bd2gcj(LatLng bd) {
        // Reverses gcj2bd by removing the offsets first and then subtracting the correction terms;
        // a round trip comes back close to the start but not exactly.
        double x = bd.longitude - 0.0065;
        double y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    /**
     * GPS 或网络定位是否打开
     */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Returns true if either GPS or the network provider is enabled, so network-only location
        // counts as on.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}

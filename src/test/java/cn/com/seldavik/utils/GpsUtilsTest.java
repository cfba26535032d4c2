/*
 * Checks that gcj2bd shifts a point by about 0.0065 degrees of longitude and 0.006 of latitude,
 * and that bd2gcj brings it back to within 1e-5 degrees.
 */
package cn.com.seldavik.utils;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps2d.model.LatLng;

import org.junit.Test;

public class GpsUtilsTest {

    @Test
    public void baiduOffsetAndBack() {
        LatLng gcj = new LatLng(30.5928, 114.3055);
        LatLng bd = GpsUtils.gcj2bd(gcj);
        assertEquals(0.0065, bd.longitude - gcj.longitude, 0.001);
        assertEquals(0.006, bd.latitude - gcj.latitude, 0.001);
        LatLng back = GpsUtils.bd2gcj(bd);
        assertEquals(gcj.latitude, back.latitude, 1e-5);
        assertEquals(gcj.longitude, back.longitude, 1e-5);
    }
}

/*
 * Application logic behind a Tinker application wrapper: onCreate publishes this object through a
 * static instance, initialises OkGo and the ImagePicker's Glide loader, and fetches the
 * LocationManager. It keeps the logged-in user and account beans and reads version data from the
 * package manager. For location, startLocation subscribes one shared listener to the GPS and
 * network providers; the listener stores each fix in lat and lng and forwards it to at most one
 * registered callback, and stopLocation unsubscribes it.
 */
package cn.com.seldavik.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.lzy.okgo.OkGo;
import com.lzy.imagepicker.ImagePicker;
import com.tencent.tinker.entry.DefaultApplicationLike;

import cn.com.seldavik.bean.AccountBean;
import cn.com.seldavik.bean.UserBean;
import cn.com.seldavik.configure.GlideImageLoader;

/**
 * @Description: 应用逻辑（Tinker 代理），保存登录用户、走访类型、版本信息，并提供定位
 **/
public class BaseApplication extends DefaultApplicationLike {
    /**
     * Null until onCreate runs, so getInstance cannot be relied on earlier.
     */
    private static BaseApplication instance;
    private UserBean userBean;
    private AccountBean accountBean;
    private LocationManager locationManager;
    private LocationChangeListener locationChangeListener;
    /**
     * Both stay 0.0 until the first fix; with both providers active, the latest fix from either
     * overwrites them.
     */
    private double lat;
    private double lng;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lat = location.getLatitude();
            lng = location.getLongitude();
            if (locationChangeListener != null) {
                // The Android Location is wrapped in an AMapLocation before the callback sees it.
                locationChangeListener.locationChange(new AMapLocation(location));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public BaseApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkGo.getInstance().init(getApplication());
        // startLocation or stopLocation called before this line would find the manager null.
        locationManager = (LocationManager) getApplication().getSystemService(Context.LOCATION_SERVICE);
        ImagePicker.getInstance().setImageLoader(new GlideImageLoader());
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public AccountBean getAccountBean() {
        return accountBean;
    }

    public void setAccountBean(AccountBean accountBean) {
        this.accountBean = accountBean;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package name becomes an unchecked
            // IllegalStateException, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    public void setLocationChangeListener(LocationChangeListener locationChangeListener) {
        // Only one callback is held; setting a new one replaces the old, and null stops forwarding
        // while lat and lng keep updating.
        this.locationChangeListener = locationChangeListener;
    }

    /**
     * 开始定位：GPS 与网络定位，每个位置交给唯一的监听者
     */
    @SuppressLint("MissingPermission")
    public void startLocation() {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // Providers absent on the device are skipped, so a device without GPS still gets
            // network fixes.
            if (locationManager.getAllProviders().contains(provider)) {
                // At most one update per 2000 ms with no minimum distance, delivered on the main
                // looper.
                locationManager.requestLocationUpdates(provider, 2000, 0, locationListener, Looper.getMainLooper());
            }
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(locationListener);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public interface LocationChangeListener {
        void locationChange(AMapLocation location);
    }
}

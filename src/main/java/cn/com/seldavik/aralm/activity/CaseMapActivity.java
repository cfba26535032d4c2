/*
 * Lets the user pick a case location on a map and returns it to the caller. It opens at the
 * coordinates passed in the intent and reverse-geocodes them. A long press moves the single marker
 * to a new point and reverse-geocodes that point. The address is filled in asynchronously by
 * onRegeocodeSearched. Save returns the address, latitude and longitude with result code 201. The
 * map view's lifecycle calls are forwarded from the activity.
 */
package cn.com.seldavik.aralm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.aralm.R;
import cn.com.seldavik.aralm.fragment.AlarmFragment;
import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.base.BaseApplication;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

public class CaseMapActivity extends BaseActivity implements BaseApplication.LocationChangeListener, View.OnClickListener, AMap.OnMapLongClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {
    private MapView mapView;
    private TextView tv_save_case, txt_title;
    private AMap aMap;

    private RelativeLayout bt_common_header, back;
    private String address;
    private GeocodeSearch geocodeSearch;
    private Marker marker;
    private int type;//为1时返回报警界面
    private double lat, lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_map);
        // Starts the application's location updates with this activity as the listener. The
        // callback only logs the address.
        mApplication.startLocation();
        mApplication.setLocationChangeListener(this);
        mapView = (MapView) findViewById(R.id.update_case_mapview);
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        if (getIntent() != null) {
            address = getIntent().getStringExtra("address");
            // A missing coordinate defaults to 0 and a missing type to -1. Only a type of 1
            // changes which class is placed in the returned intent.
            lat = getIntent().getDoubleExtra("lat", 0);
            lng = getIntent().getDoubleExtra("lng", 0);
            type = getIntent().getIntExtra("type", -1);
        }
        // initViews needs the MapView created above and the intent's coordinates, because it
        // geocodes the starting point at once.
        initViews();
        initEvents();
    }

    /**
     * 初始化Views
     */
    protected void initViews() {
        aMap = mapView.getMap();
        aMap.setOnMapLongClickListener(this);
        aMap.getUiSettings().setScaleControlsEnabled(true);//显示比例尺
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏默认地图缩放按钮
        // Opens at zoom level 18.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));//设置地图默认的缩放比例
        aMap.setMyLocationEnabled(true);
        bt_common_header = (RelativeLayout) findViewById(R.id.rl_head_menu);
        bt_common_header.setVisibility(View.GONE);
        //定位图标
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The location dot refreshes every 2000 ms.
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // 获取自定义标题栏控件
        txt_title = (TextView) findViewById(R.id.tv_head_title);
        txt_title.setText(getString(R.string.case_address));
        back = (RelativeLayout) findViewById(R.id.rl_head_cancel);
        tv_save_case = (TextView) findViewById(R.id.tv_save_case);
        // An alpha of 180 out of 255 makes the save button background partly transparent. This
        // also changes the drawable instance that getBackground returns.
        tv_save_case.getBackground().setAlpha(180);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);//纬度，经度
        // The query searches within 500 m of the point, in AMap coordinates. The lookup is
        // asynchronous, so address stays unset or keeps its intent value until onRegeocodeSearched
        // runs.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);//位置点，范围，坐标系
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 初始化Event
     */
    protected void initEvents() {
        back.setOnClickListener(this);
        tv_save_case.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_head_cancel) {
            finish();
        } else if (id == R.id.tv_save_case) {
            Intent intent = null;
            if (type == 1) {
                intent = new Intent(mActivity, AlarmFragment.class);
            } else {
                intent = new Intent(mActivity, MapTaggingActivity.class);
            }
            // The address is the last reverse-geocode result stored, and lat and lng are the last
            // picked point. The caller reads them in its onActivityResult with code 201.
            intent.putExtra("address", address);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            setResult(201, intent);
            finish();
        }
    }

    @Override
    public void locationChange(AMapLocation location) {
        Log.e("TAG", location.getAddress());
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // The stored coordinates change only for a non-null point.
        if (latLng != null) {
            lng = latLng.longitude;
            lat = latLng.latitude;
        }
        // Only one marker is kept: the previous one is removed before the new one is added.
        if (marker != null) {
            marker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        marker = aMap.addMarker(markerOptions);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);//纬度，经度
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);//位置点，范围，坐标系
        geocodeSearch.getFromLocationAsyn(query);
        // The save button is made visible once a point has been picked.
        tv_save_case.setVisibility(View.VISIBLE);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // A failed lookup, a null result or a null address leaves the previous address in place.
        if (resultCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        address = regeocodeAddress.getFormatAddress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView has to receive the activity's resume, pause and destroy calls to manage its
        // rendering and resources.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}

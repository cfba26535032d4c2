/*
 * Shows a map screen that looks up base stations by coordinates, place name or a "lac,ci" pair,
 * and puts each result on the map as a marker. Every lookup ends in doHttp, which posts the query
 * with the user id and an optional operator code, decrypts the reply and parses it into datalist.
 * showMarker then draws whichever list is active. It stores that list in shownlist, and each
 * marker's title is its index there, which is how a tapped marker finds its record. Place names go
 * through geocoding first and return through onGeocodeSearched. Picks from the history screen
 * return through onActivityResult.
 */
package cn.com.seldavik.roadtest;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.bean.BaseStationBean;
import cn.com.seldavik.bean.BaseStationHistoryBean;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.db.DaoImpl.BaseStationHistoryDaoImpl;
import cn.com.seldavik.utils.AESUtils;
import cn.com.seldavik.utils.GpsUtils;
import cn.com.seldavik.utils.KeyboardUtil;
import cn.com.seldavik.utils.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.util.IToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基站定位
 */

public class BaseStationActivity extends BaseActivity implements View.OnClickListener, BaseApplication.LocationChangeListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Created anew each time the operator-choice popup is shown. Several handlers dismiss it, so
     * it may still point at an old popup that is already gone.
     */
    private PopupWindow popupWindow;
    private ImageView iv_head_right;
    private TextView txt_title;
    private RelativeLayout rl_head_cancel, rl_head_menu;
    private MapView roadtest_mapview;
    private AMap aMap;
    private Button station_btn_search;
    private EditText station_edt_search;

    private LinearLayout station_ll_telecom, station_ll_move, station_ll_unicom, station_ll_push, station_ll_location, station_ll_explain;

    private BaseStationHistoryDaoImpl baseStationHistoryDao;
    private BaseStationHistoryBean baseStationHistoryBean = null;

    /**
     * datalist holds the last full server reply. The operator filters are rebuilt from it, and
     * shownlist is the list whose indices the marker titles refer to.
     */
    private List<BaseStationBean> datalist, telecomlist, unicomlist, movelist, shownlist;
    /**
     * Markers drawn by showMarker. They are removed from the map before each redraw.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Set by getInfoWindow each time an info window is built, then filled by the marker click
     * listener.
     */
    private TextView tv_track_windowtaddr, tv_track_windowtbs, tv_track_windowtlocation;

    private GeocodeSearch geocodeSearch;
    /**
     * Operator code of the last filter button pressed: 1 for the move button, 2 for unicom, 3 for
     * telecom.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_station);
        roadtest_mapview = (MapView) findViewById(R.id.roadtest_mapview);
        // MapView needs the saved state passed through before the map is used. The matching
        // onResume, onPause and onDestroy calls are made below.
        roadtest_mapview.onCreate(savedInstanceState);
        // The listener is registered before location starts, so no update arrives with no one to
        // receive it.
        mApplication.setLocationChangeListener(BaseStationActivity.this);
        mApplication.startLocation();
        baseStationHistoryDao = new BaseStationHistoryDaoImpl(mActivity);
        initViews();
        initEvents();
        // The first query uses the application's stored position, in "lat,lng" form. doHttp sends
        // text with both '.' and ',' as a location query.
        doHttp(mApplication.getLat() + "," + mApplication.getLng(), 0);
    }

    protected void initViews() {
        // aMap must exist before initEvents, which configures it.
        aMap = roadtest_mapview.getMap();
        txt_title = (TextView) findViewById(R.id.tv_head_title);
        iv_head_right = (ImageView) findViewById(R.id.iv_head_right);
        rl_head_cancel = (RelativeLayout) findViewById(R.id.rl_head_cancel);
        rl_head_menu = (RelativeLayout) findViewById(R.id.rl_head_menu);
        station_btn_search = (Button) findViewById(R.id.station_btn_search);
        station_edt_search = (EditText) findViewById(R.id.station_edt_search);

        //标签按钮
        station_ll_telecom = (LinearLayout) findViewById(R.id.station_ll_telecom);
        station_ll_move = (LinearLayout) findViewById(R.id.station_ll_move);
        station_ll_unicom = (LinearLayout) findViewById(R.id.station_ll_unicom);
        station_ll_push = (LinearLayout) findViewById(R.id.station_ll_push);
        station_ll_location = (LinearLayout) findViewById(R.id.station_ll_location);//定位按钮
        station_ll_explain = (LinearLayout) findViewById(R.id.station_ll_explain);
    }

    protected void initEvents() {
        aMap.getUiSettings().setScaleControlsEnabled(true);//显示比例尺
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Zoom level 18 applies until showMarker moves the camera to level 19 on the first result.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));//设置默认缩放级别
        aMap.setMyLocationEnabled(true);//激活定位
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The location dot refreshes every 2000 ms.
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setInfoWindowAdapter(this);
        aMap.setOnInfoWindowClickListener(this);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        txt_title.setText(getString(R.string.roadtest_station));
        rl_head_cancel.setOnClickListener(this);
        rl_head_menu.setOnClickListener(this);
        roadtest_mapview.setOnClickListener(this);

        station_btn_search.setOnClickListener(this);
        station_ll_telecom.setOnClickListener(this);
        station_ll_move.setOnClickListener(this);
        station_ll_unicom.setOnClickListener(this);
        station_ll_push.setOnClickListener(this);
        station_ll_location.setOnClickListener(this);
        station_ll_explain.setOnClickListener(this);

        iv_head_right.setBackgroundResource(R.mipmap.nav_record_normal);
        // The built-in zoom buttons are looked up as the MapView's second child, so this depends
        // on that child order. The type check keeps any other view from being hidden.
        View zoomControls = roadtest_mapview.getChildAt(1);
        if (zoomControls != null
                && (zoomControls instanceof ImageView || zoomControls instanceof ZoomControls)) {
            zoomControls.setVisibility(View.GONE);
        }
        station_edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The popup asking for an operator appears only when TextUtils.isGB2312 is false,
                // the text has no '.', and it has an ASCII or full-width comma. For example,
                // "12345,6789" shows it, while "30.5,114.3" or an empty string only dismisses any
                // open popup.
                if (!TextUtils.isGB2312(charSequence.toString()) && !charSequence.toString().contains(".")) {
                    if (charSequence.toString().contains(",") || charSequence.toString().contains("，")) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        // Any earlier popup is dismissed first, so each keystroke that still
                        // matches replaces the popup instead of stacking a new one.
                        showpopupforBottom(station_edt_search, charSequence.toString());
                    } else {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                } else {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The title is the marker's index in shownlist, set in showMarker.
                String id = marker.getTitle();
                // Hiding and then showing again forces the window to be rebuilt, even if it is
                // already open.
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                }
                marker.showInfoWindow();
                // The three window TextView fields are assigned in getInfoWindow. The order here
                // relies on showInfoWindow having built the window before they are filled.
                BaseStationBean listEntity = shownlist.get(Integer.valueOf(id));
                tv_track_windowtbs.setText(listEntity.getNumber());
                tv_track_windowtaddr.setText(listEntity.getAddr());
                tv_track_windowtlocation.setText(listEntity.getLat() + "," + listEntity.getLon());
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any doHttp request still in flight, since every request is tagged with this
        // activity. Its callback then cannot touch a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        roadtest_mapview.onDestroy();
        mApplication.stopLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        roadtest_mapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        roadtest_mapview.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head_cancel:
                finish();
                break;
            case R.id.rl_head_menu:
                // The history screen is started with request code 201. onActivityResult checks the
                // result code, not the request code, for 201.
                startActivityForResult(new Intent(this, BaseStationHistoryActivity.class), 201);
                break;
            case R.id.station_btn_search:
                // The search text is tested in this order: empty, place name, coordinates ('.' and
                // ','), then a lac/ci pair (ASCII or full-width comma). Anything else gets the
                // format hint toast.
                KeyboardUtil.GoneInputEditView(mActivity);
                if (android.text.TextUtils.isEmpty(station_edt_search.getText().toString())) {
                    IToast.showToast(mActivity, getStringResources(R.string.input_bstext));
                } else if (TextUtils.isGB2312(station_edt_search.getText().toString())) {
                    getLatlon(station_edt_search.getText().toString());
                } else if (station_edt_search.getText().toString().contains(",") && station_edt_search.getText().toString().contains(".")) {
                    doHttp(station_edt_search.getText().toString(), 0);
                } else if (station_edt_search.getText().toString().contains(",") || station_edt_search.getText().toString().contains("，")) {
                    doHttp(station_edt_search.getText().toString(), 0);
                } else {
                    IToast.showToast(mActivity, getStringResources(R.string.input_success_bstext));
                }
                break;
            case R.id.station_ll_telecom:
                // The filter buttons work only on the last reply held in datalist. Before any
                // reply arrives, selectList returns an empty list and showMarker just clears the
                // markers.
                telecomlist = selectList(datalist, 3);
                type = 3;
                showMarker(telecomlist);
                break;
            case R.id.station_ll_move:
                movelist = selectList(datalist, 1);
                type = 1;
                showMarker(movelist);
                break;
            case R.id.station_ll_unicom:
                unicomlist = selectList(datalist, 2);
                type = 2;
                showMarker(unicomlist);
                break;
            case R.id.station_ll_push:
                // Shows the unfiltered reply again.
                showMarker(datalist);
                break;
            case R.id.station_ll_location:
                // Re-queries around the application's current stored position.
                doHttp(mApplication.getLat() + "," + mApplication.getLng(), 0);
                break;
            case R.id.station_ll_explain:
                //说明
                break;
            // These three handlers belong to the popup rows. Each resends the current search text
            // with operator 1, 3 or 2, skipping the no-operator query.
            case R.id.ll_bs_move:
                KeyboardUtil.GoneInputEditView(mActivity);
                doHttp(station_edt_search.getText().toString(), 1);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.ll_bs_telecom:
                KeyboardUtil.GoneInputEditView(mActivity);
                doHttp(station_edt_search.getText().toString(), 3);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.ll_bs_unicom:
                KeyboardUtil.GoneInputEditView(mActivity);
                doHttp(station_edt_search.getText().toString(), 2);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * Returns a new list of the entries whose getOperator() equals type, in their original order.
     * A null or empty input gives an empty list, never null.
     */
    public List<BaseStationBean> selectList(List<BaseStationBean> listData, int type) {
        List<BaseStationBean> list = new ArrayList<BaseStationBean>();
        if (listData != null && listData.size() != 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).getOperator() == type) {
                    list.add(listData.get(i));
                }
            }
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The history screen returns bs_text, type and operator as strings. A type of "3" means
        // bs_text is a place name to geocode. Otherwise operator is parsed as the code to send,
        // where 0 sends none.
        if (resultCode == 201 && data != null) {
            String bs_text = data.getStringExtra("bs_text");
            String type = data.getStringExtra("type");
            String operator = data.getStringExtra("operator");
            if (Integer.parseInt(type) == 3) {
                getLatlon(bs_text);
            } else {
                doHttp(bs_text, Integer.parseInt(operator));
            }
        }
    }

    /**
     * Builds a new dropdown under the search box. Each row repeats the typed text and sends it to
     * onClick, which maps the row to an operator code.
     */
    private void showpopupforBottom(View view, String text) {
        View conentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_item_basestation, null);
        popupWindow = new PopupWindow(conentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        getWindowManager();
        // The width is matched to the anchor view so the popup lines up with the search box.
        popupWindow.setWidth(view.getWidth());
        popupWindow.setOutsideTouchable(true);  //设置非popupwindow区域可触摸
        // Not focusable, so the EditText keeps input focus and the user can keep typing while the
        // popup is open.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        final Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // The window alpha is kept at 1 while the popup shows, and set back to 1 on dismiss, so
        // the screen is never dimmed.
        params.alpha = 1f;
        window.setAttributes(params);
        View ll_bs_move, ll_bs_unicom, ll_bs_telecom;
        TextView tv_bs_move, tv_bs_unicom, tv_bs_telecom;
        tv_bs_move = (TextView) conentView.findViewById(R.id.tv_bs_move);
        tv_bs_unicom = (TextView) conentView.findViewById(R.id.tv_bs_unicom);
        tv_bs_telecom = (TextView) conentView.findViewById(R.id.tv_bs_telecom);
        tv_bs_move.setText(text);
        tv_bs_unicom.setText(text);
        tv_bs_telecom.setText(text);
        ll_bs_move = conentView.findViewById(R.id.ll_bs_move);
        ll_bs_move.setOnClickListener(this);

        ll_bs_unicom = conentView.findViewById(R.id.ll_bs_unicom);
        ll_bs_unicom.setOnClickListener(this);

        ll_bs_telecom = conentView.findViewById(R.id.ll_bs_telecom);
        ll_bs_telecom.setOnClickListener(this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                window.setAttributes(params);
            }
        });
        // Drops the popup below the anchor view.
        popupWindow.showAsDropDown(view);
    }

    @Override
    public void locationChange(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            double lat = aMapLocation.getLatitude();
            double lng = aMapLocation.getLongitude();
        }
    }

    /**
     * bsText is the raw query. A '.' plus ',' means "lat,lng" coordinates. Otherwise any comma
     * means a lac/ci pair. type is an operator code, and 0 means none is sent. Empty text sends
     * nothing at all.
     */
    public void doHttp(String bsText, int type) {
        double lat = 0.0;
        double lng = 0.0;
        HttpParams params = new HttpParams();
        if (!android.text.TextUtils.isEmpty(bsText)) {
            // For example, "30.5,114.3" splits into two parts, becomes LatLng(30.5, 114.3), is
            // passed through GpsUtils.gcj2bd, and is sent as the location value. If the split does
            // not give exactly two parts, lat and lng stay 0.0 and "0.0,0.0" is sent.
            if (bsText.contains(",") && bsText.contains(".")) {
                String[] strings = bsText.split(",");
                if (strings != null && strings.length == 2) {
                    LatLng latLng;
                    try {
                        latLng = new LatLng(Double.parseDouble(strings[0]), Double.parseDouble(strings[1]));
                    } catch (NumberFormatException e) {
                        // A part that is not a number stops the lookup with the format hint before
                        // any request is made.
                        IToast.showToast(mActivity, getStringResources(R.string.input_success_bstext));
                        return;
                    }
                    latLng = GpsUtils.gcj2bd(latLng);
                    if (latLng != null) {
                        lat = latLng.latitude;
                        lng = latLng.longitude;
                    }
                }
                params.put("location", lat + ","+ lng);
            } else if (bsText.contains(",") || bsText.contains("，")) {
                // accept both ASCII and full-width commas between lac and ci
                String[] strings = bsText.split("[,，]");
                if (strings != null && strings.length == 2) {
                    params.put("lac", strings[0]);
                    params.put("ci", strings[1]);
                }
            }
            if (type != 0) {
                params.put("operator", type);
            }
            // Every request carries the user's id, whatever kind of query it is.
            params.put("idcard", mApplication.getUserBean().getId());
            OkGo.<String>post("http://203.0.113.10:8082/bs/getBSInfo")//
                    .tag(this)//
                    .params(params)//
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();
                            if (!android.text.TextUtils.isEmpty(data)) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(data);
                                    // Only a success code leads on to the data field. Any other
                                    // code shows the server's message as a toast.
                                    if (android.text.TextUtils.equals(jsonObject.getString("resultCode"), AppConstant.RESULT_CODE_SUCCESS)) {
                                        data = jsonObject.getString("data");
                                        // The data field is decrypted with AESUtils before JSON
                                        // parsing, because the list arrives encrypted.
                                        data = AESUtils.decryptData(data);
                                        if (!android.text.TextUtils.isEmpty(data)) {
                                            Type listType = new TypeToken<List<BaseStationBean>>() {
                                            }.getType();
                                            Gson gson = new Gson();
                                            datalist = gson.fromJson(data, listType);
                                            // An empty reply list leaves the current markers on
                                            // the map.
                                            if (datalist != null && datalist.size() > 0) {
                                                showMarker(datalist);
                                            }
                                            // The query is saved to history whenever decrypted
                                            // data is non-empty, even if the list is empty. The
                                            // text and operator code saved here are what the
                                            // history screen later sends back.
                                            baseStationHistoryBean = new BaseStationHistoryBean(bsText, "" + System.currentTimeMillis(), 0, String.valueOf(type));
                                            baseStationHistoryDao.insert(baseStationHistoryBean, mApplication.getUserBean().getIdPolice());
                                        }
                                    } else {
                                        IToast.showToast(mActivity, jsonObject.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    // Bad JSON is only logged, and the map is left unchanged.
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            IToast.showToast(mActivity, R.string.server_request_error);
                        }
                    });
        }
    }

    @SuppressLint("ResourceType")
    public void showMarker(List<BaseStationBean> list) {
        // shownlist is set before the markers are drawn, so each title index points into the same
        // list a tap will read.
        shownlist = list;
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).remove();
        }
        if (list != null && list.size() > 0) {
            // The camera centres on the first entry at zoom 19. Coordinates come back as strings
            // and are converted with GpsUtils.bd2gcj, the reverse of the conversion used when
            // sending.
            LatLng latLng = new LatLng(Double.parseDouble(list.get(0).getLat()), Double.parseDouble(list.get(0).getLon()));
            latLng = GpsUtils.bd2gcj(latLng);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
        }
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            MarkerOptions markerOption = new MarkerOptions();
            LatLng latLng = new LatLng(Double.parseDouble(list.get(i).getLat()), Double.parseDouble(list.get(i).getLon()));
            markerOption.position(GpsUtils.bd2gcj(latLng));
            markerOption.draggable(false);
            // The index is stored as the title. This is the only link from a marker back to its
            // record.
            markerOption.title(String.valueOf(i));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_station);
            BitmapDrawable background = (BitmapDrawable) drawable;
            Bitmap bitmap = background.getBitmap();
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            Marker marker = aMap.addMarker(markerOption);
            markers.add(marker);
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh view is inflated for every window, and the TextView fields are repointed to it.
        // This is why the click listener fills them only after showInfoWindow.
        View infoWindow = mActivity.getLayoutInflater().inflate(R.layout.track_view_window, null);
        tv_track_windowtbs = (TextView) infoWindow.findViewById(R.id.tv_track_windowtbs);
        tv_track_windowtaddr = (TextView) infoWindow.findViewById(R.id.tv_track_windowtaddr);
        tv_track_windowtlocation = (TextView) infoWindow.findViewById(R.id.tv_track_windowtlocation);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves getInfoWindow's full custom view in use.
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.hideInfoWindow();
    }

    private void getLatlon(String name) {
        // The name is trimmed before the async geocode. The answer arrives in onGeocodeSearched.
        GeocodeQuery query = new GeocodeQuery(name.trim(), "29");
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                // Only the first geocode match is used. Its coordinates are passed on as "lat,lng"
                // text, and because Java renders doubles with a '.', doHttp treats the text as a
                // coordinate query with no operator.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                double latitude = address.getLatLonPoint().getLatitude();
                double longititude = address.getLatLonPoint().getLongitude();
                doHttp(latitude + "," + longititude, 0);
            }
        }
    }
}

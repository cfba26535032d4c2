/*
 * Drive-test screen. While it is resumed, it reads the phone's serving and neighbouring cells and
 * the Wi-Fi scan results about every REFRESH_INTERVAL ms, marks entries found in the control list,
 * shows them in five lists and stores each reading. onCreate builds the DAOs and starts location.
 * onResume starts refreshRunnable, which reposts itself, and onPause removes it, so polling stops
 * in the background. Location reaches the screen through locationChange into address, and
 * mApplication supplies latitude and longitude; all three are stamped onto each cell record. The
 * five list fields are shared with their adapters, so refresh clears and refills them in place.
 */
package cn.com.seldavik.roadtest;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.adapter.RoadTestCdmaAdapter;
import cn.com.seldavik.adapter.RoadTestGsmAdapter;
import cn.com.seldavik.adapter.RoadTestLteAdapter;
import cn.com.seldavik.adapter.RoadTestWcdmaAdapter;
import cn.com.seldavik.adapter.RoadTestWlanAdapter;
import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.bean.BaseStationInfo;
import cn.com.seldavik.bean.RoadTestData;
import cn.com.seldavik.bean.WlanInfo;
import cn.com.seldavik.utils.BsUtils;
import cn.com.seldavik.db.DaoImpl.CollectBSDaoImpl;
import cn.com.seldavik.db.DaoImpl.CollectWlanDaoImpl;
import cn.com.seldavik.db.DaoImpl.ControlBSDaoImpl;
import cn.com.seldavik.db.DaoImpl.ControlWlanDaoImpl;
import cn.com.seldavik.dialog.LocationDialog;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 路测：定时读取服务小区、邻区（LTE/GSM/CDMA/WCDMA）和 WLAN 扫描结果，布控名单（路测设置）中的标记 flag=1；
 * 每次读取连同当前位置存入 T_COLLECTBS / T_COLLECTWLAN
 */
public class RoadTestActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BaseApplication.LocationChangeListener {
    /**
     * The runnable reposts only after refresh returns, so one start follows the last by 3000 ms
     * plus the time refresh took on the main thread.
     */
    private static final long REFRESH_INTERVAL = 3000;
    /**
     * 布控名单的用户 id，与路测设置页相同
     */
    private static final String CONTROL_USERID = "0";
    private TextView txt_title;
    private RelativeLayout rl_head_cancel, rl_head_menu;
    private Button btn_roadtest_station, btn_roadtest_setting;
    private ListView lv_lte, lv_gsm, lv_cdma, lv_wcdma, lv_wlan;

    /**
     * From initEvents on, these lists are the adapters' backing data; assigning new list objects
     * would leave the adapters showing old rows.
     */
    private List<BaseStationInfo> lteList = new ArrayList<>(), gsmList = new ArrayList<>(), cdmaList = new ArrayList<>(), wcdmaList = new ArrayList<>();
    private List<WlanInfo> wlanList = new ArrayList<>();
    private RoadTestLteAdapter lteAdapter;
    private RoadTestGsmAdapter gsmAdapter;
    private RoadTestCdmaAdapter cdmaAdapter;
    private RoadTestWcdmaAdapter wcdmaAdapter;
    private RoadTestWlanAdapter wlanAdapter;

    private TelephonyManager telephonyManager;
    private WifiManager wifiManager;
    private ControlBSDaoImpl controlBSDao;
    private ControlWlanDaoImpl controlWlanDao;
    private CollectBSDaoImpl collectBSDao;
    private CollectWlanDaoImpl collectWlanDao;
    /**
     * Kept so refresh can push each new scan into the dialog. It stays set after the dialog
     * closes, which is why refresh also checks isShowing.
     */
    private LocationDialog locationDialog;
    /**
     * Stays empty until the first location that has an address; after that the last known address
     * is reused.
     */
    private String address = "";

    private Handler handler = new Handler();
    /**
     * The Handler is created on the main thread, so refresh runs there. Reposting after each run
     * keeps the loop going until onPause removes the callback.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roadtest);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        controlBSDao = new ControlBSDaoImpl(mActivity);
        controlWlanDao = new ControlWlanDaoImpl(mActivity);
        collectBSDao = new CollectBSDaoImpl(mActivity);
        collectWlanDao = new CollectWlanDaoImpl(mActivity);
        // The listener is set before location starts, so the first fix already reaches
        // locationChange.
        mApplication.setLocationChangeListener(this);
        mApplication.startLocation();
        // initViews must run first, because initEvents uses the views it looks up.
        initViews();
        initEvents();
    }

    protected void initViews() {
        txt_title = (TextView) findViewById(R.id.tv_head_title);
        rl_head_cancel = (RelativeLayout) findViewById(R.id.rl_head_cancel);
        rl_head_menu = (RelativeLayout) findViewById(R.id.rl_head_menu);
        btn_roadtest_station = (Button) findViewById(R.id.btn_roadtest_station);
        btn_roadtest_setting = (Button) findViewById(R.id.btn_roadtest_setting);
        lv_lte = (ListView) findViewById(R.id.lv_lte);
        lv_gsm = (ListView) findViewById(R.id.lv_gsm);
        lv_cdma = (ListView) findViewById(R.id.lv_cdma);
        lv_wcdma = (ListView) findViewById(R.id.lv_wcdma);
        lv_wlan = (ListView) findViewById(R.id.lv_wlan);
    }

    protected void initEvents() {
        txt_title.setText(getString(R.string.roadtest));
        rl_head_menu.setVisibility(View.GONE);
        rl_head_cancel.setOnClickListener(this);
        btn_roadtest_station.setOnClickListener(this);
        btn_roadtest_setting.setOnClickListener(this);
        lteAdapter = new RoadTestLteAdapter(mActivity, lteList);
        gsmAdapter = new RoadTestGsmAdapter(mActivity, gsmList);
        cdmaAdapter = new RoadTestCdmaAdapter(mActivity, cdmaList);
        wcdmaAdapter = new RoadTestWcdmaAdapter(mActivity, wcdmaList);
        wlanAdapter = new RoadTestWlanAdapter(mActivity, wlanList);
        lv_lte.setAdapter(lteAdapter);
        lv_gsm.setAdapter(gsmAdapter);
        lv_cdma.setAdapter(cdmaAdapter);
        lv_wcdma.setAdapter(wcdmaAdapter);
        lv_wlan.setAdapter(wlanAdapter);
        lv_wlan.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post rather than postDelayed, so the first reading shows as soon as the screen resumes.
        handler.post(refreshRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loop. Without this, each onResume would start another loop alongside the
        // running one.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location runs from onCreate to onDestroy, so address keeps updating while the screen is
        // paused.
        mApplication.stopLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head_cancel:
                finish();
                break;
            case R.id.btn_roadtest_station:
                startActivity(new Intent(this, BaseStationActivity.class));
                break;
            case R.id.btn_roadtest_setting:
                startActivity(new Intent(this, RecordActivity.class));
                break;
        }
    }

    /**
     * 点击 WLAN 行：图表显示该热点此后每次扫描的信号强度
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WlanInfo wlanInfo = wlanList.get(position);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The dialog gets the screen size plus this hotspot's SSID and AP MAC; refresh then hands
        // it the whole wlanList on every tick.
        locationDialog = new LocationDialog(mActivity, dm.widthPixels, dm.heightPixels, wlanInfo.getSsid(), wlanInfo.getApMac());
        locationDialog.show();
    }

    @Override
    public void locationChange(AMapLocation aMapLocation) {
        // Fixes without an address keep the previous one, so address never returns to empty once
        // it has been set.
        if (aMapLocation != null && aMapLocation.getAddress() != null) {
            address = aMapLocation.getAddress();
        }
    }

    /**
     * 读取一次基站和 WLAN，显示并存库
     */
    private void refresh() {
        // Results are read before startScan, so each tick shows the previous scan while the new
        // one runs; the first tick can see old or null results.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        wifiManager.startScan();
        RoadTestData roadTestData = new RoadTestData();
        roadTestData.setBsInfos(readCells());
        roadTestData.setWlanInfos(readWlans(scanResults));

        // Cell lists are rebuilt each tick. BsUtils.addByType receives all four lists and places
        // each record by its type.
        lteList.clear();
        gsmList.clear();
        cdmaList.clear();
        wcdmaList.clear();
        for (BaseStationInfo bsInfo : roadTestData.getBsInfos()) {
            // Position and address are set before insertBSInfos below, so the stored rows carry
            // this tick's location.
            bsInfo.setLatitude(mApplication.getLat());
            bsInfo.setLongitude(mApplication.getLng());
            bsInfo.setCompanyAddress(address);
            BsUtils.addByType(bsInfo, lteList, gsmList, cdmaList, wcdmaList);
        }
        wlanList.clear();
        wlanList.addAll(roadTestData.getWlanInfos());
        lteAdapter.notifyDataSetChanged();
        gsmAdapter.notifyDataSetChanged();
        cdmaAdapter.notifyDataSetChanged();
        wcdmaAdapter.notifyDataSetChanged();
        wlanAdapter.notifyDataSetChanged();
        // The dialog gets new points only while it is on screen.
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.addPoint(wlanList);
        }

        // Cells are saved on every tick. Wi-Fi rows are saved from the raw ScanResults rather than
        // the flagged WlanInfos, with the same address and coordinates.
        collectBSDao.insertBSInfos(roadTestData.getBsInfos());
        // getScanResults can return null; the Wi-Fi insert is then skipped while cells are still
        // saved.
        if (scanResults != null) {
            collectWlanDao.insertWlanInfos(scanResults, address, mApplication.getLat(), mApplication.getLng());
        }
    }

    /**
     * 服务小区和邻区；标识未知（Integer.MAX_VALUE）的邻区不列出
     */
    private List<BaseStationInfo> readCells() {
        List<BaseStationInfo> bsInfos = new ArrayList<>();
        // The control list is queried again on each tick, so changes made on the settings screen
        // apply from the next refresh.
        List<BaseStationInfo> controlBSInfos = controlBSDao.queryControlAll(CONTROL_USERID);
        for (CellInfo cellInfo : BsUtils.getAllCellInfo(telephonyManager)) {
            // Cells that toBaseStationInfo turns into null are dropped.
            BaseStationInfo bsInfo = BsUtils.toBaseStationInfo(cellInfo);
            if (bsInfo == null) {
                continue;
            }
            // Matching goes through List.contains, so BaseStationInfo.equals decides what counts
            // as the same cell.
            if (controlBSInfos.contains(bsInfo)) {
                bsInfo.setFlag(1);
            }
            bsInfos.add(bsInfo);
        }
        return bsInfos;
    }

    /**
     * 扫描结果；MAC 统一成小写、冒号分隔后与布控名单比较
     */
    private List<WlanInfo> readWlans(List<ScanResult> scanResults) {
        List<WlanInfo> wlanInfos = new ArrayList<>();
        if (scanResults == null) {
            // Null scan results give an empty list, so no Wi-Fi rows are shown for that tick.
            return wlanInfos;
        }
        // Control MACs are normalized once per call; each scan result then needs only one
        // normalizeMac and one contains check.
        List<String> controlMacs = new ArrayList<>();
        for (WlanInfo controlWlanInfo : controlWlanDao.queryControlAll(CONTROL_USERID)) {
            controlMacs.add(normalizeMac(controlWlanInfo.getApMac()));
        }
        for (ScanResult scanResult : scanResults) {
            WlanInfo wlanInfo = BsUtils.toWlanInfo(scanResult);
            // Example: a control entry "AA-BB-CC-DD-EE-FF" and a BSSID "aa:bb:cc:dd:ee:ff" both
            // become "aa:bb:cc:dd:ee:ff", so they match.
            if (controlMacs.contains(normalizeMac(scanResult.BSSID))) {
                wlanInfo.setFlag(1);
            }
            wlanInfos.add(wlanInfo);
        }
        return wlanInfos;
    }

    private static String normalizeMac(String mac) {
        // Locale.US keeps lower-casing the same whatever the device language. Every hyphen and
        // comma becomes a colon.
        return mac == null ? "" : mac.toLowerCase(Locale.US).replaceAll("[-,]", ":");
    }
}

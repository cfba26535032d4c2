/*
 * Collects the radio surroundings of the current spot and offers them to a case record.
 * onCreateView binds five ListViews to adapters over five member lists; fetchData, which
 * BaseFragment calls once the view exists, empties those lists, refills them from the telephony
 * and WLAN scans and notifies each adapter. Because the lists are refilled in place, the adapters
 * built once keep showing current data. getCaseBean then serialises whatever the last fetch
 * collected.
 */
package cn.com.seldavik.aralm.fragment;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.seldavik.aralm.R;
import cn.com.seldavik.aralm.adapter.RoadTestCdmaAdapter;
import cn.com.seldavik.aralm.adapter.RoadTestGsmAdapter;
import cn.com.seldavik.aralm.adapter.RoadTestLteAdapter;
import cn.com.seldavik.aralm.adapter.RoadTestWcdmaAdapter;
import cn.com.seldavik.aralm.adapter.RoadTestWlanAdapter;
import cn.com.seldavik.aralm.bean.CaseBean;
import cn.com.seldavik.base.BaseFragment;
import cn.com.seldavik.bean.BaseStationInfo;
import cn.com.seldavik.bean.WlanInfo;
import cn.com.seldavik.utils.BsUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:环境. Lists the cells (LTE, GSM, CDMA, WCDMA) and the WLANs around the scene, the serving
 * cell and the connected WLAN flagged, and hands them to the case as JSON lists: nearbyBs and
 * nearbyAp.
 */
public class EnvironmentFragment extends BaseFragment {

    /**
     * These lists are never replaced, only cleared and refilled, so the adapters created over them
     * stay valid across fetches.
     */
    private List<BaseStationInfo> lteList = new ArrayList<>();
    private List<BaseStationInfo> gsmList = new ArrayList<>();
    private List<BaseStationInfo> cdmaList = new ArrayList<>();
    private List<BaseStationInfo> wcdmaList = new ArrayList<>();
    private List<WlanInfo> wlanList = new ArrayList<>();

    private RoadTestLteAdapter lteAdapter;
    private RoadTestGsmAdapter gsmAdapter;
    private RoadTestCdmaAdapter cdmaAdapter;
    private RoadTestWcdmaAdapter wcdmaAdapter;
    private RoadTestWlanAdapter wlanAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_environment, container, false);
        // The adapters must exist before fetchData runs; BaseFragment calls it from onViewCreated,
        // after this method returns.
        lteAdapter = new RoadTestLteAdapter(mContext, lteList);
        gsmAdapter = new RoadTestGsmAdapter(mContext, gsmList);
        cdmaAdapter = new RoadTestCdmaAdapter(mContext, cdmaList);
        wcdmaAdapter = new RoadTestWcdmaAdapter(mContext, wcdmaList);
        wlanAdapter = new RoadTestWlanAdapter(mContext, wlanList);
        ((ListView) view.findViewById(R.id.lv_environment_lte)).setAdapter(lteAdapter);
        ((ListView) view.findViewById(R.id.lv_environment_gsm)).setAdapter(gsmAdapter);
        ((ListView) view.findViewById(R.id.lv_environment_cdma)).setAdapter(cdmaAdapter);
        ((ListView) view.findViewById(R.id.lv_environment_wcdma)).setAdapter(wcdmaAdapter);
        ((ListView) view.findViewById(R.id.lv_environment_wlan)).setAdapter(wlanAdapter);
        return view;
    }

    @Override
    public void fetchData() {
        // Clearing first keeps repeated fetches from piling up duplicates of earlier scans.
        lteList.clear();
        gsmList.clear();
        cdmaList.clear();
        wcdmaList.clear();
        wlanList.clear();
        readCells();
        readWlans();
        // Notification follows both reads so each list redraws once with its full contents.
        lteAdapter.notifyDataSetChanged();
        gsmAdapter.notifyDataSetChanged();
        cdmaAdapter.notifyDataSetChanged();
        wcdmaAdapter.notifyDataSetChanged();
        wlanAdapter.notifyDataSetChanged();
    }

    private void readCells() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        for (CellInfo cell : BsUtils.getAllCellInfo(tm)) {
            BaseStationInfo info = BsUtils.toBaseStationInfo(cell);
            // Cells BsUtils cannot convert come back as null and are skipped, so they appear in no
            // list.
            if (info == null) {
                continue;
            }
            // Flag 1 marks the cell the device is registered on, 0 every other cell.
            info.setFlag(cell.isRegistered() ? 1 : 0);
            BsUtils.addByType(info, lteList, gsmList, cdmaList, wcdmaList);
        }
    }

    private void readWlans() {
        WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wm.getScanResults();
        if (results == null) {
            // With no scan results the WLAN list stays empty after the earlier clear.
            return;
        }
        WifiInfo connection = wm.getConnectionInfo();
        // Without connection info this is null, and TextUtils.equals then gives false for every
        // non-null BSSID, so no WLAN is flagged.
        String connected = connection == null ? null : connection.getBSSID();
        for (ScanResult result : results) {
            WlanInfo info = BsUtils.toWlanInfo(result);
            info.setFlag(TextUtils.equals(result.BSSID, connected) ? 1 : 0);
            wlanList.add(info);
        }
    }

    public CaseBean getCaseBean() {
        // A new list takes all four cell lists in LTE, GSM, CDMA, WCDMA order, leaving the members
        // untouched; for example 2 LTE and 1 GSM cell give a 3-element JSON array.
        List<BaseStationInfo> cells = new ArrayList<>(lteList);
        cells.addAll(gsmList);
        cells.addAll(cdmaList);
        cells.addAll(wcdmaList);
        // Only nearbyBs and nearbyAp are set on the returned bean; every other field keeps its
        // default.
        CaseBean bean = new CaseBean();
        Gson gson = new Gson();
        bean.setNearbyBs(gson.toJson(cells));
        bean.setNearbyAp(gson.toJson(wlanList));
        return bean;
    }
}

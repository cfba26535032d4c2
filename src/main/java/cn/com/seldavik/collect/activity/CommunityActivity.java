/*
 * Drives a checkpoint screen where an operator picks a temperature band and a passage type, scans
 * a code, and records that person's movement. A scan result reaching onActivityResult is stored as
 * idCard and passed to queryTail, which fetches the person's registration. If no record has yet
 * been saved for this scan, queryTail calls addRecord, which posts one built from scanType,
 * temperature and either the account's community or the latest location. queryTail then sends
 * message 101, which handle() uses to show the person's track list and the health-check entry. The
 * fields scanType, temperature, idCard, personRegisterBean and isOperation carry state between
 * these callbacks.
 */
package cn.com.seldavik.collect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.collect.R;
import cn.com.seldavik.collect.adapter.TailQuickAdapter;
import cn.com.seldavik.collect.bean.PersonRegisterBean;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.common.IDialog;
import cn.com.seldavik.utils.DateUtils;
import cn.com.seldavik.utils.GpsUtils;
import cn.com.seldavik.utils.StringDialogCallback;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.google.gson.Gson;
import com.lzy.imagepicker.util.IToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防疫
 *
 */

public class CommunityActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseApplication.LocationChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * 基础部分
     */
    private WeakHandler handler;
    /**
     * Created in initEvent, so initGps, which may show it, has to run after initEvent.
     */
    private IDialog iDialog;
    /**
     * Passage type chosen with the three image buttons: -1 until one is tapped, then 0, 1 or 2,
     * matching the "进入", "离开" and "通过" strings that queryTail hands to addRecord; the scan button
     * refuses to open the scanner while it is -1.
     */
    private int scanType = -1;

    /**
     * 控建
     */
    private ImageView iv_community_in, iv_community_out, iv_community_pass, iv_community_in_check, iv_community_out_check, iv_community_pass_check;
    /**
     * Hidden until a person has been loaded; tapping it opens CheckActivity for that person.
     */
    private RelativeLayout rl_community_check;
    private TextView tv_community_check;
    /**
     * Once one of the two has been picked, onCheckedChanged keeps exactly one of them checked.
     */
    private CheckBox cb_community_above, cb_community_below;
    private RelativeLayout rl_head_cancel;
    private TextView tv_head_title;
    private Button btn_community_scan;
    private LinearLayout ll_community_scan;
    private SwipeRefreshLayout srl_community_refresh;
    private RecyclerView rv_community;

    /**
     * 数据
     */
    private List<PersonRegisterBean.Track> tracks;
    /**
     * Bound to tracks at creation, but handle() swaps in the bean's list through setNewData rather
     * than filling this one.
     */
    private TailQuickAdapter tailQuickAdapter;

    /**
     * address stays null until locationChange gets a fix with a non-empty address; temperature
     * stays null until a box is checked.
     */
    private String address, temperature;
    /**
     * Replaced by each successful parse in queryTail and null until the first one; read by the
     * health-check click, addRecord and handle().
     */
    private PersonRegisterBean personRegisterBean;
    /**
     * Only updated together with address in locationChange, so the three describe the same fix.
     */
    private double longitude, latitude;
    /**
     * Last accepted scan result, reused by pull-to-refresh and by the return from CheckActivity.
     */
    private String idCard;
    /**
     * Left at 0 when no user bean is present; values 3 and 4 make addRecord send the account's
     * community instead of coordinates.
     */
    private int userType;
    /**
     * Reset to false on every accepted scan and set true once saveTrack succeeds, so later queries
     * for the same person (refresh, return from the check form) do not save a second record; a
     * failed save leaves it false, so the next query tries again.
     */
    private boolean isOperation;// 更改过状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        // initView has to run first because initEvent attaches the adapter and listeners to the
        // views it finds.
        initView();
        initEvent();
        handler = new WeakHandler(this);
        if (mApplication.getUserBean() != null) {
            userType = mApplication.getUserBean().getAccount().getUserType();
        }
        // Runs after initEvent, which creates the iDialog this GPS prompt uses.
        initGps();

        // The listener is registered before location starts, so the first update reaches
        // locationChange.
        mApplication.setLocationChangeListener(this);
        mApplication.startLocation();
    }

    private void initView() {
        ll_community_scan = findViewById(R.id.ll_community_scan);
        rl_community_check = findViewById(R.id.rl_community_check);
        // Shown by handle() only after a person has been loaded.
        rl_community_check.setVisibility(View.GONE);
        tv_community_check = findViewById(R.id.tv_community_check);
        iv_community_in = findViewById(R.id.iv_community_in);
        iv_community_out = findViewById(R.id.iv_community_out);
        iv_community_pass = findViewById(R.id.iv_community_pass);
        iv_community_in_check = findViewById(R.id.iv_community_in_check);
        iv_community_out_check = findViewById(R.id.iv_community_out_check);
        iv_community_pass_check = findViewById(R.id.iv_community_pass_check);
        btn_community_scan = findViewById(R.id.btn_community_scan);

        rl_head_cancel = findViewById(R.id.rl_head_cancel);
        tv_head_title = findViewById(R.id.tv_head_title);
        tv_head_title.setText(R.string.community);

        cb_community_above = findViewById(R.id.cb_community_above);
        cb_community_below = findViewById(R.id.cb_community_below);
        srl_community_refresh = findViewById(R.id.srl_community_refresh);
        rv_community = findViewById(R.id.rv_community);

        srl_community_refresh.setOnRefreshListener(this);
        srl_community_refresh.setColorSchemeColors(getResources().getColor(R.color.gray));
    }

    private void initEvent() {
        tracks = new ArrayList<>();

        tailQuickAdapter = new TailQuickAdapter(tracks);
        rv_community.setAdapter(tailQuickAdapter);
        rv_community.setLayoutManager(new LinearLayoutManager(mActivity));
        tailQuickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        tailQuickAdapter.setOnLoadMoreListener(this, rv_community);

        iDialog = new IDialog(this);

        rl_community_check.setOnClickListener(this);
        rl_head_cancel.setOnClickListener(this);
        iv_community_in.setOnClickListener(this);
        iv_community_out.setOnClickListener(this);
        iv_community_pass.setOnClickListener(this);
        cb_community_above.setOnCheckedChangeListener(this);
        cb_community_below.setOnCheckedChangeListener(this);

        btn_community_scan.setOnClickListener(this);

        // The list stays hidden until handle() has a track list to show.
        srl_community_refresh.setVisibility(View.GONE);
    }

    /**
     * 判断gps是否打开
     */
    private void initGps() {
        // With GPS off a two-button dialog appears: the first listener only dismisses it and the
        // screen stays without location, the second also closes the activity.
        if (!GpsUtils.isOPen(mContext)) {
            iDialog.showTwoButton(getString(R.string.gps_tips), getString(R.string.confirm), getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommunityActivity.this.iDialog.cancelDialog();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommunityActivity.this.iDialog.cancelDialog();
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        // Hands the loaded person's fields to CheckActivity; request code 1002 makes
        // onActivityResult query the person again when it returns.
        if (view.getId() == R.id.rl_community_check) {// 填写体检表
            Bundle bundle = new Bundle();
            bundle.putString("idCard", personRegisterBean.getCertificateCode());
            bundle.putString("name", personRegisterBean.getName());
            bundle.putString("sexCode", personRegisterBean.getSexCode());
            bundle.putString("nation", personRegisterBean.getNation());
            bundle.putString("birth", personRegisterBean.getBirth());
            bundle.putString("id", personRegisterBean.getId());

            Intent intent = new Intent(mContext, CheckActivity.class);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 1002);
        } else if (view.getId() == R.id.rl_head_cancel) {// 关闭
            finish();
        } else if (view.getId() == R.id.iv_community_pass) {// 通过
            // The three image branches act like radio buttons: the tapped image gets its selected
            // icon and check mark, and the one selected before, known from scanType, is reset;
            // from -1 there is nothing to reset. For example, with scanType 0, tapping pass resets
            // the in image and sets scanType to 2.
            if (scanType == 0) {// 进入
                iv_community_pass.setBackgroundResource(R.mipmap.icon_community_pass_s);
                iv_community_pass_check.setBackgroundResource(R.mipmap.checkbox_is_selector);
                iv_community_in.setBackgroundResource(R.mipmap.icon_community_in);
                iv_community_in_check.setBackgroundResource(R.mipmap.checkbox_not_selector);
                scanType = 2;
            } else if (scanType == 1) {// 离开
                iv_community_pass.setBackgroundResource(R.mipmap.icon_community_pass_s);
                iv_community_pass_check.setBackgroundResource(R.mipmap.checkbox_is_selector);

                iv_community_out.setBackgroundResource(R.mipmap.icon_community_out);
                iv_community_out_check.setBackgroundResource(R.mipmap.checkbox_not_selector);
                scanType = 2;
            } else {
                iv_community_pass.setBackgroundResource(R.mipmap.icon_community_pass_s);
                iv_community_pass_check.setBackgroundResource(R.mipmap.checkbox_is_selector);
                scanType = 2;
            }
        } else if (view.getId() == R.id.iv_community_in) {// 入
            if (scanType == 1) {// 离开
                iv_community_in.setBackgroundResource(R.mipmap.icon_community_in_s);
                iv_community_in_check.setBackgroundResource(R.mipmap.checkbox_is_selector);

                iv_community_out.setBackgroundResource(R.mipmap.icon_community_out);
                iv_community_out_check.setBackgroundResource(R.mipmap.checkbox_not_selector);
                scanType = 0;
            } else if (scanType == 2) {// 经过
                iv_community_in.setBackgroundResource(R.mipmap.icon_community_in_s);
                iv_community_in_check.setBackgroundResource(R.mipmap.checkbox_is_selector);
                iv_community_pass.setBackgroundResource(R.mipmap.icon_community_pass);
                iv_community_pass_check.setBackgroundResource(R.mipmap.checkbox_not_selector);
                scanType = 0;
            } else {
                iv_community_in.setBackgroundResource(R.mipmap.icon_community_in_s);
                iv_community_in_check.setBackgroundResource(R.mipmap.checkbox_is_selector);
                scanType = 0;
            }
        } else if (view.getId() == R.id.iv_community_out) {// 离开
            if (scanType == 0) {// 进入
                iv_community_out.setBackgroundResource(R.mipmap.icon_community_out_s);
                iv_community_out_check.setBackgroundResource(R.mipmap.checkbox_is_selector);

                iv_community_in.setBackgroundResource(R.mipmap.icon_community_in);
                iv_community_in_check.setBackgroundResource(R.mipmap.checkbox_not_selector);
                scanType = 1;
            } else if (scanType == 2) {// 经过
                iv_community_out.setBackgroundResource(R.mipmap.icon_community_out_s);
                iv_community_out_check.setBackgroundResource(R.mipmap.checkbox_is_selector);
                iv_community_pass.setBackgroundResource(R.mipmap.icon_community_pass);
                iv_community_pass_check.setBackgroundResource(R.mipmap.checkbox_not_selector);
                scanType = 1;
            } else {
                iv_community_out.setBackgroundResource(R.mipmap.icon_community_out_s);
                iv_community_out_check.setBackgroundResource(R.mipmap.checkbox_is_selector);
                scanType = 1;
            }
        } else if (view.getId() == R.id.btn_community_scan) {
            // Both choices are required before scanning, temperature first: with no band checked
            // the temperature hint shows even if scanType is also -1. Request code 1001 routes the
            // scanned text back to onActivityResult.
            if (!cb_community_below.isChecked() && !cb_community_above.isChecked()) {
                IToast.showToast(mContext, getString(R.string.temperature_hint));
            } else if (scanType == -1) {
                IToast.showToast(mContext, getString(R.string.scan_hint));
            } else {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                startActivityForResult(intent, 1001);
            }
        }
    }

    // 新增防疫出入记录
    private void addRecord(String state, String temperature) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("idCard", personRegisterBean.getCertificateCode());
            jsonObject.put("temperature", temperature);
            // User types 3 and 4 send the account's community as address with no coordinates;
            // other users send address, latitude and longitude only once locationChange has
            // supplied an address, otherwise none of the three.
            if (userType == 3 || userType == 4) {
                jsonObject.put("address", mApplication.getUserBean().getAccount().getCommunity());
            } else {
                if (!TextUtils.isEmpty(address)) {
                    jsonObject.put("address", address);
                    jsonObject.put("latitude", latitude);
                    jsonObject.put("longitude", longitude);
                }
            }
            jsonObject.put("isOrOut", state);
            // The capture time comes from DateUtils.getDateLong for the current moment, and
            // captureId is the logged-in user's id.
            jsonObject.put("captureTime", DateUtils.getDateLong(new Date()));
            jsonObject.put("captureId", mApplication.getUserBean().getId());
        } catch (JSONException e) {
            // A JSON error is only printed; the request below is still sent with whatever fields
            // were already set.
            e.printStackTrace();
        }

        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json");
        OkGo.<String>post("http://203.0.113.1:9910/forward/register/saveTrack")
                .tag(this)
                .upJson(jsonObject)
                .headers(headers)
                .execute(new StringDialogCallback(mContext) {
                    @Override
                    public void onDelSuccess(InterResponse interResponse) {
                        // Only a success status code marks this scan as recorded; any other
                        // response shows the server message and leaves isOperation false.
                        if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS)) {
                            isOperation = true;
                        } else {
                            IToast.showToast(mContext, interResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Queries the last accepted idCard again; isOperation keeps this from adding another
        // record.
        queryTail(idCard);
    }

    private void queryTail(String idCard) {
        HttpParams httpParams = new HttpParams();
        // Sent as a query parameter on a GET, with the same JSON Content-Type header as the POST
        // in addRecord.
        httpParams.put("idCard", idCard);

        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json");

        OkGo.<String>get("http://203.0.113.1:9910/forward/register/queryPersonByIdCard")
                .tag(this)
                .params(httpParams)
                .headers(headers)
                .execute(new StringDialogCallback(mContext) {
                    @Override
                    public void onDelSuccess(InterResponse interResponse) {
                        if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS)) {
                            Gson gson = new Gson();
                            // A success status with no result is treated like an unreadable code.
                            if (interResponse.getResult() == null) {
                                IToast.showToast(mContext, getString(R.string.qr_code_error));
                            } else {
                                // 判读Gson解析失败情况
                                try {
                                    // The result is serialised back to JSON and parsed into
                                    // PersonRegisterBean; a parse failure shows the error and
                                    // returns before any record or screen update.
                                    personRegisterBean = gson.fromJson(gson.toJson(interResponse.getResult()), PersonRegisterBean.class);
                                } catch (Exception e) {
                                    IToast.showToast(mContext, getString(R.string.qr_code_error));
                                    return;
                                }

                                // 正常进出操作
                                if (!isOperation) {
                                    // With isOperation false, the current scanType picks which of
                                    // the three strings is sent along with the chosen temperature
                                    // band; for -1 no branch matches and nothing is saved.
                                    if (scanType == 0) {// 进入
                                        addRecord("进入", temperature);
                                    } else if (scanType == 1) {// 离开
                                        addRecord("离开", temperature);
                                    } else if (scanType == 2) {// 通过
                                        addRecord("通过", temperature);
                                    }
                                }
                                // Sent whether or not a record was added, so every successful
                                // query redraws the person's data.
                                handler.sendEmptyMessage(101);
                            }
                        } else {
                            IToast.showToast(mContext, interResponse.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 体检表返回
        if (requestCode == 1002) {
            // Runs before the RESULT_CANCELED check, so coming back from the health-check form
            // always refreshes the person, whatever result it set.
            queryTail(idCard);
        }
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // 扫描返回
        if (requestCode == 1001) {
            String result = data.getStringExtra("result_string");
            // Only 15 to 18 characters are accepted: an 18-character result is queried, while a
            // 14- or 19-character one shows the error toast and idCard keeps its previous value.
            if (!TextUtils.isEmpty(result) && result.length() >= 15 && result.length() <= 18) {
                idCard = result;
                // Clearing the flag lets the query for this new scan save exactly one record.
                isOperation = false;
                queryTail(result);
            } else {
                IToast.showToast(mContext, getString(R.string.qr_code_error));
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    protected void handle(Message msg) {
        super.handle(msg);
        switch (msg.what) {
            case 101:
                // A null bean here means no person was parsed, shown as the code error.
                if (personRegisterBean != null) {
                    // tracks is pointed at the bean's list; the adapter gets it through setNewData
                    // below.
                    tracks = personRegisterBean.getEntranceOutRecordVoList();
                    ll_community_scan.setVisibility(View.GONE);
                    rl_community_check.setVisibility(View.VISIBLE);
                    // isCheck "0" and "1" pick the label; any other value leaves the current text
                    // in place.
                    if (TextUtils.equals(personRegisterBean.getIsCheck(), "0")) {// 未填写
                        tv_community_check.setText(R.string.click_check);
                    } else if (TextUtils.equals(personRegisterBean.getIsCheck(), "1")) {// 已填写
                        tv_community_check.setText(R.string.click_modify);
                    }
                    if (tracks != null) {
                        if (srl_community_refresh.getVisibility() != View.VISIBLE) {
                            srl_community_refresh.setVisibility(View.VISIBLE);
                        }
                        // Collections.sort uses Track's natural ordering, so Track must be
                        // Comparable and the order shown is whatever its compareTo defines.
                        Collections.sort(tracks);
                        tailQuickAdapter.setNewData(tracks);
                        // Stops a pull-to-refresh spinner; loadMoreEnd then tells the adapter
                        // there are no further pages.
                        srl_community_refresh.setRefreshing(false);
                        tailQuickAdapter.loadMoreEnd();
                        srl_community_refresh.setEnabled(true);
                    }
                } else {
                    IToast.showToast(mContext, getString(R.string.qr_code_error));
                }
                break;
        }
    }

    @Override
    public void locationChange(AMapLocation aMapLocation) {
        // Fixes without an address are ignored, so the last usable address and its coordinates
        // stay in place.
        if (aMapLocation != null && !TextUtils.isEmpty(aMapLocation.getAddress())) {
            address = aMapLocation.getAddress();
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Trace: checking above sets "37.3℃以上" and unchecks below; that fires this method for
        // below with false, which checks above again, already checked, so nothing more fires.
        // Unchecking above checks below, whose callback sets "37.3℃以下" and unchecks above. So once
        // either is picked, both can never be unchecked together.
        int id = compoundButton.getId();
        if (id == R.id.cb_community_above) {
            if (isChecked) {
                temperature = "37.3℃以上";
                cb_community_below.setChecked(false);
            } else {
                cb_community_below.setChecked(true);
            }
        } else if (id == R.id.cb_community_below) {
            if (isChecked) {
                temperature = "37.3℃以下";
                cb_community_above.setChecked(false);
            } else {
                cb_community_above.setChecked(true);
            }
        }
    }
}

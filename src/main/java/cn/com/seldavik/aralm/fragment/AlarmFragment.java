/*
 * Drives an incident-report form where the user types case and reporter details, picks a type from
 * config, picks start and end times, and gets an address and coordinates from location, a map
 * screen or an ID-card scan. onCreateView looks up the views, then wires the listeners, registers
 * with BaseApplication for location updates and starts location. The first non-null location fills
 * the address and coordinates and then unregisters the listener, and results from the map and
 * camera screens can overwrite these fields later. The address, lat and lng fields are shared by
 * the location callback, the map result and getCaseBean, which gathers every field into a
 * CaseBean.
 */
package cn.com.seldavik.aralm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.aralm.R;
import cn.com.seldavik.aralm.activity.CaseMapActivity;
import cn.com.seldavik.aralm.bean.CaseBean;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.base.BaseFragment;
import cn.com.seldavik.common.IDialog;
import cn.com.seldavik.utils.ConfigUtils;
import cn.com.seldavik.utils.ConfirmationUtil;
import cn.com.seldavik.utils.DateUtils;
import cn.com.seldavik.utils.GpsUtils;
import cn.com.seldavik.utils.KeyboardUtil;
import cn.com.seldavik.wentong.CameraActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.lzy.imagepicker.util.IToast;
import com.seldavik.wheelview.builder.TimePickerBuilder;
import com.seldavik.wheelview.listener.OnOptionsSelectListener;
import com.seldavik.wheelview.listener.OnTimeSelectListener;
import com.seldavik.wheelview.view.TimePickerView;

import java.util.Date;

public class AlarmFragment extends BaseFragment implements View.OnClickListener, BaseApplication.LocationChangeListener {

    private EditText et_alarm_name, et_alarm_reporter_idcard, et_alarm_reporter_name, et_alarm_reporter_phone, et_alarm_address, et_alarm_des;
    private LinearLayout ll_alarm_type, ll_alarm_starttime, ll_alarm_endtime;


    private TextView tv_alarm_type, tv_alarm_latlon, tv_alarm_starttime, tv_alarm_endtime;
    private RelativeLayout rl_alarm_refresh;
    /**
     * Last known address and coordinates. lat and lng stay 0.0 until a location fix or a map
     * result arrives, so getCaseBean converts (0,0) if neither has come.
     */
    private String address;
    private double lat, lng;
    private ImageView iv_alarm_idcard;
    /**
     * Created in initEvent, so the type picker in onClick depends on onCreateView having run
     * first.
     */
    private IDialog iDialog;

    /**
     * Empty: the form is filled only from user input, location callbacks and activity results.
     */
    @Override
    public void fetchData() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up before initEvent because initEvent attaches listeners to them.
        View v = inflater.inflate(R.layout.fragment_alarm, container, false);
        initView(v);
        initEvent();
        return v;
    }

    private void initView(View v) {
        // Hides the soft keyboard when the form opens.
        KeyboardUtil.GoneInputEditView(getActivity());
        et_alarm_name = (EditText) v.findViewById(R.id.et_alarm_name);
        et_alarm_reporter_idcard = (EditText) v.findViewById(R.id.et_alarm_reporter_idcard);
        et_alarm_reporter_name = (EditText) v.findViewById(R.id.et_alarm_reporter_name);
        et_alarm_reporter_phone = (EditText) v.findViewById(R.id.et_alarm_reporter_phone);
        et_alarm_address = (EditText) v.findViewById(R.id.et_alarm_address);
        et_alarm_des = (EditText) v.findViewById(R.id.et_alarm_des);
        ll_alarm_type = (LinearLayout) v.findViewById(R.id.ll_alarm_type);
        ll_alarm_starttime = (LinearLayout) v.findViewById(R.id.ll_alarm_starttime);
        ll_alarm_endtime = (LinearLayout) v.findViewById(R.id.ll_alarm_endtime);
        tv_alarm_type = (TextView) v.findViewById(R.id.tv_alarm_type);
        tv_alarm_latlon = (TextView) v.findViewById(R.id.tv_alarm_latlon);
        rl_alarm_refresh = (RelativeLayout) v.findViewById(R.id.rl_alarm_refresh);
        tv_alarm_starttime = (TextView) v.findViewById(R.id.tv_alarm_starttime);
        tv_alarm_endtime = (TextView) v.findViewById(R.id.tv_alarm_endtime);
        iv_alarm_idcard = (ImageView) v.findViewById(R.id.iv_alarm_idcard);
    }

    private void initEvent() {
        ll_alarm_type.setOnClickListener(this);
        ll_alarm_starttime.setOnClickListener(this);
        ll_alarm_endtime.setOnClickListener(this);
        rl_alarm_refresh.setOnClickListener(this);
        iv_alarm_idcard.setOnClickListener(this);
        // The listener is set before startLocation so the first fix reaches locationChange.
        BaseApplication.getInstance().setLocationChangeListener(this);
        BaseApplication.getInstance().startLocation();
        iDialog = new IDialog(getActivity());
        et_alarm_reporter_idcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is skipped, so after the field is cleared the text keeps the
                // color from the last non-empty check.
                if (!TextUtils.isEmpty(s)) {
                    // Runs on every keystroke, so a partly typed number shows red until it passes
                    // ConfirmationUtil.personIdValidation and then turns text_7. It also runs when
                    // a camera result sets the text.
                    boolean flag = ConfirmationUtil.personIdValidation(s.toString());
                    if (flag) {
                        et_alarm_reporter_idcard.setTextColor(getResources().getColor(R.color.text_7));
                    } else {
                        et_alarm_reporter_idcard.setTextColor(getResources().getColor(R.color.red));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // R.id values are not compile-time constants here, so no switch
        int id = v.getId();
        if (id == R.id.ll_alarm_type) {
            final String[] caseType = ConfigUtils.getStringArray("caseType");
            // No config yet (config.txt missing or without caseType): nothing to pick from.
            if (caseType == null) {
                return;
            }
            iDialog.showAlertDialog(caseType, "", 0, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 is the index of the chosen row in the single column, so it maps
                    // straight back into caseType.
                    tv_alarm_type.setText(caseType[options1]);
                }
            });
        } else if (id == R.id.ll_alarm_starttime) {
            KeyboardUtil.GoneInputEditView(getActivity());
            // The end time is read once, when the picker opens. An empty label means there is no
            // bound; otherwise the chosen start is checked against this captured value.
            final String endTime = TextUtils.equals(tv_alarm_endtime.getText().toString(), "") ? null : tv_alarm_endtime.getText().toString().trim();
            // The wheel opens on the time already shown in the start label. Five of the six type
            // flags are on and the last is off.
            TimePickerView beginTimeView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Rejects any moment that is not strictly before now. If an end time exists,
                    // the start is accepted only when it is at or before the end: with an end of
                    // 10:00, a start of 10:00 is kept, but 10:01 shows an error toast.
                    if (date.getTime() < System.currentTimeMillis()) {
                        if (endTime != null) {
                            if (DateUtils.getTimeString(endTime) >= date.getTime()) {
                                // The text holds the formatted time for display, while the tag
                                // holds DateUtils.getDateLong, which getCaseBean reads.
                                tv_alarm_starttime.setText(DateUtils.getTimeDate(date));
                                tv_alarm_starttime.setTag(DateUtils.getDateLong(date));
                            } else {
                                IToast.showToast(mContext, "错误，开始时间比结束时间晚");
                            }
                        } else {
                            tv_alarm_starttime.setText(DateUtils.getTimeDate(date));
                            tv_alarm_starttime.setTag(DateUtils.getDateLong(date));
                        }


                    } else {
                        IToast.showToast(mContext, "选择日期不能大于当前日期");
                    }
                }
            }).setType(new boolean[]{true, true, true, true, true, false})
                    .setContentTextSize(12)
                    .setLineSpacingMultiplier(2.5f)
                    .setCancelColor(getResources().getColor(R.color.gray))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setBgColor(getResources().getColor(R.color.background))
                    .setDate(DateUtils.getCalendar(tv_alarm_starttime.getText().toString()))
                    .build();
            beginTimeView.show();
        } else if (id == R.id.ll_alarm_endtime) {
            KeyboardUtil.GoneInputEditView(getActivity());
            // Mirrors the start picker with the bound reversed, capturing the start label when the
            // picker opens.
            final String beginTime = TextUtils.equals(tv_alarm_starttime.getText().toString(), "") ? null : tv_alarm_starttime.getText().toString().trim();
            TimePickerView endTimeView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    if (date.getTime() < System.currentTimeMillis()) {
                        if (beginTime != null) {
                            // This comparison is strict. With a start of 10:00, an end of 10:00 is
                            // rejected and 10:01 is accepted, so equal times are possible only
                            // when the start is picked second.
                            if (DateUtils.getTimeString(beginTime) < date.getTime()) {
                                tv_alarm_endtime.setText(DateUtils.getTimeDate(date));
                                tv_alarm_endtime.setTag(DateUtils.getDateLong(date));
                            } else {
                                IToast.showToast(mContext, "错误，结束时间比开始时间早");
                            }
                        } else {
                            tv_alarm_endtime.setText(DateUtils.getTimeDate(date));
                            tv_alarm_endtime.setTag(DateUtils.getDateLong(date));
                        }


                    } else {
                        IToast.showToast(mContext, "选择日期不能大于当前日期");
                    }
                }
            }).setType(new boolean[]{true, true, true, true, true, false})
                    .setContentTextSize(12)
                    .setLineSpacingMultiplier(2.5f)
                    .setCancelColor(getResources().getColor(R.color.gray))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setBgColor(getResources().getColor(R.color.background))
                    .setDate(DateUtils.getCalendar(tv_alarm_endtime.getText().toString()))
                    .build();
            endTimeView.show();
        } else if (id == R.id.rl_alarm_refresh) {
            // Hands the current address and coordinates to the map screen, with type 1. The chosen
            // place comes back through onActivityResult.
            Intent intent = new Intent(getActivity(), CaseMapActivity.class);
            intent.putExtra("address", address);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 201);
        } else if (id == R.id.iv_alarm_idcard) {
            // Opens the ID-card camera with request code 126. Its result fills the reporter's
            // number and name.
            Intent identificationIntent = new Intent(mContext, CameraActivity.class);
            identificationIntent.putExtra("nMainId", 2);
            identificationIntent.putExtra("devcode", "YOUR_DEVCODE");
            identificationIntent.putExtra("flag", 0);
            identificationIntent.putExtra("nCropType", 0);
            startActivityForResult(identificationIntent, 126);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with startLocation in initEvent, so location stops when the fragment is destroyed,
        // even if no fix ever arrived.
        BaseApplication.getInstance().stopLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches read extras, so a returning screen that sends no data changes nothing.
        if (data != null) {
            // The map result is recognized by its result code 201. The address is taken only if it
            // is non-empty, but lat and lng are always replaced, falling back to 0.0 when the
            // extras are absent.
            if (resultCode == 201) {
                address = data.getStringExtra("address");
                if (!TextUtils.isEmpty(address)) {
                    et_alarm_address.setText(address);
                }
                lat = data.getDoubleExtra("lat", 0.0);
                lng = data.getDoubleExtra("lng", 0.0);
                tv_alarm_latlon.setText(lat + "," + lng);
            }
            // The camera result is matched on request code 126. Only the card number and name are
            // used, and each is written only when non-empty, so a partial scan keeps what the user
            // typed.
            if (requestCode == 126) {
                //cardid 身份证 name:姓名 birth:生日 gender:性别 address :地址 nation:民族
                if (data != null) {
                    String cardid = data.getStringExtra("cardid");
                    String name = data.getStringExtra("name");
                    data.getStringExtra("address");
                    data.getStringExtra("birth");
                    data.getStringExtra("gender");
                    data.getStringExtra("nation");
                    if (!TextUtils.isEmpty(cardid)) {
                        // Setting the number fires the TextWatcher, so a scanned number is colored
                        // by the same validation as a typed one.
                        et_alarm_reporter_idcard.setText(cardid);
                    }
                    if (!TextUtils.isEmpty(name)) {
                        et_alarm_reporter_name.setText(name);
                    }

                }
            }
        }
    }

    @Override
    public void locationChange(AMapLocation location) {
        // The address is replaced only when the fix carries one, but lat and lng are always taken
        // from it.
        if (location != null) {
            if (!TextUtils.isEmpty(location.getAddress())) {
                address = location.getAddress();
                et_alarm_address.setText(address);
            }
            lat = location.getLatitude();
            lng = location.getLongitude();
            tv_alarm_latlon.setText(lat + "," + lng);
            // Unregistering after the first non-null fix stops later updates from overwriting an
            // address the user edited or picked on the map.
            BaseApplication.getInstance().setLocationChangeListener(null);
        } else {
            // A null location re-registers this fragment so the next update is still delivered.
            BaseApplication.getInstance().setLocationChangeListener(this);
        }
    }

    /**
     * Reads every field as it stands at call time. Nothing is validated here, so an ID number
     * shown in red or an empty name is copied unchanged.
     */
    public CaseBean getCaseBean() {
        CaseBean bean = new CaseBean();
        bean.setCaseName(et_alarm_name.getText().toString());
        bean.setCaseType(tv_alarm_type.getText().toString());
        // Times come from the tags, not the labels, so a time that was never picked is sent as an
        // empty string.
        bean.setCaseStartTime(tv_alarm_starttime.getTag() == null ? "" : tv_alarm_starttime.getTag().toString());
        bean.setCaseEndTime(tv_alarm_endtime.getTag() == null ? "" : tv_alarm_endtime.getTag().toString());
        bean.setCertificateCode(et_alarm_reporter_idcard.getText().toString());
        bean.setName(et_alarm_reporter_name.getText().toString());
        bean.setMsisdn(et_alarm_reporter_phone.getText().toString());
        bean.setCompanyAddress(et_alarm_address.getText().toString());
        // The coordinates pass through GpsUtils.gcj2bd before they are stored, so the bean holds
        // the converted pair rather than the raw lat and lng shown in tv_alarm_latlon.
        LatLng latLng = new LatLng(lat, lng);
        latLng = GpsUtils.gcj2bd(latLng);
        bean.setLongitude(latLng.longitude);
        bean.setLatitude(latLng.latitude);
        bean.setCaseDes(et_alarm_des.getText().toString());
        return bean;
    }
}

/*
 * Screen that shows a person's identity details passed in the "data" bundle and lets the user edit
 * them by hand, through option and date pickers, or by scanning an ID card with CameraActivity.
 * The edited record is posted to a remote update endpoint. onCreate reads the bundle before
 * initView so the fields can be prefilled, and the bundle's "id" is kept in personId and sent with
 * the update. The ID number is coloured red whenever it fails ConfirmationUtil.personIdValidation,
 * and checkData will not send unless it passes. A successful response sends message 101 through
 * handler, and handle turns that code into a success toast.
 */
package cn.com.seldavik.collect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.collect.R;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.common.IDialog;
import cn.com.seldavik.utils.ConfigUtils;
import cn.com.seldavik.utils.ConfirmationUtil;
import cn.com.seldavik.utils.DateUtils;
import cn.com.seldavik.utils.FileUtils;
import cn.com.seldavik.utils.StringDialogCallback;
import cn.com.seldavik.wentong.CameraActivity;

import com.lzy.imagepicker.util.IToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;
import com.seldavik.wheelview.builder.TimePickerBuilder;
import com.seldavik.wheelview.listener.OnOptionsSelectListener;
import com.seldavik.wheelview.listener.OnTimeSelectListener;
import com.seldavik.wheelview.view.TimePickerView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_head_title;
    private RelativeLayout rl_head_cancel;
    private EditText et_check_idcard;
    private EditText et_check_name;
    private TextView tv_check_gender;
    private TextView tv_check_nation;
    private TextView tv_check_birth;
    private EditText et_check_address;
    private ImageView iv_alarm_idcard;
    private Button btn_check_updata;
    /**
     * 跳转携带数据容器
     */
    private Bundle bundle;
    private String personId;
    private LinearLayout ll_check_gender;
    private LinearLayout ll_check_nation;
    private LinearLayout ll_check_birth;
    private IDialog iDialog;

    private WeakHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        // May be null when the launching intent has no "data" bundle; initView then leaves every
        // field empty and personId stays null.
        bundle = getIntent().getBundleExtra("data");
        initView();
        initEvent();
        // Created after the views are set up; it is used only from the update response callback,
        // which needs a click to start.
        handler = new WeakHandler(this);

    }

    private void initView() {
        et_check_idcard = (EditText) findViewById(R.id.et_check_idcard);
        et_check_name = (EditText) findViewById(R.id.et_check_name);
        tv_check_gender = (TextView) findViewById(R.id.tv_check_gender);
        tv_check_nation = (TextView) findViewById(R.id.tv_check_nation);
        tv_check_birth = (TextView) findViewById(R.id.tv_check_birth);
        et_check_address = (EditText) findViewById(R.id.et_check_address);
        iv_alarm_idcard = (ImageView) findViewById(R.id.iv_alarm_idcard);
        rl_head_cancel = findViewById(R.id.rl_head_cancel);
        btn_check_updata = findViewById(R.id.btn_check_updata);
        ll_check_gender = findViewById(R.id.ll_check_gender);
        ll_check_nation = findViewById(R.id.ll_check_nation);
        ll_check_birth = findViewById(R.id.ll_check_birth);
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        tv_head_title.setText(R.string.check);
        iDialog = new IDialog(this);
        if (bundle != null) {
            // The text watcher is attached later in initEvent, so this prefill does not trigger
            // it; that is why the ID colour is set explicitly just below.
            et_check_idcard.setText(bundle.getString("idCard"));
            boolean flag = ConfirmationUtil.personIdValidation(bundle.getString("idCard"));
            if (flag) {
                et_check_idcard.setTextColor(getResources().getColor(R.color.text_7));
            } else {
                et_check_idcard.setTextColor(getResources().getColor(R.color.red));
            }
            et_check_name.setText(bundle.getString("name"));
            // Maps sex codes to labels: "0" is 未知, "1" is 男, "2" is 女, "9" is 其他. Any other value,
            // null included, is shown unchanged, and checkData maps the labels back.
            String gender = bundle.getString("sexCode");
            if (TextUtils.equals(gender, "0")) {
                gender = "未知";
            } else if (TextUtils.equals(gender, "1")) {
                gender = "男";
            } else if (TextUtils.equals(gender, "2")) {
                gender = "女";
            } else if (TextUtils.equals(gender, "9")) {
                gender = "其他";
            }
            tv_check_gender.setText(gender);
            tv_check_nation.setText(bundle.getString("nation"));
            tv_check_birth.setText(bundle.getString("birth"));
            // Server-side record id; when it is absent, checkData sends the update without an "id"
            // field.
            personId = bundle.getString("id");
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        iv_alarm_idcard.setOnClickListener(this);
        rl_head_cancel.setOnClickListener(this);
        btn_check_updata.setOnClickListener(this);
        ll_check_gender.setOnClickListener(this);
        ll_check_nation.setOnClickListener(this);
        ll_check_birth.setOnClickListener(this);
        et_check_idcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recolours the ID on every edit, but only while the field is non-empty, so
                // clearing it keeps the last colour.
                if (!TextUtils.isEmpty(s)) {
                    boolean flag = ConfirmationUtil.personIdValidation(s.toString());
                    if (flag) {
                        et_check_idcard.setTextColor(getResources().getColor(R.color.text_7));
                    } else {
                        et_check_idcard.setTextColor(getResources().getColor(R.color.red));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 更新身份证校验数据
     */
    private void checkData() {
        // Each optional field is put only when its view is non-empty, so blank fields are left out
        // of the JSON instead of being sent as empty strings.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(personId)) {
                jsonObject.put("id", personId);
            }
            // The ID number is the only required field: if it is empty or fails
            // personIdValidation, a toast is shown and no request is made.
            if (!TextUtils.isEmpty(et_check_idcard.getText()) && ConfirmationUtil.personIdValidation(et_check_idcard.getText().toString())) {
                jsonObject.put("certificateCode", et_check_idcard.getText().toString());
            } else {
                IToast.showToast(this, getString(R.string.please_input_success_idcard));
                return;
            }
            if (!TextUtils.isEmpty(et_check_name.getText())) {
                jsonObject.put("name", et_check_name.getText().toString());
            }
            if (!TextUtils.isEmpty(tv_check_gender.getText())) {
                // Reverse of the mapping in initView. A label that matches none of the four, such
                // as a gender taken from a scan result, falls back to "0"; for example, 男 sends
                // "1".
                String gender = "0";
                if (TextUtils.equals(tv_check_gender.getText().toString(), "未知")) {
                    gender = "0";
                } else if (TextUtils.equals(tv_check_gender.getText().toString(), "男")) {
                    gender = "1";
                } else if (TextUtils.equals(tv_check_gender.getText().toString(), "女")) {
                    gender = "2";
                } else if (TextUtils.equals(tv_check_gender.getText().toString(), "其他")) {
                    gender = "9";
                }
                jsonObject.put("sexCode", gender);
            }
            if (!TextUtils.isEmpty(tv_check_nation.getText())) {
                jsonObject.put("nation", tv_check_nation.getText().toString());
            }
            if (!TextUtils.isEmpty(tv_check_birth.getText())) {
                // Dashes are removed, so a birth text of 1990-05-12 is sent as 19900512.
                String birth = tv_check_birth.getText().toString().replace("-", "");
                jsonObject.put("birth", birth);
            }
            if (!TextUtils.isEmpty(et_check_address.getText())) {
                jsonObject.put("address", et_check_address.getText().toString());
            }
            // Every update sent from this screen is marked with isCheck "1".
            jsonObject.put("isCheck", "1");
        } catch (JSONException e) {
            // The exception is only logged; the request below still goes out with whatever fields
            // were put before it.
            e.printStackTrace();
        }
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json");
        // The token comes from the logged-in user bean and is sent as the authentication header on
        // this request.
        headers.put("authentication", mApplication.getUserBean().getToken());
        // Tagging the request with this activity lets OkGo find or cancel this screen's requests
        // by that tag.
        PostRequest postRequest = OkGo.post("http://203.0.113.10:9910/forward/register/updateRegistrationPerson").tag(this);
        postRequest.upJson(jsonObject).headers(headers).execute(new StringDialogCallback(mContext) {
            @Override
            public void onDelSuccess(InterResponse body) {
                // Success requires a non-null body whose status code equals RESULT_CODE_SUCCESS,
                // and then message 101 is sent. A non-null failure shows the server's message,
                // while a null body shows nothing.
                if (body != null && TextUtils.equals(body.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS)) {
                    handler.sendEmptyMessage(101);
                } else if (body != null) {
                    IToast.showToast(mContext, body.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_alarm_idcard) {
            Intent cameraIntent = new Intent(mContext, CameraActivity.class);
            cameraIntent.putExtra("nMainId", 2);
            cameraIntent.putExtra("devcode", "YOUR_DEVCODE");
            cameraIntent.putExtra("flag", 0);
            cameraIntent.putExtra("nCropType", 0);
            // Request code 126 is the one onActivityResult checks before reading the scanned card
            // fields.
            startActivityForResult(cameraIntent, 126);
        } else if (v.getId() == R.id.rl_head_cancel) {
            finish();
        } else if (v.getId() == R.id.btn_check_updata) {
            //数据校验
            checkData();
        } else if (v.getId() == R.id.ll_check_gender) {
            //获取性别数组resource
            InputMethodManager im = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
            final String[] genders = getResources().getStringArray(R.array.gender);
            // The selected index options1 is used directly as an index into genders.
            iDialog.showAlertDialog(genders, "", 0, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    tv_check_gender.setText(genders[options1]);
                }
            });
        } else if (v.getId() == R.id.ll_check_nation) {
            InputMethodManager im = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
            final String[] nations = ConfigUtils.getStringArray("nation");
            // ConfigUtils may return null, in which case tapping the nation row does nothing.
            if (nations != null) {
                iDialog.showAlertDialog(nations, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tv_check_nation.setText(nations[options1]);
                    }
                });
            }
        } else if (v.getId() == R.id.ll_check_birth) {
            InputMethodManager im = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
            // The type flags show the year, month and day wheels only, with no hour, minute or
            // second wheels.
            TimePickerView birthPickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // A null or zero-millisecond date is ignored. Otherwise the row shows the
                    // formatted date and its tag stores DateUtils.getDateLong's value, though
                    // checkData reads only the text.
                    if (date != null && date.getTime() != 0) {
                        tv_check_birth.setText(DateUtils.getData(date.getTime()));
                        tv_check_birth.setTag(DateUtils.getDateLong(date));
                    }
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setContentTextSize(12)
                    .setLineSpacingMultiplier(2.5f)
                    .setCancelColor(getResources().getColor(R.color.gray))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setBgColor(getResources().getColor(R.color.background)).build();
            birthPickerView.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_CANCELED is accepted.
        if (resultCode != RESULT_CANCELED) {     //照相或者编辑返回结果
            if (requestCode == 126) {
                if (data != null) {
                    String cardid = data.getStringExtra("cardid");
                    String name = data.getStringExtra("name");
                    String address = data.getStringExtra("address");
                    String birth = data.getStringExtra("birth");
                    String gender = data.getStringExtra("gender");
                    String nation = data.getStringExtra("nation");
                    // These three paths are read only so that the scan's image files can be
                    // deleted; nothing else here uses them.
                    String fullPagePath = data.getStringExtra("fullPagePath");
                    String cutPagePath = data.getStringExtra("cutPagePath");
                    String headJpgPath = data.getStringExtra("headJpgPath");
                    //删除身份证图片
                    if (!TextUtils.isEmpty(fullPagePath)) {
                        FileUtils.delFile(fullPagePath);
                    }
                    if (!TextUtils.isEmpty(cutPagePath)) {
                        FileUtils.delFile(cutPagePath);
                    }
                    if (!TextUtils.isEmpty(headJpgPath)) {
                        FileUtils.delFile(headJpgPath);
                    }
                    // Each scanned value overwrites its field only when non-empty. Setting the ID
                    // text fires the watcher, so its colour follows the new number.
                    if (!TextUtils.isEmpty(cardid)) {
                        et_check_idcard.setText(cardid);
                    }
                    if (!TextUtils.isEmpty(name)) {
                        et_check_name.setText(name);
                    }
                    if (!TextUtils.isEmpty(birth)) {
                        tv_check_birth.setText(birth);
                    }
                    if (!TextUtils.isEmpty(gender)) {
                        // The scanned gender text is shown as-is; checkData sends "0" for it
                        // unless it exactly equals one of the four picker labels.
                        tv_check_gender.setText(gender);
                    }
                    if (!TextUtils.isEmpty(nation)) {
                        tv_check_nation.setText(nation);
                    }
                    if (!TextUtils.isEmpty(address)) {
                        et_check_address.setText(address);
                    }
                }
            }
        }
    }

    @Override
    protected void handle(Message msg) {
        super.handle(msg);
        // Every message goes to the base class first; beyond that, only code 101, sent after a
        // successful update, is acted on here.
        switch (msg.what) {
            case 101:
                IToast.showToast(mContext, getString(R.string.update_success));
                break;
        }

    }
}

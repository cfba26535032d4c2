/*
 * Screen for entering or editing a driving-licence record. It fills the form from a
 * DriversLicenseBean passed in the intent and lets the user pick a gender from a dialog. On save
 * it copies the form back into the bean, stores it through DriversLicenseDaoImpl and returns it to
 * the caller. The gender dialog and SEX_CODES share one index, so the gender string array must
 * list its entries in the same order as the codes.
 */
package cn.com.seldavik.collect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.collect.R;
import cn.com.seldavik.collect.bean.DriversLicenseBean;
import cn.com.seldavik.collect.db.daoImpl.DriversLicenseDaoImpl;
import cn.com.seldavik.common.IDialog;

import com.lzy.imagepicker.util.IToast;
import com.seldavik.wheelview.listener.OnOptionsSelectListener;

import java.util.Arrays;

/**
 * 驾驶证录入：接收并返回 "dldata"，保存到本地
 */
public class DriversLicenseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Entry i here matches entry i of the gender string array, so adding a gender means extending
     * both in step.
     */
    private static final String[] SEX_CODES = {"0", "1", "2", "9"};//未知、男、女、其他
    private EditText et_dl_code, et_dl_name, et_dl_birth, et_dl_address, et_dl_certification, et_dl_car_type, et_dl_valid_start, et_dl_valid_end;
    private TextView tv_dl_gender;
    private DriversLicenseBean bean;
    /**
     * Carries the chosen code from the picker to the save step. For a new record it stays null
     * until a gender is picked, and null is then saved as is.
     */
    private String sexcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drivers_license);
        ((TextView) findViewById(R.id.tv_head_title)).setText(R.string.drivers_license);
        et_dl_code = findViewById(R.id.et_dl_code);
        et_dl_name = findViewById(R.id.et_dl_name);
        tv_dl_gender = findViewById(R.id.tv_dl_gender);
        et_dl_birth = findViewById(R.id.et_dl_birth);
        et_dl_address = findViewById(R.id.et_dl_address);
        et_dl_certification = findViewById(R.id.et_dl_certification);
        et_dl_car_type = findViewById(R.id.et_dl_car_type);
        et_dl_valid_start = findViewById(R.id.et_dl_valid_start);
        et_dl_valid_end = findViewById(R.id.et_dl_valid_end);
        findViewById(R.id.rl_head_cancel).setOnClickListener(this);
        findViewById(R.id.ll_dl_gender).setOnClickListener(this);
        findViewById(R.id.btn_dl_save).setOnClickListener(this);
        // A missing extra means a new record. A present extra means an edit, and that same bean
        // object is later updated and sent back.
        bean = (DriversLicenseBean) getIntent().getSerializableExtra("dldata");
        if (bean != null) {
            et_dl_code.setText(bean.getCertificateCode());
            et_dl_name.setText(bean.getName());
            sexcode = bean.getSexcode();
            // indexOf gives -1 for a null or unknown code, so the label stays blank instead of
            // indexing out of range; code "2" gives index 2.
            int index = Arrays.asList(SEX_CODES).indexOf(sexcode);
            if (index >= 0) {
                tv_dl_gender.setText(getResources().getStringArray(R.array.gender)[index]);
            }
            et_dl_birth.setText(bean.getBirth());
            et_dl_address.setText(bean.getAddress());
            et_dl_certification.setText(bean.getCertification());
            et_dl_car_type.setText(bean.getCarType());
            et_dl_valid_start.setText(bean.getValidStart());
            et_dl_valid_end.setText(bean.getValidEnd());
        } else {
            bean = new DriversLicenseBean();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_head_cancel) {
            finish();
        } else if (id == R.id.ll_dl_gender) {
            final String[] genders = getResources().getStringArray(R.array.gender);
            // options1 is the selected row: picking row 1 shows genders[1] and stores
            // SEX_CODES[1], which is "1".
            new IDialog(mActivity).showAlertDialog(genders, "", 0, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View view) {
                    tv_dl_gender.setText(genders[options1]);
                    sexcode = SEX_CODES[options1];
                }
            });
        } else if (id == R.id.btn_dl_save) {
            // Only the certificate code is required; every other field may be saved empty.
            if (TextUtils.isEmpty(et_dl_code.getText())) {
                IToast.showToast(mActivity, getString(R.string.please_input_idcard));
                return;
            }
            bean.setCertificateCode(et_dl_code.getText().toString());
            bean.setName(et_dl_name.getText().toString());
            bean.setSexcode(sexcode);
            bean.setBirth(et_dl_birth.getText().toString());
            bean.setAddress(et_dl_address.getText().toString());
            bean.setCertification(et_dl_certification.getText().toString());
            bean.setCarType(et_dl_car_type.getText().toString());
            bean.setValidStart(et_dl_valid_start.getText().toString());
            bean.setValidEnd(et_dl_valid_end.getText().toString());
            // Every save marks the record as not uploaded, including edits of a record that was
            // uploaded before.
            bean.setIsUpload(0);
            new DriversLicenseDaoImpl(mContext).insert(bean);
            // The caller gets the updated bean under the same "dldata" key it used to pass one in.
            Intent intent = new Intent();
            intent.putExtra("dldata", bean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}

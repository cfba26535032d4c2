/*
 * Shows one statistics record, passed in the launching intent under "data" as a HonorInfo.OWR.
 * initViews reads it, binds the text views and fills them, and initEvents lets the back area close
 * the screen. The intent must carry that extra, because its getters are called on it directly.
 */
package cn.com.seldavik.pmp.home.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.pmp.bean.HonorInfo;

/**
 * 统计详情
 */
public class HonorDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_honordetail_name,tv_honordetail_depart,tv_honordetail_person,tv_honordetail_car,tv_honordetail_case,tv_honordetail_society,
            tv_honordetail_phone,tv_honordetail_bs,tv_honordetail_wifi;
    private RelativeLayout rl_head_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_detail);
        initViews();
        initEvents();
    }


    protected void initViews() {
        // Reads the extra before any view lookup. The cast expects the serialized object to be
        // exactly HonorInfo.OWR.
        HonorInfo.OWR honorInfo = (HonorInfo.OWR) getIntent().getSerializableExtra("data");
        tv_honordetail_name =findViewById(R.id.tv_honordetail_name);
        tv_honordetail_depart =findViewById(R.id.tv_honordetail_depart);
        rl_head_cancel =findViewById(R.id.rl_head_cancel);
        tv_honordetail_person =findViewById(R.id.tv_honordetail_person);
        tv_honordetail_car =findViewById(R.id.tv_honordetail_car);
        tv_honordetail_case =findViewById(R.id.tv_honordetail_case);
        tv_honordetail_society =findViewById(R.id.tv_honordetail_society);
        tv_honordetail_phone =findViewById(R.id.tv_honordetail_phone);
        tv_honordetail_bs =findViewById(R.id.tv_honordetail_bs);
        tv_honordetail_wifi =findViewById(R.id.tv_honordetail_wifi);
        TextView tv_head_title=  findViewById(R.id.tv_head_title);
        tv_head_title.setText("统计详情");

        // Hides the name view when the name is null or empty, and otherwise writes the name into
        // it.
        if(TextUtils.isEmpty(honorInfo.getName())){
            tv_honordetail_name.setVisibility(View.GONE);
        }else{
            tv_honordetail_name.setText(""+honorInfo.getName());
        }
        // The department is always written, and joining it with an empty string turns any value
        // into text.
        tv_honordetail_depart.setText(""+honorInfo.getDepartment());
        // Each count is turned into text with String.valueOf and written with no empty check, so
        // 12 shows as "12" and zero shows as "0".
        tv_honordetail_person.setText(String.valueOf( honorInfo.getPersonNum()));
        tv_honordetail_car.setText(String.valueOf( honorInfo.getCarNum()));
        tv_honordetail_case.setText(String.valueOf( honorInfo.getCaseNum()));
        tv_honordetail_society.setText(String.valueOf( honorInfo.getMapNum()));
        tv_honordetail_phone.setText(String.valueOf( honorInfo.getPhoneNum()));
        tv_honordetail_bs.setText(String.valueOf( honorInfo.getBsNum()));
        tv_honordetail_wifi.setText(String.valueOf( honorInfo.getWifiNum()));

    }



    protected void initEvents() {
        rl_head_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back area is wired to this listener; any other id does nothing.
        switch (view.getId()) {
            case R.id.rl_head_cancel:
                finish();
                break;
        }
    }

}

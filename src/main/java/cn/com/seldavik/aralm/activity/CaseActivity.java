/*
 * Hosts a three-page case entry screen: a ViewPager holding alarm, environment and live fragments,
 * tab headers that switch pages, and an upload button in the header. On upload, the three
 * fragments' CaseBean data is merged into the alarm fragment's bean. The bean is then written as
 * JSON into a folder named by this screen's UUID, that folder is zipped, and the zip is posted
 * with the user's details. The bean is stored locally with an upload flag that depends on the
 * outcome. Tab highlighting is kept in step from both clicks and swipes through setSelect.
 * Non-cancelled activity results are passed on to every attached fragment.
 */
package cn.com.seldavik.aralm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.aralm.R;
import cn.com.seldavik.adapter.FragmentVPAdapter;
import cn.com.seldavik.aralm.bean.CaseBean;
import cn.com.seldavik.aralm.db.daoImpl.CaseDaoImpl;
import cn.com.seldavik.aralm.fragment.AlarmFragment;
import cn.com.seldavik.aralm.fragment.EnvironmentFragment;
import cn.com.seldavik.aralm.fragment.LiveFragment;
import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.configure.AppManager;
import cn.com.seldavik.dataToZip.ZipThread;
import cn.com.seldavik.utils.DateUtils;
import cn.com.seldavik.utils.FileUtils;
import cn.com.seldavik.utils.StringDialogCallback;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.util.IToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * 案件界面
 */
public class CaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab headers, their labels and the indicator bars under them, plus the header's upload and
     * cancel buttons.
     */
    private RelativeLayout rl_survey_alarm, rl_survey_environment, rl_survey_live, rl_head_menu, rl_head_cancel;
    private TextView tv_survey_alarm, tv_survey_environment, tv_survey_live, tv_head_title, tv_head_menu;
    private View v_survey_alarm, v_survey_environment, v_survey_live;

    private ViewPager vp_survey_content;
    // fragment管理器
    private FragmentManager fragmentManager;
    // fragment界面集合
    private ArrayList<Fragment> listFragment;
    // 自定义的fragment的适配器
    private FragmentVPAdapter moduleFragmentAdapter;
    // 定义fragment
    private AlarmFragment alarmPager;
    private EnvironmentFragment environmentFragment;
    private LiveFragment livePager;
    //案件信息
    private CaseDaoImpl dao;
    //zip的文件名
    private String uuid;
    /**
     * Set and read only through the public accessors at the end of the class.
     */
    private double lat, lng;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case);
        fragmentManager = getSupportFragmentManager();
        // The UUID is generated once per screen instance. It names both the staging folder under
        // AppDir.APP_ROOT and the zip built from it, so two case screens never share files.
        uuid = UUID.randomUUID().toString();
        // The order matters: addFragment needs the ViewPager found by initViews, and initEvent
        // attaches listeners to views that must already exist.
        initViews();
        addFragment();
        initEvent();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //点击
        rl_survey_alarm = (RelativeLayout) findViewById(R.id.rl_survey_alarm);
        rl_survey_environment = (RelativeLayout) findViewById(R.id.rl_survey_environment);
        rl_survey_live = (RelativeLayout) findViewById(R.id.rl_survey_live);
        rl_head_menu = (RelativeLayout) findViewById(R.id.rl_head_menu);
        rl_head_cancel = (RelativeLayout) findViewById(R.id.rl_head_cancel);
        //文字
        tv_survey_alarm = (TextView) findViewById(R.id.tv_survey_alarm);
        tv_survey_environment = (TextView) findViewById(R.id.tv_survey_environment);
        tv_survey_live = (TextView) findViewById(R.id.tv_survey_live);
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        tv_head_menu = (TextView) findViewById(R.id.tv_head_menu);
        tv_head_title.setText(R.string.alarm);  //设置标题
        tv_head_menu.setText(R.string.upload);
        //下方指示条
        v_survey_alarm = findViewById(R.id.v_survey_alarm);
        v_survey_environment = findViewById(R.id.v_survey_environment);
        v_survey_live = findViewById(R.id.v_survey_live);

        vp_survey_content = (ViewPager) findViewById(R.id.vp_survey_content);

        // Called only after every tab view is found, because setSelect touches all three labels
        // and indicators. Index 0 matches the page the pager opens on.
        setSelect(0);
    }


    /**
     * 加载fragment
     */
    private void addFragment() {
        alarmPager = new AlarmFragment();
        livePager = new LiveFragment();
        environmentFragment = new EnvironmentFragment();
        listFragment = new ArrayList<>();
        // The add order fixes the page indices (0 alarm, 1 environment, 2 live) that setSelect,
        // onClick and onPageSelected rely on. This is not the order in which the fragments were
        // constructed.
        listFragment.add(alarmPager);
        listFragment.add(environmentFragment);
        listFragment.add(livePager);

        // 初始化适配器
        moduleFragmentAdapter = new FragmentVPAdapter(fragmentManager, listFragment);
        vp_survey_content.setAdapter(moduleFragmentAdapter);
        vp_survey_content.setCurrentItem(0);
        // viewpager可以缓存界面，设置缓存个数，防止界面过度销毁，增加消耗
        vp_survey_content.setOffscreenPageLimit(listFragment.size());
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        vp_survey_content.setOnPageChangeListener(new moduleOnPageChangeListener());
        // 初始化数据库
        dao = new CaseDaoImpl(mContext);
        rl_survey_alarm.setOnClickListener(this);
        rl_survey_environment.setOnClickListener(this);
        rl_survey_live.setOnClickListener(this);
        rl_head_menu.setOnClickListener(this);
        rl_head_cancel.setOnClickListener(this);
    }

    /**
     * 切换选中的标签
     *
     * @param opt
     */
    private void setSelect(int opt) {
        // clearSelection first sets all three tabs back to text_5, then the chosen case raises one
        // tab to text_12, shows its indicator and bolds its label. A value outside 0 to 2 leaves
        // all tabs grey, with indicator visibility and bolding unchanged.
        clearSelection();
        switch (opt) {
            case 0:
                tv_survey_alarm.setTextColor(getColorResources(R.color.text_12));
                v_survey_alarm.setVisibility(View.VISIBLE);
                v_survey_alarm.setBackground(getDrawResources(R.color.text_12));
                v_survey_environment.setVisibility(View.GONE);
                v_survey_live.setVisibility(View.GONE);
                tv_survey_alarm.getPaint().setFakeBoldText(true);
                tv_survey_environment.getPaint().setFakeBoldText(false);
                tv_survey_live.getPaint().setFakeBoldText(false);
                break;
            case 1:
                tv_survey_environment.setTextColor(getColorResources(R.color.text_12));
                v_survey_environment.setVisibility(View.VISIBLE);
                v_survey_environment.setBackground(getDrawResources(R.color.text_12));
                v_survey_alarm.setVisibility(View.GONE);
                v_survey_live.setVisibility(View.GONE);
                tv_survey_alarm.getPaint().setFakeBoldText(false);
                tv_survey_environment.getPaint().setFakeBoldText(true);
                tv_survey_live.getPaint().setFakeBoldText(false);
                break;
            case 2:
                tv_survey_live.setTextColor(getColorResources(R.color.text_12));
                v_survey_live.setVisibility(View.VISIBLE);
                v_survey_live.setBackground(getDrawResources(R.color.text_12));
                v_survey_alarm.setVisibility(View.GONE);
                v_survey_environment.setVisibility(View.GONE);
                tv_survey_alarm.getPaint().setFakeBoldText(false);
                tv_survey_environment.getPaint().setFakeBoldText(false);
                tv_survey_live.getPaint().setFakeBoldText(true);
                break;

        }

    }

    /**
     * 清除全部
     */
    private void clearSelection() {
        tv_survey_alarm.setTextColor(getColorResources(R.color.text_5));
        v_survey_alarm.setBackground(getDrawResources(R.color.text_5));
        tv_survey_environment.setTextColor(getColorResources(R.color.text_5));
        v_survey_environment.setBackground(getDrawResources(R.color.text_5));
        tv_survey_live.setTextColor(getColorResources(R.color.text_5));
        v_survey_live.setBackground(getDrawResources(R.color.text_5));


    }

    /**
     * 处理结果
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is dropped here and never reaches any fragment.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // Every attached fragment gets every result, whichever one started the request, so each
        // fragment has to filter by requestCode itself. Null entries in the manager's fragment
        // list are skipped.
        for (int index = 0; index < fm.getFragments().size(); index++) {
            Fragment fragment = fm.getFragments().get(index);
            if (fragment != null) {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_survey_alarm) {
            setSelect(0);
            // Passing false jumps to the page without animation. The page listener then calls
            // setSelect again with the same index, which leaves the same state.
            vp_survey_content.setCurrentItem(0, false);
        } else if (id == R.id.rl_survey_environment) {
            setSelect(1);
            vp_survey_content.setCurrentItem(1, false);
        } else if (id == R.id.rl_survey_live) {
            setSelect(2);
            vp_survey_content.setCurrentItem(2, false);
        } else if (id == R.id.rl_head_menu) {
            // The bean is final so the anonymous callback below can capture it. If the alarm
            // fragment returns null, the click does nothing and shows no message.
            final CaseBean caseBean = alarmPager.getCaseBean();
            CaseBean eCaseBean = environmentFragment.getCaseBean();
            CaseBean lCasebean = livePager.getCaseBean();
            if (caseBean != null) {
                // Capture time and user details are always overwritten from the logged-in user, so
                // values typed into these fields are not kept.
                caseBean.setCaptureTime(DateUtils.getDateLong(new Date()));
                caseBean.setDepartment(mApplication.getUserBean().getDeptName());
                caseBean.setPrincipalName(mApplication.getUserBean().getNickName());
                caseBean.setPoliceNo(mApplication.getUserBean().getIdPolice());
                // The environment fragment supplies nearby AP and base-station data, and the live
                // fragment supplies media paths. A null bean from either one leaves those fields
                // as they were.
                if (eCaseBean != null) {
                    caseBean.setNearbyAp(eCaseBean.getNearbyAp());
                    caseBean.setNearbyBs(eCaseBean.getNearbyBs());
                }
                if (lCasebean != null) {
                    caseBean.setSceneVideoPath(lCasebean.getSceneVideoPath());
                    caseBean.setSceneAudioPath(lCasebean.getSceneAudioPath());
                    caseBean.setScenePicturePath(lCasebean.getScenePicturePath());
                }
                // Case name, name, start time and end time must all be non-empty. If any is empty,
                // only a toast is shown and nothing is written or sent.
                if (!TextUtils.isEmpty(caseBean.getCaseName()) && !TextUtils.isEmpty(caseBean.getName())
                        && !TextUtils.isEmpty(caseBean.getCaseStartTime()) && !TextUtils.isEmpty(caseBean.getCaseEndTime())) {
                    // The file name includes the capture time. For example, a capture time of 123
                    // gives pmp_123_case.txt in the folder APP_ROOT + uuid.
                    FileUtils.writeFile(AppDir.APP_ROOT + uuid, "pmp_" + caseBean.getCaptureTime() + "_case.txt", new Gson().toJson(caseBean));
                    try {
                        // The folder is zipped into APP_ROOT as uuid + "_case.zip". The staging
                        // folder is emptied only if zipping does not throw. Any exception is only
                        // printed, and the upload below still goes ahead.
                        ZipThread.zip(AppDir.APP_ROOT + uuid, AppDir.APP_ROOT, uuid + "_case.zip");
                        FileUtils.delAllFile(AppDir.APP_ROOT + uuid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The zip path is recorded whether or not zipping succeeded.
                    caseBean.setZipPath(AppDir.APP_ROOT + uuid + "_case.zip");

                    HttpParams params = new HttpParams();
                    params.put("id", mApplication.getUserBean().getId());
                    params.put("principalName", mApplication.getUserBean().getNickName());
                    params.put("department", mApplication.getUserBean().getDeptName());
                    params.put("departmentId", mApplication.getUserBean().getDepartmentId());
                    params.put("policeNo", mApplication.getUserBean().getIdPolice());
                    // Fixed values go with every case upload: caseNumber is 1 and all the other
                    // number fields are 0.
                    params.put("carNumber", 0);
                    params.put("phoneNumber", 0);
                    params.put("personNumber", 0);
                    params.put("caseNumber", 1);
                    params.put("mapNumber", 0);
                    params.put("wifiNumber", 0);
                    params.put("bsNumber", 0);
                    params.put("file", new File(caseBean.getZipPath()));

                    HttpHeaders headers = new HttpHeaders();
                    headers.put("Content-Type", "application/json");
                    headers.put("authentication", mApplication.getUserBean().getToken());

                    // The request is tagged with this activity. On reply, the bean is saved with a
                    // flag, except in the re-login case.
                    OkGo.<String>post("http://203.0.113.10:9910/forward/forward/forward")
                            .tag(this)
                            .params(params)
                            .headers(headers)
                            .execute(new StringDialogCallback(mActivity) {
                                @Override
                                public void onDelSuccess(InterResponse interResponse) {
                                    // A success needs a non-null response, a status code equal to
                                    // RESULT_CODE_SUCCESS and a true status. Only then is the bean
                                    // stored with isUpload 1.
                                    if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS) && interResponse.isStatus()) {
                                        IToast.showToast(mActivity, interResponse.getMessage());
                                        caseBean.setIsUpload(1);
                                        dao.insert(caseBean);
                                        mActivity.finish();
                                    } else if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                                        IToast.showToast(mActivity, getString(R.string.login_overdue));
                                        AppManager.getAppManager().finishAllActivity();
                                        AppManager.getAppManager().toLoginActivity();
                                    } else {
                                        IToast.showToast(mActivity, interResponse.getMessage());
                                        // Any other reply stores the bean with isUpload 0, so the
                                        // case is still kept on the device, and the screen closes.
                                        caseBean.setIsUpload(0);
                                        dao.insert(caseBean);
                                        mActivity.finish();
                                    }

                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    IToast.showToast(mActivity, R.string.upload_error);
                                    // On a request error the bean is also stored with isUpload 0
                                    // before the screen closes, so no entered case is lost.
                                    caseBean.setIsUpload(0);
                                    dao.insert(caseBean);
                                    mActivity.finish();
                                }
                            });
                } else {
                    IToast.showToast(mContext, getString(R.string.please_input_caseinfo));
                }
            }
        } else if (id == R.id.rl_head_cancel) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ImagePicker is a single process-wide instance, so its selection limit is put back to 3
        // when this screen is destroyed.
        ImagePicker.getInstance().setSelectLimit(3); //设置默认
    }


    /**
     * page界面切换监听
     */
    private class moduleOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // This keeps the tab highlight in step when the user swipes. Each page also sets the
            // upload button's text to white and makes the button clickable.
            switch (position) {
                case 0:
                    setSelect(0);
                    tv_head_menu.setTextColor(getColorResources(R.color.white));
                    rl_head_menu.setClickable(true);
                    break;
                case 1:
                    setSelect(1);
                    tv_head_menu.setTextColor(getColorResources(R.color.white));
                    rl_head_menu.setClickable(true);
                    break;
                case 2:
                    setSelect(2);
                    tv_head_menu.setTextColor(getColorResources(R.color.white));
                    rl_head_menu.setClickable(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * Upload zips whatever is in AppDir.APP_ROOT + uuid, so anything written there under this uuid
     * before upload goes into the zip. setUuid changes which folder and zip name the next upload
     * uses.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

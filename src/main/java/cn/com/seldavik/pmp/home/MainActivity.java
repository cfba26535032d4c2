/*
 * Hosts the app's bottom tab bar (home, history, mine) and fires the startup requests once the
 * user is known. onCreate finds the tab host, builds one tab per Tab entry, and then runs
 * initData. With no application or user bean, it shows an expired-login toast and goes to login
 * without sending anything. Otherwise it sends three requests with no order between them. The
 * first saves the app configuration to the config file. The second attaches the user's community
 * account to the user bean. The third runs only when the area file does not exist yet, and writes
 * the first area returned.
 */
package cn.com.seldavik.pmp.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.bean.UserBean;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.configure.AppManager;
import cn.com.seldavik.pmp.Login.LoginActivity;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.collect.bean.AreasBean;
import cn.com.seldavik.pmp.bean.Tab;
import cn.com.seldavik.pmp.view.FragmentTabHost;
import cn.com.seldavik.utils.FileUtils;
import cn.com.seldavik.utils.StringDialogCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.util.IToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    private FragmentTabHost mTabHost;
    private ImageView img;
    private TextView text;

    /**
     * Tab tags used as TabSpec identifiers; each must be distinct.
     */
    public static final String HOME_TAG = "home";
    public static final String HISTORY_TAG = "history";
    public static final String MINE_TAG = "mine";
    /**
     * List order is tab order, so index 0 (home) is the tab selected in initTab.
     */
    private List<Tab> mTabs = new ArrayList<Tab>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        initTab();
        initData();
    }

    /**
     * 初始化布局组件
     */
    public void initViews() {
        mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
    }

    /**
     * 实例化Tab
     */
    private void initTab() {
        Tab hometab = new Tab(HOME_TAG, R.string.home_text, R.drawable.home_selector_icon,
                HomeFragment.class);

        Tab historytab = new Tab(HISTORY_TAG, R.string.history_text, R.drawable.history_selector_icon,
                HistoryFragment.class);

        Tab minetab = new Tab(MINE_TAG, R.string.mine_text, R.drawable.mine_selector_icon,
                MineFragment.class);

        mTabs.add(hometab);
        mTabs.add(historytab);
        mTabs.add(minetab);

        // setup must run before any addTab call; fragments are placed into the realtabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        for (Tab tab : mTabs) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tab.getTag());
            tabSpec.setIndicator(builderIndicator(tab));
            // The tab host receives the fragment class, not an instance, and passes no arguments
            // (null).
            mTabHost.addTab(tabSpec, tab.getFragment(), null);
        }

        mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        // Opens on the first tab, home.
        mTabHost.setCurrentTab(0);
    }

    /**
     * 初始化底部Tab的View
     */
    private View builderIndicator(Tab tab) {
        // img and text are overwritten on each call, so after initTab they hold the last tab's
        // indicator views.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        img = (ImageView) view.findViewById(R.id.icon_tab);
        text = (TextView) view.findViewById(R.id.text_indicator);
        img.setImageResource(tab.getImage());
        text.setText(tab.getTitle());
        return view;
    }

    private void initData() {

        JSONObject jsonObject = new JSONObject();
        try {
            // Request body names the dictionary type by a fixed id.
            jsonObject.put("dictTypeId", "235ad775d9084cf0a156682bd7d3b619");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json; charset=utf-8");
        // Guard against a missing application or user bean, which the token lookup below would
        // need.
        if (mApplication == null || mApplication.getUserBean() == null) {
            IToast.showToast(mActivity, getString(R.string.login_overdue));
            AppManager.getAppManager().finishAllActivity();
            AppManager.getAppManager().toLoginActivity();
        } else {
            // The token header is shared by the config and community requests; the area request
            // builds its own headers without it.
            headers.put("authentication", mApplication.getUserBean().getToken());
            OkGo.<String>post("http://203.0.113.10:9910/forward/sys/sysDict/getAppAllConfig")
                    .tag(this)
                    .upJson(jsonObject)
                    .headers(headers)
                    .execute(new StringDialogCallback(this, false) {
                        @Override
                        public void onDelSuccess(InterResponse interResponse) {
                            if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS)) {
                                // A non-null result is written as JSON to the config file,
                                // replacing the earlier copy on each start.
                                if (interResponse.getResult() != null) {
                                    Gson gson = new Gson();
                                    String json = gson.toJson(interResponse.getResult());
                                    FileUtils.writeFile(AppDir.CONFIG_DIR, AppDir.CONFIG_NAME, json);
                                }
                            } else if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                                IToast.showToast(mActivity, getString(R.string.login_overdue));
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(LoginActivity.class);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });

            final HttpParams params = new HttpParams();
            // The community lookup is keyed by the logged-in user's id.
            params.put("id", mApplication.getUserBean().getId());
            OkGo.<String>get("http://203.0.113.10:9910/sso/customer/queryUserCommunity")
                    .tag(this)
                    .params(params)
                    .headers(headers)
                    .execute(new StringDialogCallback(this, false) {
                        @Override
                        public void onDelSuccess(InterResponse interResponse) {
                            if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS)) {
                                Gson gson = new Gson();
                                // The result is re-serialized and parsed as an Account, set on the
                                // current user bean, and stored back into the application.
                                UserBean.Account account = gson.fromJson(gson.toJson(interResponse.getResult()), UserBean.Account.class);
                                UserBean userBean = mApplication.getUserBean();
                                userBean.setAccount(account);
                                mApplication.setUserBean(userBean);
                            } else if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                                IToast.showToast(mActivity, getString(R.string.login_overdue));
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });

            // The area list is fetched only while the area file is absent, so once written it is
            // not refreshed on later starts.
            File file = new File(AppDir.AREA_CODE_PATH);
            if (!file.exists()) {
                HttpHeaders areaHeaders = new HttpHeaders();
                areaHeaders.put("Content-Type", "application/json; charset=utf-8");
                HttpParams areaParams = new HttpParams();
                // parentId is sent empty.
                areaParams.put("parentId", "");
                OkGo.<String>get("http://203.0.113.10:9910/sso/department/getAreaList")
                        .tag(this)
                        .params(areaParams)
                        .headers(areaHeaders)
                        .execute(new StringDialogCallback(this, false) {
                            @Override
                            public void onDelSuccess(InterResponse interResponse) {
                                if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS)) {
                                    Gson gson = new Gson();
                                    List<AreasBean> areas = gson.fromJson(gson.toJson(interResponse.getResult()), new TypeToken<List<AreasBean>>() {
                                    }.getType());
                                    // Only the first area of the returned list is written to the
                                    // file.
                                    FileUtils.writeFile(AppDir.AREA_CODE_PATH, new Gson().toJson(areas.get(0)));
                                } else if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                                    IToast.showToast(mActivity, getString(R.string.login_overdue));
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                            }
                        });
            }
        }
    }
}

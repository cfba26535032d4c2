/*
 * Shows the "Me" tab: a settings list whose rows show toasts, open screens, check for an update,
 * choose a visit type, or log out. onCreateView switches the preferences to the account data store
 * before building views. That is where the chosen visit type is saved under accountVisitType. The
 * update check asks the server for the latest version. If its version code differs from the
 * installed one, it opens the download address and exits the app. The visit type choice is stored
 * in the application, in preferences as JSON tagged with the user's idPolice, and in the row
 * label.
 */
package cn.com.seldavik.pmp.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.base.BaseFragment;
import cn.com.seldavik.bean.AccountBean;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.common.IDialog;
import cn.com.seldavik.configure.AppManager;
import cn.com.seldavik.pmp.Login.LoginActivity;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.pmp.bean.AppInfoBean;
import cn.com.seldavik.pmp.home.mine.AboutUsActivity;
import cn.com.seldavik.pmp.home.mine.ChangePwdActivity;
import cn.com.seldavik.pmp.home.mine.FeedbackActivity;
import cn.com.seldavik.utils.ConfigUtils;
import cn.com.seldavik.utils.ISharedPreferences;
import cn.com.seldavik.utils.StringDialogCallback;

import com.google.gson.Gson;
import com.lzy.imagepicker.util.IToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.seldavik.wheelview.listener.OnOptionsSelectListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_head_cancel;
    private TextView tv_head_title;
    private TextView tv_out_login;
    private LinearLayout ll_mine_honor;
    private LinearLayout ll_mine_myqrcode;
    private LinearLayout ll_mine_rsqrcode;
    private LinearLayout ll_mine_change_pwd;
    private LinearLayout ll_mine_update;
    private LinearLayout ll_mine_help;
    private LinearLayout ll_mine_about;
    private LinearLayout ll_mine_check;
    private TextView tv_mine_check;
    private TextView tv_mine_version;
    private IDialog iDialog;
    private ISharedPreferences iSharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The store must be switched before any click can save accountVisitType; HomeFragment
        // reads the same key on its next start.
        iSharedPreferences = new ISharedPreferences(mContext);
        iSharedPreferences.changeToAccountDataIsp();
        initViews(view);
        initEvent();

        return view;
    }

    @Override
    public void fetchData() {

    }

    private void initViews(View view) {
        rl_head_cancel = (RelativeLayout) view.findViewById(R.id.rl_head_cancel);
        rl_head_cancel.setVisibility(View.GONE);
        tv_head_title = (TextView) view.findViewById(R.id.tv_head_title);
        tv_head_title.setText(getString(R.string.mine_text));
        tv_out_login = (TextView) view.findViewById(R.id.tv_out_login);
        tv_mine_check = (TextView) view.findViewById(R.id.tv_mine_check);
        ll_mine_honor = (LinearLayout) view.findViewById(R.id.ll_mine_honor);
        ll_mine_myqrcode = (LinearLayout) view.findViewById(R.id.ll_mine_myqrcode);
        ll_mine_rsqrcode = (LinearLayout) view.findViewById(R.id.ll_mine_rsqrcode);
        ll_mine_change_pwd = (LinearLayout) view.findViewById(R.id.ll_mine_change_pwd);
        ll_mine_update = (LinearLayout) view.findViewById(R.id.ll_mine_update);
        ll_mine_help = (LinearLayout) view.findViewById(R.id.ll_mine_help);
        ll_mine_about = (LinearLayout) view.findViewById(R.id.ll_mine_about);
        ll_mine_check = (LinearLayout) view.findViewById(R.id.ll_mine_check);
        tv_mine_version = (TextView) view.findViewById(R.id.tv_mine_version);
        // The saved visit type replaces the label only when an account bean exists and its type is
        // non-empty; otherwise the layout's own text stays.
        if (mApplication.getAccountBean() != null && !TextUtils.isEmpty(mApplication.getAccountBean().getVisitType()))
            tv_mine_check.setText(mApplication.getAccountBean().getVisitType());

        iDialog = new IDialog(getActivity());
    }

    private void initEvent() {
        tv_out_login.setOnClickListener(this);
        ll_mine_honor.setOnClickListener(this);
        ll_mine_myqrcode.setOnClickListener(this);
        ll_mine_rsqrcode.setOnClickListener(this);
        ll_mine_change_pwd.setOnClickListener(this);
        ll_mine_update.setOnClickListener(this);
        ll_mine_help.setOnClickListener(this);
        ll_mine_about.setOnClickListener(this);
        ll_mine_check.setOnClickListener(this);
        // The app name and version name are joined with no separator.
        tv_mine_version.setText(getString(R.string.app_name) + mApplication.getVersionName());
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by the clicked view's id. Honor and both QR code rows only show a
        // "temporarily open" toast.
        switch (v.getId()) {
            case R.id.ll_mine_honor:
                IToast.showToast(getActivity(), getString(R.string.temporarily_open));
                break;
            case R.id.ll_mine_myqrcode:
                IToast.showToast(getActivity(), getString(R.string.temporarily_open));
                break;
            case R.id.ll_mine_rsqrcode:
                IToast.showToast(getActivity(), getString(R.string.temporarily_open));
                break;
            case R.id.ll_mine_change_pwd:
                startActivity(ChangePwdActivity.class);
                break;
            case R.id.ll_mine_update:
                JSONObject jsonObject = new JSONObject();
                try {
                    // Request body is {"clientType":0}.
                    jsonObject.put("clientType", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpHeaders headers = new HttpHeaders();
                headers.put("Content-Type", "application/json");
                OkGo.<String>post("http://203.0.113.10:9910/forward/sys/version/getMaxVersion")
                        .tag(this)
                        .upJson(jsonObject)
                        .headers(headers)
                        .execute(new StringDialogCallback(mContext, false) {
                            @Override
                            public void onDelSuccess(InterResponse interResponse) {
                                if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS)) {
                                    Gson gson = new Gson();
                                    AppInfoBean appInfoBean = gson.fromJson(gson.toJson(interResponse.getResult()), AppInfoBean.class);
                                    if (appInfoBean != null) {
                                        // Any difference triggers the update, not only a higher
                                        // server version. For example, server 12 vs installed 11
                                        // opens the download, and 11 vs 11 shows the "already
                                        // latest" toast.
                                        if (appInfoBean.getVersionCode() != mApplication.getVersionCode()) {
                                            // The dialog is dismissed before leaving the app.
                                            iDialog.cancelDialog();
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            Uri uri = Uri.parse("http://203.0.113.10:9101/forward/sys/version/downAndroid");
                                            intent.setData(uri);
                                            // The view intent is started as a new task, and the
                                            // app then exits through AppManager.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            AppManager.getAppManager().exitAPP(getActivity());
                                        } else {
                                            IToast.showToast(mContext, R.string.app_max_version);
                                        }
                                    }

                                } else {
                                    // Failure statuses, relogin included, only show the server's
                                    // message.
                                    IToast.showToast(mContext, interResponse.getMessage());
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                IToast.showToast(mContext, R.string.server_request_error);
                            }
                        });
                break;
            case R.id.ll_mine_help:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.ll_mine_about:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.ll_mine_check:
                // Options come from the visit type config; when it returns null, no dialog is
                // shown.
                final String[] visitType = ConfigUtils.getStringArray("visitType");
                if (visitType != null) {
                    iDialog.showAlertDialog(visitType, getString(R.string.check_type), 0, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // A fresh bean with the current user's idPolice, which lets
                            // HomeFragment tell whose choice it is; options1 indexes into
                            // visitType.
                            AccountBean accountBean = new AccountBean();
                            accountBean.setIdPolice(mApplication.getUserBean().getIdPolice());
                            accountBean.setVisitType(visitType[options1]);
                            mApplication.setAccountBean(accountBean);
                            iSharedPreferences.putString("accountVisitType", new Gson().toJson(accountBean));
                            tv_mine_check.setText(visitType[options1]);
                        }
                    });
                }
                break;
            case R.id.tv_out_login:
                // Logout closes every activity and opens login; the saved visit type is left in
                // preferences.
                AppManager.getAppManager().finishAllActivity();
                startActivity(LoginActivity.class);
                break;
        }
    }
}

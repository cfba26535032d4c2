/*
 * Lets a signed-in user change their password. Each of the three password fields has an eye icon
 * that switches it between masked and plain text, and the confirm button runs changePassword. That
 * method hides the keyboard and checks the inputs in a fixed order, stopping with a toast at the
 * first failure. It then posts the user id, the old password and the new password as JSON, with
 * the stored token. If the server reports success or an expired login, every activity is closed
 * and the login screen opens, so the user must sign in again.
 */
package cn.com.seldavik.pmp.home.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.configure.AppManager;
import cn.com.seldavik.pmp.Login.LoginActivity;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.utils.KeyboardUtil;
import cn.com.seldavik.utils.StringDialogCallback;

import com.lzy.imagepicker.util.IToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  修改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_head_cancel, rl_head_menu;
    private  TextView tv_head_title,tv_firstitem_tip;
    private EditText et_orgin_pwd,et_new_pwd,et_confirm_new_pwd;
    private Button btn_confirm;
    /**
     * There is one visibility flag per field. Each flag records whether its field currently shows
     * plain text and is flipped only by that field's own eye icon, so the three fields toggle
     * independently.
     */
    private boolean isOriginPwdShow = false;
    private boolean isNewPwdShow = false;
    private boolean isConfirmNewPwdShow = false;
    private ImageView iv_hide_orginpwd,iv_hide_newpwd,iv_hide_confirmpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        initView();
        initEvent();
    }

    private void initView() {
        rl_head_cancel = (RelativeLayout) findViewById(R.id.rl_head_cancel);
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        rl_head_menu = (RelativeLayout) findViewById(R.id.rl_head_menu);
        et_confirm_new_pwd = (EditText) findViewById(R.id.et_confirm_new_pwd);
        et_orgin_pwd = (EditText) findViewById(R.id.et_orgin_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        iv_hide_orginpwd = (ImageView) findViewById(R.id.iv_hide_orginpwd);
        iv_hide_newpwd = (ImageView) findViewById(R.id.iv_hide_newpwd);
        iv_hide_confirmpwd = (ImageView) findViewById(R.id.iv_hide_confirmpwd);
        tv_firstitem_tip= (TextView) findViewById(R.id.tv_firstitem_tip);
        rl_head_menu.setVisibility(View.GONE);
        tv_head_title.setText(getStringResources(R.string.pwd_change));
    }

    private void initEvent() {
        rl_head_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_hide_orginpwd.setOnClickListener(this);
        iv_hide_newpwd.setOnClickListener(this);
        iv_hide_confirmpwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide_orginpwd:
                // Shows the text by swapping the transformation method. It then moves the cursor
                // back to the end of the text and switches the icon to the shown state before
                // setting the flag.
                if (!isOriginPwdShow) {//显示密码
                    et_orgin_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_orgin_pwd.setSelection(et_orgin_pwd.getText().length());
                    iv_hide_orginpwd.setImageResource(R.mipmap.icon_show_pwd);
                    isOriginPwdShow = true;
                } else {//隐藏密码
                    et_orgin_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_orgin_pwd.setSelection(et_orgin_pwd.getText().length());
                    isOriginPwdShow = false;
                    iv_hide_orginpwd.setImageResource(R.mipmap.icon_hide_pwd);
                }
                break;
            case R.id.iv_hide_newpwd:
                if (!isNewPwdShow) {//显示密码
                    et_new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_new_pwd.setSelection(et_new_pwd.getText().length());
                    iv_hide_newpwd.setImageResource(R.mipmap.icon_show_pwd);
                    isNewPwdShow = true;
                } else {//隐藏密码
                    et_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_new_pwd.setSelection(et_new_pwd.getText().length());
                    isNewPwdShow = false;
                    iv_hide_newpwd.setImageResource(R.mipmap.icon_hide_pwd);
                }
                break;
            case R.id.iv_hide_confirmpwd:
                if (!isConfirmNewPwdShow) {//显示密码
                    et_confirm_new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_confirm_new_pwd.setSelection(et_confirm_new_pwd.getText().length());
                    iv_hide_confirmpwd.setImageResource(R.mipmap.icon_show_pwd);
                    isConfirmNewPwdShow = true;
                } else {//隐藏密码
                    et_confirm_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_confirm_new_pwd.setSelection(et_confirm_new_pwd.getText().length());
                    isConfirmNewPwdShow = false;
                    iv_hide_confirmpwd.setImageResource(R.mipmap.icon_hide_pwd);
                }
                break;
            case R.id.btn_confirm:
                changePassword();
                break;
            case R.id.rl_head_cancel:
                finish();
                break;
        }
    }

    private void changePassword() {
        // Hides the soft keyboard before any check runs, so it is gone whether validation fails or
        // the request starts.
        KeyboardUtil.GoneInputEditView(ChangePwdActivity.this);
        // All three values are trimmed. Input made only of spaces therefore counts as empty, and
        // surrounding spaces never reach the server.
        String oldPwdStr = et_orgin_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwdStr)) {
            IToast.showToast(this, getString(R.string.please_input_oldpwd));
            return;
        }
        String newPwdStr = et_new_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(newPwdStr)) {
            IToast.showToast(this, getString(R.string.please_input_newpwd));
            return;
        }
        String newPwdSureStr = et_confirm_new_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(newPwdSureStr)) {
            IToast.showToast(this, getString(R.string.please_input_confirmpwd));
            return;
        }
        // Compares the trimmed values, so "abc123 " and "abc123" count as the same.
        if (!TextUtils.equals(newPwdStr, newPwdSureStr)) {
            IToast.showToast(this, getString(R.string.pwd_twice_input_differ));
            return;
        }
        // Only the new password's format is checked: it must be 6 to 20 characters of ASCII
        // letters and digits. For example, "abc12" fails on length (5), "abc_123" fails on the
        // underscore, and "abc123" passes. The old password is only required to be non-empty.
        if (newPwdStr.length() < 6 || newPwdStr.length() > 20 || !(newPwdStr.matches("[0-9A-Za-z]*"))) {
            IToast.showToast(this, getString(R.string.pwd_format_error_tip));
            return;
        }
        // The body holds the user id, the old password under "password" and the new one under
        // "newPassword". A JSONException only prints its stack trace, and the request is still
        // sent with whatever fields were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", mApplication.getUserBean().getId());
            jsonObject.put("password", oldPwdStr);
            jsonObject.put("newPassword", newPwdStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The current user's token goes in the authentication header.
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("authentication", mApplication.getUserBean().getToken());
        // The request is tagged with this activity. Its outcome is handled by the onDelSuccess and
        // onError overrides below.
        OkGo.<String>post("http://203.0.113.1:9910/sso/customer/updatePassword").tag(this).upJson(jsonObject).headers(headers)
                .execute(new StringDialogCallback(ChangePwdActivity.this) {
                    @Override
                    public void onDelSuccess(InterResponse interResponse) {
                        // On the success code, all activities are closed through AppManager and
                        // the login screen is opened, so the user signs in with the new password.
                        if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS)) {
                            AppManager.getAppManager().finishAllActivity();
                            startActivity(LoginActivity.class);
                        } else if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                            IToast.showToast(mActivity, getString(R.string.login_overdue));
                            AppManager.getAppManager().finishAllActivity();
                            startActivity(LoginActivity.class);
                        } else {
                            // Any other status shows the server's message and leaves this screen
                            // open, so the user can correct the input and retry.
                            IToast.showToast(mContext, interResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Runs the parent error handling first, then shows a fixed server-error
                        // toast.
                        super.onError(response);
                        IToast.showToast(mContext, R.string.server_request_error);
                    }
                });
    }
}

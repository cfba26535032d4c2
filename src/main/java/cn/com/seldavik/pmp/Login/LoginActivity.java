/*
 * Login screen that pre-fills the last saved account, restyles each input on focus, toggles
 * password visibility, and on a tap of the login button posts the credentials as JSON to the SSO
 * login endpoint. The response callback reads a token and a nested user profile into a new
 * UserBean, stores it on the application object, saves the account name and opens MainActivity.
 * Any other outcome leaves the user here with a toast. initView must run before initEvent, because
 * initEvent attaches listeners to the views that initView looks up.
 */
package cn.com.seldavik.pmp.Login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.bean.UserBean;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.common.IDialog;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.pmp.home.MainActivity;
import cn.com.seldavik.utils.ISharedPreferences;
import cn.com.seldavik.utils.StringDialogCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.lzy.imagepicker.util.IToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ARouter registers this activity under "/main/load", so other code can open it by that path
 * instead of by class.
 */
@Route(path = "/main/load")
public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener{
    /**
     * Views bound once in initView; every listener and the response callback read them directly.
     */
    private EditText et_load_account, et_load_password;
    private ImageView iv_hide_orginpwd;
    private Button btn_load_login;

    /**
     * Starts false to match a masked password field, so the first tap on the eye icon reveals the
     * text.
     */
    private boolean isPwdShow = false;   //密码是否显示
    /**
     * Replaced with a fresh instance on each successful login response and then handed to the
     * application object.
     */
    private UserBean userBean;
    /**
     * Used to read the saved "account" at startup and to write it back after a successful login.
     */
    private ISharedPreferences iSharedPreferences;
    private IDialog iDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initEvent();
    }

    private void initView() {
        et_load_account = (EditText) findViewById(R.id.et_load_account);
        et_load_password = (EditText) findViewById(R.id.et_load_password);
        btn_load_login = (Button) findViewById(R.id.btn_load_login);
        iv_hide_orginpwd = (ImageView) findViewById(R.id.iv_hide_orginpwd);
    }

    private void initEvent() {
        iDialog = new IDialog(mActivity);

        et_load_account.setOnFocusChangeListener(this);
        et_load_password.setOnFocusChangeListener(this);
        btn_load_login.setOnClickListener(this);
        iv_hide_orginpwd.setOnClickListener(this);

        iSharedPreferences = new ISharedPreferences(mContext);
        // Runs before both the read below and the later putString, so the two go through the same
        // configured preferences instance.
        iSharedPreferences.changeToAccountDataIsp();
        String account = iSharedPreferences.getString("account", "");
        // With no saved value the default "" leaves the account field empty on first launch.
        et_load_account.setText(account);

        JSONObject object = new JSONObject();
        try {
            object.put("clientType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_load_account :
                if (hasFocus) {
                    et_load_account.setBackgroundResource(R.drawable.bg_edittext_pressed);
                } else {
                    et_load_account.setBackgroundResource(R.drawable.bg_edittext_normal);
                }
                break;
            case R.id.et_load_password :
                if (hasFocus) {
                    et_load_password.setBackgroundResource(R.drawable.bg_edittext_pressed);
                } else {
                    et_load_password.setBackgroundResource(R.drawable.bg_edittext_normal);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide_orginpwd :
                if (!isPwdShow) {
                    // Changing the transformation method moves the cursor, so the next line puts
                    // it back at the end of the text.
                    et_load_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_load_password.setSelection(et_load_password.getText().length());
                    iv_hide_orginpwd.setImageResource(R.mipmap.icon_show_pwd);
                    isPwdShow = true;
                } else {
                    et_load_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_load_password.setSelection(et_load_password.getText().length());
                    isPwdShow = false;
                    iv_hide_orginpwd.setImageResource(R.mipmap.icon_hide_pwd);
                }
                break;
            case R.id.btn_load_login :
                // Checks run in order and stop at the first failure, so an empty account shows
                // only the account toast even if the password is also empty.
                if (TextUtils.isEmpty(et_load_account.getText().toString())) {
                    IToast.showToast(mActivity, getString(R.string.please_input_account));
                } else if (TextUtils.isEmpty(et_load_password.getText().toString())) {
                    IToast.showToast(mActivity, getString(R.string.please_input_pwd));
                } else {
                    // Request body holds the typed user name, the password and a fixed serverCode
                    // of "sso".
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("userName", et_load_account.getText().toString());
                        jsonObject.put("password", et_load_password.getText().toString());
                        jsonObject.put("serverCode", "sso");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    HttpHeaders headers = new HttpHeaders();
                    headers.put("Content-Type", "application/json");

                    // Tagging with this activity lets OkGo cancel the request by tag;
                    // StringDialogCallback receives the response in onDelSuccess.
                    OkGo.<String>post("http://203.0.113.10:9910/sso/jwt/login")
                            .tag(this)
                            .upJson(jsonObject)
                            .headers(headers)
                            .execute(new StringDialogCallback(LoginActivity.this) {
                                @Override
                                public void onDelSuccess(InterResponse interResponse) {
                                    // The success path requires a non-null response whose status
                                    // code equals AppConstant.RESULT_CODE_SUCCESS.
                                    if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS)) {
                                        userBean = new UserBean();
                                        if (interResponse.getResult() != null) {
                                            try {
                                                // getResult is an untyped object, so it is written
                                                // back to JSON with Gson and parsed again with
                                                // org.json to read keys. A nested userVO object
                                                // comes back from getString as JSON text, for
                                                // example {"id":"7",...}, which is parsed once more
                                                // below.
                                                String result = new Gson().toJson(interResponse.getResult());
                                                JSONObject jsonObject = new JSONObject(result);
                                                // getString throws JSONException when "userVO" or
                                                // "token" is missing, which lands in the catch below
                                                // and shows the generic login error.
                                                String userVO = jsonObject.getString("userVO");
                                                String token = jsonObject.getString("token");
                                                // Even with a success status, an empty token is
                                                // treated as a failed login and nothing is saved.
                                                if (TextUtils.isEmpty(token)) {
                                                    IToast.showToast(LoginActivity.this, getString(R.string.login_error));
                                                } else {
                                                    userBean.setToken(token);
                                                    // When userVO is empty, the bean carries only the
                                                    // token. When it is present, every one of the nine
                                                    // keys read below must exist, or the resulting
                                                    // JSONException aborts the whole login.
                                                    if (!TextUtils.isEmpty(userVO)) {
                                                        JSONObject json = new JSONObject(userVO);
                                                        String id = json.getString("id");
                                                        String organizationId = json.getString("organizationId");
                                                        String departmentId = json.getString("departmentId");
                                                        String deptName = json.getString("deptName");
                                                        String nickName = json.getString("nickName");
                                                        String email = json.getString("email");
                                                        String phoneNumber = json.getString("phoneNumber");
                                                        String idPolice = json.getString("idPolice");
                                                        String idCard = json.getString("idCard");

                                                        userBean.setId(id);
                                                        userBean.setOrganizationId(organizationId);
                                                        userBean.setDepartmentId(departmentId);
                                                        userBean.setDeptName(deptName);
                                                        userBean.setNickName(nickName);
                                                        userBean.setEmail(email);
                                                        userBean.setPhoneNumber(phoneNumber);
                                                        userBean.setIdPolice(idPolice);
                                                        userBean.setIdCard(idCard);
                                                    }
                                                    // The account is saved only after a valid token
                                                    // arrives, so the next launch pre-fills the last
                                                    // account that actually logged in.
                                                    iSharedPreferences.putString("account", et_load_account.getText().toString());
                                                    // The user must be stored on the application before
                                                    // MainActivity starts; finish then removes the login
                                                    // screen from the back stack.
                                                    mApplication.setUserBean(userBean);
                                                    startActivity(MainActivity.class);
                                                    finish();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                IToast.showToast(LoginActivity.this, getString(R.string.login_error));
                                            }
                                        } else {
                                            IToast.showToast(LoginActivity.this, getString(R.string.login_error));
                                        }
                                    } else if (TextUtils.equals(interResponse.getStatusCode(), "DEF001")) {
                                        IToast.showToast(LoginActivity.this, getString(R.string.account_pwd_error));
                                    } else {
                                        // Any other status shows whatever message the server
                                        // returned.
                                        IToast.showToast(LoginActivity.this, interResponse.getMessage());
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    IToast.showToast(LoginActivity.this, R.string.server_request_error);
                                }
                            });
                }
                break;
            default:
                break;
        }
    }
}

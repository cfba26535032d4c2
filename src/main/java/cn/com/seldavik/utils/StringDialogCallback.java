/*
 * Wraps an OkGo string callback so that each request shows a shared progress dialog and gets
 * common response handling. The constructors build the `loading` dialog from the context, which is
 * cast to BaseActivity. OkGo calls onStart before the request, and it shows that dialog. onFinish
 * runs after onSuccess or onError, dismisses the dialog and drops it. onSuccess parses the body
 * into an InterResponse and shows toasts. A re-login status code exits the app; any other status
 * code is passed to the onDelSuccess hook, which subclasses override.
 */
package cn.com.seldavik.utils;

import android.app.Dialog;
import android.content.Context;

import cn.com.seldavik.R;
import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.common.IDialog;
import cn.com.seldavik.configure.AppManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.imagepicker.util.IToast;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 主要是针对OkGo请求回调的时候处理了统一进度框  和  统一处理了统一返回结果判断和异常回调
 */
public class StringDialogCallback extends StringCallback {

    /**
     * 是否提示服务端返回的消息
     */
    private boolean isNeedServerTip = false;
    /**
     * Made at most once, in the constructor. onFinish sets it to null, so a reused callback never
     * shows a dialog again.
     */
    private Dialog loading = null;
    private Context context;
    private boolean isDialog;

    public StringDialogCallback(Context context) {
        this.context = context;
        if (loading == null && ConfirmationUtil.isValidContext(context)) {
            // The context must be a BaseActivity, or this cast throws ClassCastException.
            loading = new IDialog((BaseActivity) context).showProgressDialog();
            loading.setCanceledOnTouchOutside(false);
        }
    }

    public StringDialogCallback(Context context, boolean isNeedServerTip) {
        this.isNeedServerTip = isNeedServerTip;
        this.context = context;
        if (loading == null && ConfirmationUtil.isValidContext(context)) {
            loading = new IDialog((BaseActivity) context).showProgressDialog();
            loading.setCanceledOnTouchOutside(false);
        }
    }

    public StringDialogCallback(Context context, boolean isNeedServerTip, boolean isDialog) {
        this.isNeedServerTip = isNeedServerTip;
        this.context = context;
        this.isDialog = isDialog;
        // When isDialog is false, loading stays null, so onStart and onFinish do nothing.
        if (isDialog) {
            if (loading == null && ConfirmationUtil.isValidContext(context)) {
                loading = new IDialog((BaseActivity) context).showProgressDialog();
                loading.setCanceledOnTouchOutside(false);
            }
        }
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        // Skips showing when the context is no longer valid or the dialog is already visible.
        if (ConfirmationUtil.isValidContext(context) && loading != null && !loading.isShowing()) {
            loading.show();
        }
    }

    @Override
    public void onFinish() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
            // After this, getLoading returns null.
            loading = null;
        }
    }

    public Dialog getLoading() {
        return loading;
    }

    @Override
    public void onSuccess(Response<String> response) {
        String resultJson = response.body();
        InterResponse bean = null;
        // A null or empty body gets a generic server error toast and no further handling.
        if (!android.text.TextUtils.isEmpty(resultJson)) {
            try {
                bean = new Gson().fromJson(resultJson, InterResponse.class);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // On a parse failure, bean stays null, so only this toast is shown.
                IToast.showToast(context, context.getString(R.string.analysis_data_error));
            }
            if (bean != null) {
                if (android.text.TextUtils.equals(bean.getStatusCode(), "DEF001")) { // "帐号密码错误":
                    IToast.showToast(context, context.getString(R.string.account_pwd_error));
                }
                // DEF001 is left out here so its fixed local message is not followed by the server
                // text as well.
                if (!android.text.TextUtils.isEmpty(bean.getMessage()) && isNeedServerTip && !android.text.TextUtils.equals(bean.getStatusCode(), "DEF001"))
                    IToast.showToast(context, bean.getMessage());
                //请求成功全局处理
                if (android.text.TextUtils.equals(bean.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {  //  "请重新登录":
                    // The re-login code exits the app instead of reaching onDelSuccess.
                    AppManager.getAppManager().exitAPP(context);
                } else {//请求成功
                    // Every other status code, DEF001 included, arrives here, so subclasses must
                    // check the status code themselves.
                    onDelSuccess(bean);
                }
            }
        } else {
            IToast.showToast(context, context.getString(R.string.server_request_error));
        }
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        IToast.showToast(context, context.getString(R.string.server_request_error));
        //全局异常处理
        if (loading != null && loading.isShowing()) {
            // Dismisses without clearing the field; onFinish then sees the dialog hidden and
            // leaves `loading` set.
            loading.dismiss();
        }

    }

    /**
     * Empty by default; override it to handle the parsed response.
     */
    protected void onDelSuccess(InterResponse bean) {
    }

}

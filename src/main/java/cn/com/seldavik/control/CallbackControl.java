/*
 * Lazily created singleton that holds one delete-button visibility listener and forwards show or
 * hide requests to it.
 */
package cn.com.seldavik.control;

import android.content.Context;

import cn.com.seldavik.control.inter.IDelBtnVisibilityNeedChangeListener;

public class CallbackControl {
    private Context context;
    private static CallbackControl single=null;
    private CallbackControl(Context context) {
        this.context = context;
    }
    //删除按钮显隐回调
    private IDelBtnVisibilityNeedChangeListener iDelBtnVisibilityNeedChangeListener =null;
    /**
     * Only the first caller's context is kept; later calls return the same instance and ignore the
     * context they pass.
     */
    public static CallbackControl getSystemManager(Context context) {
        if (single == null) {
            single = new CallbackControl(context);
        }
        return single;
    }
    //-------------回调接口的初始化--start-----------
    //设置回调
    public void setDelBtnVisibilityNeedChangeListener(IDelBtnVisibilityNeedChangeListener iDelBtnVisibilityNeedChangeListener) {
        this.iDelBtnVisibilityNeedChangeListener = iDelBtnVisibilityNeedChangeListener;
    }
 //删除回调
    public void delDelBtnVisibilityNeedChangeListener() {
        this.iDelBtnVisibilityNeedChangeListener = null;
    }

    /**
     * A listener must be set first: with none set, or after delDelBtnVisibilityNeedChangeListener,
     * this call throws NullPointerException. Setting a new listener replaces the previous one.
     */
    public void delDelBtnVisibilityCallback(boolean visibility) {
        if (visibility){
            iDelBtnVisibilityNeedChangeListener.btnNeedShow();
        }else {
            iDelBtnVisibilityNeedChangeListener.btnNeedHide();
        }

    }

    //-------------回调接口的初始化--end-----------
}

/*
 * Base for the app's activities: onCreate caches the application, the activity as both itself and
 * its Context, and the screen width in pixels, and registers the activity with AppManager, which
 * onDestroy undoes before the system teardown. Subclasses receive main-thread messages through
 * WeakHandler by overriding handle.
 */
package cn.com.seldavik.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import cn.com.seldavik.configure.AppManager;

/**
 * @Description: 所有页面的基类
 **/
public class BaseActivity extends AppCompatActivity {
    protected BaseApplication mApplication;
    protected BaseActivity mActivity;
    protected Context mContext;
    protected int mScreenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = BaseApplication.getInstance();
        mActivity = this;
        mContext = this;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so AppManager stops listing the activity as destruction
        // begins.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public String getStringResources(int resId) {
        return getResources().getString(resId);
    }

    public int getColorResources(int colorResId) {
        return ContextCompat.getColor(this, colorResId);
    }

    public Drawable getDrawResources(int resId) {
        return ContextCompat.getDrawable(this, resId);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // Null extras leave the Intent without extras instead of failing.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * 处理 WeakHandler 发来的消息，子类按需覆盖
     */
    protected void handle(Message msg) {
    }

    public static class WeakHandler extends Handler {
        /**
         * A weak reference, so a message waiting in the queue does not keep a destroyed activity
         * reachable.
         */
        private final WeakReference<BaseActivity> reference;

        public WeakHandler(BaseActivity activity) {
            super(Looper.getMainLooper());
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = reference.get();
            // Messages are dropped once the activity is collected or finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.handle(msg);
            }
        }
    }
}

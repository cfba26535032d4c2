/*
 * Base for the app's fragments: onAttach caches the application, the host activity as Context and
 * the screen width, and onViewCreated hands off to the subclass's fetchData. Main-thread messages
 * reach subclasses through WeakHandler and handle.
 */
package cn.com.seldavik.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * @Description: 所有 Fragment 的基类；视图建好后调用 fetchData()
 **/
public abstract class BaseFragment extends Fragment {
    protected BaseApplication mApplication;
    protected Context mContext;
    protected Activity mActivity;
    protected int mScreenWidth;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mApplication = BaseApplication.getInstance();
        mActivity = getActivity();
        // mContext is the host activity, not the Context passed in.
        mContext = mActivity;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, so a fragment whose view is rebuilt fetches again.
        fetchData();
    }

    public abstract void fetchData();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    /**
     * 处理 WeakHandler 发来的消息，子类按需覆盖
     */
    protected void handle(Message msg) {
    }

    public static class WeakHandler extends Handler {
        private final WeakReference<BaseFragment> reference;

        public WeakHandler(BaseFragment fragment) {
            super(Looper.getMainLooper());
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = reference.get();
            // Messages are dropped once the fragment is collected or no longer added to an
            // activity.
            if (fragment != null && fragment.isAdded()) {
                fragment.handle(msg);
            }
        }
    }
}

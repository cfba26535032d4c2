/*
 * Process-wide singleton that holds the activities registered with it, so they can all be finished
 * at once before the login screen starts in a fresh task. Activities must call addActivity and
 * removeActivity themselves; the stack holds only what was added.
 */
package cn.com.seldavik.configure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Stack;

import cn.com.seldavik.base.BaseApplication;

/**
 * @Description: Activity 栈管理
 **/
public class AppManager {
    private static final String LOGIN_ACTIVITY = "cn.com.seldavik.pmp.Login.LoginActivity";
    private static AppManager instance;
    /**
     * Used as a plain list: duplicates are kept, and remove drops only the first matching entry.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // Walks a copy, so removeActivity calls made while activities finish cannot change the
        // list being iterated; activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 打开登录页（不需要调用者的上下文）
     */
    public void toLoginActivity() {
        Context context = BaseApplication.getInstance().getApplication();
        // The target class is named by a string, so renaming that class still compiles but fails
        // when the Intent is started.
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // drops every activity already in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 退出：关闭所有页面并回到登录页
     */
    public void exitAPP(Context context) {
        finishAllActivity();
        toLoginActivity();
    }
}

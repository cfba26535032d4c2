/*
 * Wraps SharedPreferences around a process-wide instance from getInstance. It starts on the
 * default file; changeToAccountDataIsp moves every later read and write of that instance to the
 * account file, and only a new instance goes back. Only strings are handled.
 */
package cn.com.seldavik.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description: SharedPreferences 封装；changeToAccountDataIsp() 切换到账号数据文件
 **/
public class ISharedPreferences {
    private static final String DEFAULT_FILE = "pmp_data";
    private static final String ACCOUNT_DATA_FILE = "pmp_account_data";
    private static ISharedPreferences instance;
    private final Context context;
    private SharedPreferences preferences;

    public ISharedPreferences(Context context) {
        // The application context is kept, so the long-lived instance holds no Activity.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later contexts are ignored.
     */
    public static synchronized ISharedPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new ISharedPreferences(context);
        }
        return instance;
    }

    public void changeToAccountDataIsp() {
        preferences = context.getSharedPreferences(ACCOUNT_DATA_FILE, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }
}

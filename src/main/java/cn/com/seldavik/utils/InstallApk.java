/*
 * Opens the system package installer for an APK file. It sends an ACTION_VIEW intent with the APK
 * MIME type, using a FileProvider content URI on Android 7.0 and above and a file URI below that.
 */
package cn.com.seldavik.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * @Description: 调起系统安装器安装下载的 apk
 **/
public class InstallApk {
    private final Activity activity;

    public InstallApk(Activity activity) {
        this.activity = activity;
    }

    public void installApk(String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer open in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 a file URI in an intent throws FileUriExposedException, so a content URI
            // with authority packageName + ".fileprovider" is used. That provider must be declared
            // and must cover the APK's folder. The read grant lets the installer open the file.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}

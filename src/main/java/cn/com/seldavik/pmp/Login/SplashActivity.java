/*
 * Splash screen that asks the server for the latest app version and, on a version code mismatch,
 * offers a forced or optional update. Confirming downloads the APK, reports progress through
 * weakHandler to handle(), and installs the file only if its package name and signer set match the
 * installed app. Otherwise a four-second countdown with a skip button leads to LoginActivity.
 * timeCount being null means no countdown has started, and the version callbacks use it together
 * with iDialog.isShow() so that only one countdown starts.
 */
package cn.com.seldavik.pmp.Login;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.common.IDialog;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.pmp.bean.AppInfoBean;
import cn.com.seldavik.utils.InstallApk;
import cn.com.seldavik.utils.StringDialogCallback;

import com.google.gson.Gson;
import com.lzy.imagepicker.util.IToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 启动页
 **/
public class SplashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Made visible only when a countdown starts; tapping it goes straight to login.
     */
    private LinearLayout ll_splash_skip;
    private TextView tv_splash_skip;
    /**
     * Null until startTimeCount runs and reset to null by stopCountTimer; the version callbacks
     * treat null as "no countdown yet".
     */
    private TimeCount timeCount = null;
    private IDialog iDialog;
    /**
     * Carries download progress (code 1001) and download failure (code 1002) from the download
     * callbacks to handle().
     */
    private BaseActivity.WeakHandler weakHandler;
    /**
     * Used only after isSignedLikeThisApp accepts the downloaded file.
     */
    private InstallApk installApk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
        initEvent();
        initData();
        // Created after the version request is sent. OkGo delivers callbacks on the main thread,
        // so none of them can run before onCreate returns.
        weakHandler = new BaseActivity.WeakHandler(this);
        installApk = new InstallApk(this);
    }
    
    private void initView() {
       ll_splash_skip = (LinearLayout) findViewById(R.id.ll_splash_skip);
       tv_splash_skip = (TextView) findViewById(R.id.tv_splash_skip);
       // Created here, before initData, because initData's onFinish calls iDialog.isShow().
       iDialog = new IDialog(mActivity);
    }
    
    private void initEvent() {
       ll_splash_skip.setOnClickListener(this);
    }

    private void initData() {
        JSONObject jsonObject = new JSONObject();
        try {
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
                .execute(new StringDialogCallback(mContext) {
                    @Override
                    public void onDelSuccess(InterResponse interResponse) {
                        if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS)) {
                            Gson gson = new Gson();
                            // The untyped result is re-serialized and then mapped onto AppInfoBean
                            // through Gson.
                            String result = gson.toJson(interResponse.getResult());
                            final AppInfoBean appInfoBean = gson.fromJson(result, AppInfoBean.class);
                            if (appInfoBean != null) {
                                // Any difference in version code, higher or lower, triggers the
                                // update prompt; only an equal code goes straight to the
                                // countdown.
                                if (appInfoBean.getVersionCode() != mApplication.getVersionCode()) {
                                    // For a forced update the only button opens the progress
                                    // dialog, and that dialog gets no cancel handler. The screen
                                    // therefore moves on only through a successful install or a
                                    // download failure, which starts the countdown.
                                    if (TextUtils.equals(appInfoBean.getForceUpdate(), "1")) { //强制更新
                                        iDialog.showOneButton(appInfoBean.getExplain(), getString(R.string.confirm),
                                            new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   iDialog.showProgressDialog(appInfoBean.getExplain(), new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           downLoadApp(appInfoBean.getVersion(), AppDir.APP_PATH);
                                                           iDialog.setProgressBarButton(false);
                                                       }
                                                   }, null);
                                               }
                                    });

                                    } else {
                                        // For an optional update the confirm handler starts the
                                        // download, and the cancel handler closes the dialog and
                                        // falls back to the countdown.
                                        iDialog.showProgressDialog(appInfoBean.getExplain(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                downLoadApp(appInfoBean.getVersion() + ".apk", AppDir.APP_PATH);
                                                iDialog.setProgressBarButton(false);
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                iDialog.cancelDialog();
                                                ll_splash_skip.setVisibility(View.VISIBLE);
                                                startTimeCount();
                                            }
                                        });
                                    }

                                } else {
                                    // Skips starting when a countdown is already running.
                                    if (timeCount == null) {
                                        ll_splash_skip.setVisibility(View.VISIBLE);
                                        startTimeCount();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (timeCount == null && !iDialog.isShow()) { //版本检查失败: 照常倒计时进入登录
                            ll_splash_skip.setVisibility(View.VISIBLE);
                            startTimeCount();
                        }
                    }
                });
    }

    /**
     * The target path is filePath and filename joined by plain concatenation, so filePath must end
     * with a separator. Any existing file there is deleted first so the download starts from an
     * empty target.
     */
    private void downLoadApp(String filename, String filePath) {
        File file = new File(filePath + filename);
        if (file.exists()) {
            file.delete();
        }

        OkGo.<File>get("http://203.0.113.10:9101/forward/sys/version/downAndroid")
                .tag(this)
                .execute(new FileCallback(filePath, filename) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        File apk = response.body();
                        // A file that fails the signer check is deleted and reported with the same
                        // 1002 message as a network failure.
                        if (isSignedLikeThisApp(apk)) {
                            installApk.installApk(apk.getAbsolutePath());
                        } else {
                            apk.delete();
                            weakHandler.sendEmptyMessage(1002);
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        Message message = new Message();
                        message.what = 1001;
                        Bundle bundle = new Bundle();
                        // The fraction is scaled to a percentage: 0.425 becomes 42.5, which
                        // handle() truncates to 42 and shows as "42%".
                        bundle.putFloat("percent", progress.fraction * 100);
                        message.setData(bundle);
                        weakHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        weakHandler.sendEmptyMessage(1002);
                    }
                });
    }

    private boolean isSignedLikeThisApp(File apk) {
        // Returns true only when both packages expose signatures, the package names match, and the
        // two signer sets are equal.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // An unreadable archive or a missing signature array on either side is rejected.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            if (!TextUtils.equals(archive.packageName, installed.packageName)) {
                return false;
            }
            // The arrays are compared as sets, so signer order does not matter, but an extra or
            // missing signer makes the result false.
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_splash_skip :
                // The timer is stopped before finishing so its onFinish cannot open a second
                // LoginActivity.
                startActivity(LoginActivity.class, null);
                stopCountTimer();
                finish();
                break;
        }
    }

    private void startTimeCount() {
        // Counts down 4000 ms, ticking about once per second.
        timeCount = new TimeCount(4000, 1000);
        timeCount.start();
    }

    private void stopCountTimer() {
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

   /**
    * Countdown that updates the skip label each tick and opens the login screen when it ends.
    */
   class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
           // Integer division truncates, so 3999 ms left shows "3s".
           tv_splash_skip.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            startActivity(LoginActivity.class, null);
            finish();
        }
    }

    @Override
    protected void handle(Message msg) {
        switch (msg.what) {
            case 1001 :
                // The float percent defaults to 0 if it is missing and is truncated to a whole
                // number for the progress display.
                int percent = (int)msg.getData().getFloat("percent",0);
                iDialog.setProgressState(percent, percent+"%");
                break;
            case 1002 :
                IToast.showToast(mContext, getStringResources(R.string.down_error));
                iDialog.cancelDialog();
                startTimeCount();
                break;
            default:
                break;
        }
    }
}

/*
 * Shows one image from a list as a 360-degree panorama, with a top bar offering back and, in some
 * modes, delete. onCreate takes the list either from the intent's serialized items or from a
 * shared DataHolder entry, picks the item at selected_image_position, configures the panorama
 * widget, and calls loadImage. loadImage decodes the bitmap on an AsyncTask and hands it to the
 * widget. The extra_button_flag value (delFlag) decides whether back returns at once or first asks
 * to discard the photo. Leaving through onBackPressed returns the current list, shortened if the
 * dialog removed the item, under RESULT_CODE_BACK.
 */
package com.lzy.imagepicker.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.FileUtils;
import com.lzy.imagepicker.util.NavigationBarChangeListener;
import com.lzy.imagepicker.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 全景图片查看页面
 */
public class ImagePanoramicActivity extends ImageBaseActivity implements View.OnClickListener {

    /**
     * Index into mImageItems of the shown image, read from selected_image_position (default 0);
     * the title, the loaded path and the delete action all use it, so it must be a valid index.
     */
    protected int mCurrentPosition = 0;
    protected boolean isFromItems = false;
    /**
     * The list is changed in place by the delete dialog, and onBackPressed hands this same list
     * back to the caller.
     */
    protected ArrayList<ImageItem> mImageItems;
    protected TextView mTitleCount;
    protected View topBar;
    protected View content;

    private VrPanoramaView panoWidgetView;
    private ImageLoaderTask backgroundImageLoaderTask;
    private String filepath;

    /**
     * Set from the widget's callbacks: true after onLoadSuccess, false after onLoadError.
     */
    public boolean loadImageSuccessful;
    /**
     * One Options object is reused; each loadImage call overwrites its inputType before it is
     * passed to the task.
     */
    private VrPanoramaView.Options panoOptions = new VrPanoramaView.Options();
    //启动该Activity的类型，默认值 =1 在添加界面进入
    protected int delFlag = 1;  //添加界面进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_activity_image_panoramic);

        mCurrentPosition = getIntent().getIntExtra("selected_image_position", 0);
        isFromItems = getIntent().getBooleanExtra("extra_from_items", false);
        delFlag = getIntent().getIntExtra("extra_button_flag", 1);
        // With extra_from_items the list travels in the intent; otherwise it is read from the
        // DataHolder key, which must already have been stored there.
        if (isFromItems) {
            mImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        } else {
            mImageItems = (ArrayList<ImageItem>) DataHolder.getInstance().retrieve("dh_current_image_folder_items");
        }
        topBar = findViewById(R.id.top_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //大于19版本的StatusBar获取方法
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                    topBar.getLayoutParams();
            // On API 19 and above the top margin equals the status bar height, so the top bar sits
            // below the status bar.
            lp.topMargin = Utils.getStatusHeight(this);
            topBar.setLayoutParams(lp);
        }
        ImageView mBtnDel = (ImageView) findViewById(R.id.btn_del);
        // delFlag 1 and 3 show the delete button and let back return directly; any other value
        // leaves the button in its layout state and routes back through the discard dialog.
        if (delFlag == 1 || delFlag == 3) {//添加界面进入或者全景查看进入
            mBtnDel.setOnClickListener(this);
            mBtnDel.setVisibility(View.VISIBLE);
        }
        Button mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnOk.setVisibility(View.GONE);
        View btn_back = topBar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        mTitleCount = (TextView) findViewById(R.id.tv_des);
        NavigationBarChangeListener.with(this, 2)
                .setListener(new NavigationBarChangeListener.OnSoftInputStateChangeListener() {
                    @Override
                    public void onNavigationBarShow(int orientation, int height) {
                        //虚拟导航栏显示
                        topBar.setPadding(0, 0, height, 0);
                    }

                    @Override
                    public void onNavigationBarHide(int orientation) {
                        //虚拟导航栏隐藏
                        topBar.setPadding(0, 0, 0, 0);
                    }
                });
        // mImageItems must be non-null here, or get() throws before the widget is set up.
        mTitleCount.setText(mImageItems.get(mCurrentPosition).getName());

        // Bind the Panorama widget view.
        panoWidgetView = (VrPanoramaView) findViewById(R.id.pano_view);
        panoWidgetView.setEventListener(new ActivityEventListener());
        panoWidgetView.setFullscreenButtonEnabled(false);
        panoWidgetView.setDisplayMode(1);
        panoWidgetView.setInfoButtonEnabled(false);
        panoWidgetView.setPureTouchTracking(true);
        panoWidgetView.setStereoModeButtonEnabled(false);
        panoWidgetView.setTransitionViewEnabled(false);

        // Uses the launching intent, whose optional inputType extra chooses the panorama input
        // type.
        loadImage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only replaces the stored intent; no new image is loaded here.
        setIntent(intent);
    }

    /**
     * Reads the path of the current item and the inputType extra (TYPE_MONO if absent), then
     * cancels any earlier loader. A new task starts only for a path longer than five characters:
     * "a.jpg" (5) is skipped, while "/a.jpg" (6) is loaded.
     */
    private void loadImage(Intent intent) {
        filepath = mImageItems.get(mCurrentPosition).getPath();
        // Set image options.
        panoOptions.inputType = intent.getIntExtra(
                "inputType", VrPanoramaView.Options.TYPE_MONO);
        if (backgroundImageLoaderTask != null) {
            // Cancel any task from a previous intent sent to this activity.
            backgroundImageLoaderTask.cancel(true);
        }
        if (filepath != null && filepath.length() > 5) {
            backgroundImageLoaderTask = new ImageLoaderTask();
            backgroundImageLoaderTask.execute(Pair.create(filepath, panoOptions));
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The delete button always opens the dialog; the back button does so only when delFlag is
        // neither 1 nor 3.
        if (i == R.id.btn_del) {
            showDeleteDialog();
        } else if (i == R.id.btn_back) {
            if (delFlag == 1 || delFlag == 3) {//添加界面进入或者全景查看进入
                onBackPressed();
            } else {
                //查看界面
                showDeleteDialog();
            }
        } else if (i == R.id.btn_ok) {
            onBackPressed();
        }
    }

    //删除图片
    private void showDeleteDialog() {
        // Cancel just closes the dialog. Confirm deletes the file, removes the entry, and then
        // leaves through onBackPressed, so the caller receives the shortened list.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        if (delFlag == 1 || delFlag == 3) {//添加界面进入或者全景查看进入
            builder.setMessage("要删除这张照片吗？");
        } else {
            builder.setMessage("是否放弃此照片？");
        }
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The file is deleted before the entry is removed, because its path is read from
                // that entry.
                FileUtils.delFile(mImageItems.get(mCurrentPosition).path);
                mImageItems.remove(mCurrentPosition);
                onBackPressed();
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // RESULT_CODE_BACK always returns the whole list under extra_image_items, so after a
        // delete the caller gets the shortened list.
        Intent intent = new Intent();
        intent.putExtra("extra_image_items", mImageItems);
        // The result is set before finish so that it is delivered to the caller.
        setResult(ImagePicker.RESULT_CODE_BACK, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Called from the widget's tap callback. It slides the top bar out or in and switches the
     * status bar tint to match.
     */
    public void onImageSingleTap() {
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.imagepicker_top_out));
            topBar.setVisibility(View.GONE);
            tintManager.setStatusBarTintResource(0);
        } else {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.imagepicker_top_in));
            topBar.setVisibility(View.VISIBLE);
            tintManager.setStatusBarTintResource(R.color.ip_color_primary_dark);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;    //super的返回值
        // Only the first press of the back key is handled here; repeats and all other keys go to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //确认此事件为按下事件而非长安等事件
            if (delFlag == 2) {
                showDeleteDialog();
                // With delFlag 2 the dialog is shown and the key is reported as not consumed.
                result = false;
            } else {
                onBackPressed();
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Passes the bundle to the ImagePicker singleton, so its state is restored along with the
        // activity's.
        ImagePicker.getInstance().restoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ImagePicker.getInstance().saveInstanceState(outState);

    }

    /**
     * Bridges the panorama widget's callbacks to this activity: load results set
     * loadImageSuccessful, and taps toggle the top bar.
     */
    private class ActivityEventListener extends VrPanoramaEventListener {
        @Override
        public void onLoadSuccess() {
            loadImageSuccessful = true;
        }

        @Override
        public void onClick() {
            super.onClick();
            onImageSingleTap();
            Log.i("tag", "onclick");
        }

        @Override
        public void onLoadError(String errorMessage) {
            loadImageSuccessful = false;
            // On a failed load a long toast is shown and the activity stays open.
            Toast.makeText(ImagePanoramicActivity.this,
                    "加载全景图失败!", Toast.LENGTH_LONG).show();
        }
    }

    /*
     * Helper class to manage threading.
     */
    class ImageLoaderTask extends AsyncTask<Pair<String, VrPanoramaView.Options>, Void, Boolean> {

        /**
         * Loads the bitmap from a local file or a URL in a background thread
         * and displays the image.
         */
        @Override
        protected Boolean doInBackground(Pair<String, VrPanoramaView.Options>... fileInformation) {
            // Only the first pair is read. A path without "http" is opened as a local file,
            // decoded with BitmapFactory and passed to the widget with its options. Any other path
            // is fetched through ImagePicker's image loader, and that branch ends at the final
            // return false.
            VrPanoramaView.Options panoOptions = null;
            InputStream istr = null;
            String fileUrl = null;
            if (!TextUtils.isEmpty(fileInformation[0].first)) {
                fileUrl = fileInformation[0].first;
                // The check matches "http" anywhere in the string, so "/sdcard/http_pic.jpg" also
                // takes the loader branch.
                if (!fileUrl.contains("http")) {
                    try {
                        istr = new FileInputStream(new File(fileUrl));
                        panoOptions = fileInformation[0].second;
                        panoWidgetView.loadImageFromBitmap(BitmapFactory.decodeStream(istr), panoOptions);
                        return true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A missing file raises FileNotFoundException, an IOException, so it ends
                        // here with false.
                        return false;
                    } finally {
                        // The finally block closes the stream on both the success and failure
                        // returns.
                        if (istr != null) {
                            try {
                                istr.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    Bitmap bitmap = ImagePicker.getInstance().getImageLoader().getBitmapFromUrl(ImagePanoramicActivity.this, fileUrl);
                    if (bitmap != null) {
                        panoWidgetView.loadImageFromBitmap(bitmap, fileInformation[0].second);
                    }
                }
            }
            return false;
        }
    }

    @Override
    protected void onPause() {
        // Rendering is paused before super.onPause and resumed after super.onResume, mirroring
        // each other.
        panoWidgetView.pauseRendering();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        panoWidgetView.resumeRendering();
        android.util.Log.i("TAG", topBar.getVisibility() + "onResume: " + topBar.getHeight());
    }

    @Override
    protected void onDestroy() {
        // Destroy the widget and free memory.
        panoWidgetView.shutdown();
        // Cancels any loader still running when the activity goes away.
        if (backgroundImageLoaderTask != null) {
            backgroundImageLoaderTask.cancel(true);
        }
        super.onDestroy();
    }
}

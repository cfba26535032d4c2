/*
 * A camera screen built on the legacy Camera API. It takes a photo, combines it with a rotated
 * compass image, saves it to the path passed in the intent, and opens a preview screen. The
 * surface callbacks drive the camera: surfaceChanged configures the camera, starts preview and
 * begins a handler-driven autofocus loop, and surfaceDestroyed releases the camera. A heading
 * sensor turns the compass image, and an orientation listener records how the device is held so
 * the saved JPEG gets an EXIF rotation tag. Each shot is added to imageItems, the whole list goes
 * to ImagePreviewDelActivity, and a result with extras from that screen is handed on to this
 * activity's caller.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.BitmapUtil;
import com.lzy.imagepicker.util.IToast;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ImageCameraActivity extends ImageBaseActivity implements SensorEventListener, View.OnClickListener,
        SurfaceHolder.Callback {
    /**
     * Request code for the preview launch; onActivityResult only acts on results that carry it.
     */
    private static final int QUEST_PREVIEW_CAMERA = 1001;
    private IOrientationEventListener orientationEventListener;
    private int currentOrientation;  // EXIF rotation tag for the way the device is held; 0 (no tag) while upright or unknown
    private String filePath;
    private String fileName;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    private int mCameraId;
    private ImageView iv_camera;
    private RelativeLayout rl_head_cancel;
    private RelativeLayout rl_head_flash;
    private ImageView iv_head_flash;
    private ImageView iv_compass;
    private SensorManager sm = null;
    private RotateAnimation myAni = null;
    /**
     * The rotation last applied to the compass image, which is the negated heading in degrees; the
     * picture callback also uses it to turn the compass bitmap.
     */
    private float DegressQuondam = 0;
    private List<ImageItem> imageItems = new ArrayList<ImageItem>();
    /**
     * Blocks a second takePicture while one is pending. It is cleared by handler message 200 sent
     * 2.5 s after the shot, not by the picture callback.
     */
    private boolean isTakePicture = false;
    /**
     * Message 100 runs one autofocus pass, which schedules the next one itself; message 200 allows
     * a new shot.
     */
    private Handler mAutoFocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                autoFocus();
            } else if (msg.what == 200) {
                isTakePicture = false;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_activity_image_camera);
        initView();
        initEvent();
    }


    private void initView() {
        // Without extra_file_path, each shot skips the preview and releases the camera instead.
        filePath = getIntent().getStringExtra("extra_file_path");
        fileName = getIntent().getStringExtra("extra_file_name");
        iv_compass = (ImageView) findViewById(R.id.iv_compass);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        rl_head_cancel = (RelativeLayout) findViewById(R.id.rl_head_cancel);
        rl_head_flash = (RelativeLayout) findViewById(R.id.rl_head_flash);
        iv_head_flash = (ImageView) findViewById(R.id.iv_head_flash);
        // The listener is created here but runs only while the surface exists, between
        // surfaceCreated and surfaceDestroyed.
        orientationEventListener = new IOrientationEventListener(ImageCameraActivity.this);
        // 获取SurfaceView
        mSurfaceView = (SurfaceView) findViewById(R.id.sv_camera);
        mSurfaceView.setFocusable(true);
        mSurfaceHolder = mSurfaceView.getHolder();
        //设置surfaceview不维护自己的缓冲区，而是等待屏幕的渲染引擎将内容推送到用户面前
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //保持屏幕常亮
        mSurfaceHolder.setKeepScreenOn(true);
        //支持透明背景，如果背景有图片的话，就会透明显示了
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        //把这个Activity实例作为回调接口
        mSurfaceHolder.addCallback(this);
        // Only the back camera is used; openCamera opens nothing for any other id.
        mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    private void initEvent() {
        iv_camera.setOnClickListener(this);
        rl_head_cancel.setOnClickListener(this);
        rl_head_flash.setOnClickListener(this);
        sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor aSensor = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // The orientation sensor stays registered for the whole life of the activity and is
        // unregistered only in onDestroy.
        sm.registerListener(this, aSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The camera opens here only if no instance is held; setCameraParamters opens it later if
        // this step did not.
        if (checkCameraHardware(this) && (mCamera == null)) {
            // 打开相机
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pending autofocus ticks are removed; a queued 200 unlock message still arrives.
        mAutoFocusHandler.removeMessages(100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != sm) {
            sm.unregisterListener(this);
        }
        mAutoFocusHandler.removeMessages(100);
    }

    /**
     * A zero-length animation with fillAfter makes the turn an instant jump that stays after the
     * animation ends, pivoting on the image's center. Saving the angle lets the next turn start
     * from here.
     */
    private void aniRotateImage(float fDegress) {
        myAni = new RotateAnimation(DegressQuondam, fDegress,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        myAni.setDuration(0);
        myAni.setFillAfter(true);
        iv_compass.startAnimation(myAni);
        DegressQuondam = fDegress;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                // This skips a redraw when the heading is within 1 degree of the angle last applied
                // (DegressQuondam holds it negated).
                if ((Math.abs(event.values[0] + DegressQuondam) < 1.0f)
                        || DegressQuondam == (-event.values[0])) {
                    return;
                }
                // The angle is negated so the compass turns against the heading: a heading of 30
                // rotates the image to -30.
                this.aniRotateImage(-event.values[0]);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A tap is ignored while a shot is pending or no camera is open.
        if (R.id.iv_camera == viewId && !isTakePicture && mCamera != null) {
            isTakePicture = true;
            mCamera.takePicture(null, null, new PicCallBacK(this));
            mAutoFocusHandler.sendEmptyMessageDelayed(200, 2500);
        }
        if (R.id.rl_head_cancel == viewId) {
            mAutoFocusHandler.removeMessages(100);
            finish();
        }
        if (R.id.rl_head_flash == viewId) {
            //检测是否有闪光灯
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                //如果没有，使用提示
                IToast.showToast(ImageCameraActivity.this, getResources().getString(getResources().getIdentifier("no_flash", "string",
                        getPackageName())));
            } else if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                // Toggles between torch and off. Torch also raises exposure compensation to 2, off
                // resets it to 0, and the icon switches to show the next action.
                if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {//关闭
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    parameters.setExposureCompensation(0);
                    iv_head_flash.setBackgroundResource(R.mipmap.imagepicker_icon_flashopen);
                } else {//开启
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    parameters.setExposureCompensation(2);
                    iv_head_flash.setBackgroundResource(R.mipmap.imagepicker_icon_flashclose);
                }

                try {
                    mCamera.setParameters(parameters);
                } catch (Exception e) {
                    //如果出现异常，使用提示
                    IToast.showToast(ImageCameraActivity.this, getResources().getString(getResources().getIdentifier("no_flash", "string",
                            getPackageName())));
                }
                // Preview is restarted after the parameter change; this also resumes a preview
                // that takePicture stopped.
                mCamera.startPreview();
            }
        }
    }

    class PicCallBacK implements Camera.PictureCallback {
        private Activity mActivity;

        public PicCallBacK(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bitmap = null;
            if (null != data) {
                // JPEG data over 400000 bytes is decoded at half width and height in RGB_565, so a
                // 4000x3000 frame becomes 2000x1500 at 2 bytes per pixel. Smaller data is decoded
                // at full size with default options.
                if (data.length > 400000) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    opts.inDither = true;
                    opts.inSampleSize = 2;
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                } else
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            // The frame is always turned a fixed 90 degrees; how the device was held is recorded
            // only by the EXIF tag below.
            bitmap = BitmapUtil.rotateBitmapByDegree(bitmap, 90);
            // The drawing cache is on only long enough to capture the compass as a bitmap, and it
            // is turned off once the images are combined.
            iv_compass.setDrawingCacheEnabled(true);
            Bitmap compass = iv_compass.getDrawingCache();
            // Adding 360 turns the negated heading into a positive angle: heading 30 gives
            // DegressQuondam -30 and a 330-degree turn.
            compass = BitmapUtil.rotateBitmapByDegree(compass, (int) (360.0f + DegressQuondam));
            bitmap = BitmapUtil.drawBitmap(bitmap, compass);
            iv_compass.setDrawingCacheEnabled(false);
            BitmapUtil.savePhotoToSDCard(bitmap, filePath);
            // Non-zero means the device was last held within 45 degrees of 90 or 270. The EXIF tag
            // edits the file already written, so it must come after savePhotoToSDCard.
            if (currentOrientation != 0 && null != filePath) {
                try {
                    ExifInterface exifInterface = new ExifInterface(filePath);
                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(currentOrientation));
                    exifInterface.saveAttributes();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The list keeps growing across shots. It is reset only when the preview returns
            // RESULT_CODE_BACK without extras.
            imageItems.add(new ImageItem(fileName, filePath, bitmap.getByteCount(), bitmap.getWidth(), bitmap.getHeight(), "", 0L));
            // With no target path, no preview opens; the camera is released and left null for
            // setCameraParamters to reopen.
            if (null != filePath && filePath.length() > 0) {
                Intent intent = new Intent();
                intent.setClass(mActivity, ImagePreviewDelActivity.class);
                // The cast holds because the field is only ever assigned an ArrayList.
                intent.putExtra("extra_image_items", (ArrayList<ImageItem>) imageItems);
                intent.putExtra("selected_image_position", 0);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("extra_button_flag", 2);

                mActivity.startActivityForResult(intent, QUEST_PREVIEW_CAMERA);
            } else {
                camera.stopPreview();
                camera.release();
                mCamera = null;
            }
        }
    }

    /**
     * Divides by 1 MiB and rounds up to two decimals; a result above 1 is returned in MB,
     * otherwise the KB value is computed. So 1572864 gives "1.5MB", and 512000 gives 0.49 MB, then
     * "500.0KB". Exactly 1048576 gives 1.0, which is not above 1, so it returns "1024.0KB".
     */
    public static String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        if (returnValue > 1)
            return (returnValue + "MB");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "KB");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_CODE_BACK result with extras is passed back to this activity's caller as
        // RESULT_CODE_ITEMS and the camera screen closes.
        if (data != null && requestCode == QUEST_PREVIEW_CAMERA && resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (null != data.getExtras()) {
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            } else {
                imageItems = new ArrayList<>();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Orientation tracking runs only while there is a surface to preview on.
        if (orientationEventListener != null)
            orientationEventListener.enable();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Runs on every surface size change, reconfiguring the camera for the new size before it
        // starts the autofocus loop.
        startPreview(mCamera, mSurfaceHolder);
        mAutoFocusHandler.sendEmptyMessage(100);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        // The camera is released whenever the surface goes away, and onStart or setCameraParamters
        // opens it again.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    //检测设备是否有相机
    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    //打开相机
    private void openCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            // Camera.open with no argument opens the first back-facing camera.
            mCamera = Camera.open();
        }
    }

    private void startPreview(Camera camera, SurfaceHolder holder) {
        setCameraParamters();
        // Works on the mCamera and mSurfaceHolder fields, not on the arguments.
        mCamera.startPreview();
    }

    //计算相机显示的角度
    public int setCameraDisplayOrientation() {
        int degrees = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            //前置镜像处理
            result = (360 - result) % 360;
        } else {
            //后置
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }


    //配置相机参数
    public void setCameraParamters() {
        // Any failure in this block is logged, and the camera stays as it was before the call.
        try {
            if (mCamera == null) {
                // The camera is reopened here when surfaceDestroyed or a shot without a target path
                // released it, or onStart did not open it.
                mCamera = Camera.open(mCameraId);
            }
            Camera.Parameters parameters = mCamera.getParameters();

            int rotation = setCameraDisplayOrientation();
            // The surface's measured size and the display rotation pick the preview size; the
            // rotation decides whether width and height are swapped.
            Camera.Size size = getCloselyPreSize(mSurfaceView.getWidth(), mSurfaceView.getHeight(), parameters.getSupportedPreviewSizes(), rotation);
            int WIDTH = size.width;
            int HEIGHT = size.height;

            List<String> focusModes = parameters.getSupportedFocusModes();
            // Auto focus is set only when supported; autoFocus checks for the same mode before it
            // runs.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            //设置输出的图片格式为jpeg
            parameters.setPictureFormat(ImageFormat.JPEG);
            //补曝光
            parameters.setExposureCompensation(0);

            //设置输出的预览尺寸
            if (WIDTH != 0 && HEIGHT != 0) {
                parameters.setPreviewSize(WIDTH, HEIGHT);
            }
            //同样在拍摄照片时，选择一个合适的照片分辨率
            size = getCloselyPreSize(mSurfaceView.getWidth(), mSurfaceView.getHeight(), parameters.getSupportedPictureSizes(), rotation);
            WIDTH = size.width;
            HEIGHT = size.height;
            if (WIDTH != 0 && HEIGHT != 0) {
                parameters.setPictureSize(WIDTH, HEIGHT);
            }
            //设置预览显示的Surface
            try {
                // The preview display must be set before startPreview runs, which startPreview
                // does right after this method.
                mCamera.setPreviewDisplay(mSurfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            //配置相机参数
            mCamera.setParameters(parameters);
            //横竖屏镜头自动调整
            mCamera.setDisplayOrientation(rotation);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One focus pass, then message 100 is posted again after 2500 ms. The loop ends when the
     * camera is null, auto focus is unsupported, or the message is removed. The local copy keeps a
     * field change during the call from affecting it.
     */
    private void autoFocus() {
        Camera mCamera = this.mCamera;
        try {
            if (mCamera == null
                    || mCamera.getParameters().getSupportedFocusModes() == null
                    || !mCamera.getParameters().getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_AUTO))
                return;

            try {
                mCamera.autoFocus(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mAutoFocusHandler.sendEmptyMessageDelayed(100, 2500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an exact match for the surface size, after the swap, if there is one. Otherwise it
     * returns the size with the closest aspect ratio among sizes at least 1024 wide, or null if
     * none qualifies. Example: surface 1080x1920 at rotation 90 asks for 1920x1080 (ratio 1.778);
     * with no exact match, 1280x720 (delta 0) beats 1024x768 (1.333).
     */
    protected Camera.Size getCloselyPreSize(int surfaceWidth, int surfaceHeight,
                                            List<Camera.Size> preSizeList, int rotation) {
        int ReqTmpWidth = 0;
        int ReqTmpHeight = 0;
        // 当屏幕为垂直的时候需要把宽高值进行调换，保证宽大于高
        if (rotation == 90 || rotation == 270) {
            ReqTmpWidth = surfaceHeight;
            ReqTmpHeight = surfaceWidth;
        } else if (rotation == 0 || rotation == 180) {
            ReqTmpWidth = surfaceWidth;
            ReqTmpHeight = surfaceHeight;
        }
        //先查找preview中是否存在与surfaceview相同宽高的尺寸
        for (Camera.Size size : preSizeList) {
            if ((size.width == ReqTmpWidth) && (size.height == ReqTmpHeight)) {
                return size;
            }
        }

        // 得到与传入的宽高比最接近的size
        float reqRatio = ((float) ReqTmpWidth) / ReqTmpHeight;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        for (Camera.Size size : preSizeList) {
            float curRatio = ((float) size.width) / size.height;
            float deltaRatio = Math.abs(reqRatio - curRatio);
            // Sizes narrower than 1024 are skipped even when their ratio is closer, and the strict
            // comparison keeps the first of any tied sizes.
            if (size.width >= 1024) {
                if (deltaRatio < deltaRatioMin) {
                    deltaRatioMin = deltaRatio;
                    retSize = size;
                }
            }
        }
        return retSize;
    }

    public class IOrientationEventListener extends OrientationEventListener {

        public IOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int rotation) {
            // ORIENTATION_UNKNOWN, such as when the device lies flat, leaves the last recorded
            // orientation unchanged.
            if (ORIENTATION_UNKNOWN != rotation) {
                // The listener reports 0 to 359 degrees. Within 45 of 0 or 180 counts as upright (no tag),
                // boundaries included; strictly between those bands the left side up (90) needs a
                // 90-degree turn, the right side up (270) one of 270.
                if (rotation >= 0 && rotation <= 45 || rotation >= 315 || rotation >= 135 && rotation <= 225)
                    currentOrientation = 0;
                else if (rotation > 45 && rotation < 135 || rotation > 225 && rotation < 315)
                    currentOrientation = rotation < 180 ? ExifInterface.ORIENTATION_ROTATE_90 : ExifInterface.ORIENTATION_ROTATE_270;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back, not key repeats, stops autofocus and closes the screen;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            mAutoFocusHandler.removeMessages(100);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

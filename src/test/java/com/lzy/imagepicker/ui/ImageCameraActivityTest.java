/*
 * Runs the camera screen of the image picker under Robolectric with native graphics, so photos are
 * real JPEG files. JpegCamera stands in for the camera driver. The first test walks the full path:
 * the grid opens the camera, a shot is saved with the compass drawn in, the preview is dismissed,
 * and result 1004 reaches the grid with the photo's path and name. Other tests feed accelerometer
 * readings to check the EXIF rotation tag of each shot. The last test checks that, without a
 * target path, a landscape shot starts no activity and a second shutter press does not reach the
 * released camera.
 */
package com.lzy.imagepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;

import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ImageCameraActivityTest.JpegCamera.class)
public class ImageCameraActivityTest {

    /**
     * Robolectric's camera offers no size of 1024 or more and hands over an empty JPEG; this one also
     * offers 1280x960 and hands over a blue frame of the picture size set; once released it throws, as
     * a device's camera does.
     */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The real Camera instance, passed back to the JPEG callback as a device driver would.
         */
        @RealObject
        Camera camera;

        @Implementation
        protected Camera.Parameters getParameters() {
            // Starts from the shadow's parameters and widens both size lists, so the activity can
            // choose 1280x960.
            Camera.Parameters parameters = super.getParameters();
            parameters.set("preview-size-values", "640x480,1280x960");
            parameters.set("picture-size-values", "640x480,1280x960");
            return parameters;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Matches a device: a picture request after release() throws instead of returning a
            // frame.
            if (isReleased()) throw new RuntimeException("Method called after release()");
            // Uses the picture size the activity set; with 1280x960 the frame is 1280 wide and 960
            // high, all blue.
            Camera.Size size = getParameters().getPictureSize();
            Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLUE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The JPEG is handed over at once, on the caller's thread; the shutter and raw
            // callbacks are never called.
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    @Test
    public void shotIsSavedAsJpegWithCompassAndReachesTheCallerAs1004() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Declares a camera and registers camera 0, so the activity finds a camera to open.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An orientation sensor is registered, so the compass gets headings from events sent
        // through the shadow sensor manager.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        shadowSensors.addSensor(orientation);
        // The target file sits in a folder that does not exist yet; the saved photo must appear at
        // this exact path.
        File photo = new File(app.getExternalFilesDir(null), "case1/1700000000000.jpg");

        // As the live page does: the grid with a target path opens the camera.
        Intent pick = new Intent(app, ImageGridActivity.class)
                .putExtra("extra_file_path", photo.getPath()).putExtra("extra_file_name", "1700000000000");
        // Given a file path, the grid starts the camera straight away, and the test takes that
        // start intent from the grid's shadow.
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        Intent toCamera = shadowOf(grid).getNextStartedActivity();
        ImageCameraActivity camera = Robolectric.buildActivity(ImageCameraActivity.class, toCamera).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceView surface = camera.findViewById(R.id.sv_camera);
        // The fake surface never calls its callbacks by itself, so each one is called by hand. The
        // list is copied first, so a callback that adds or removes callbacks does not break the
        // loop.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
        }
        // A heading of 30 degrees starts the compass rotation; its animation is kept to compare
        // with the next one.
        shadowSensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(orientation, new float[]{30f, 0f, 0f}).build());
        Animation heading = camera.findViewById(R.id.iv_compass).getAnimation();
        // A jitter under 1 degree leaves the compass as it is.
        shadowSensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(orientation, new float[]{30.4f, 0f, 0f}).build());
        // The same animation object is still set, so the 0.4 degree change started no new
        // rotation.
        assertSame(heading, camera.findViewById(R.id.iv_compass).getAnimation());

        // The flash button is expected to answer with the no-flash toast on this camera.
        camera.findViewById(R.id.rl_head_flash).performClick();
        assertEquals(app.getString(R.string.no_flash), ShadowToast.getTextOfLatestToast());

        // The shadow takes the picture during the click, so the file is already written when the
        // click returns.
        camera.findViewById(R.id.iv_camera).performClick();

        byte[] jpeg = Files.readAllBytes(photo.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 1280x960 frame is saved portrait, 960 wide and 1280 high.
        assertEquals(960, saved.getWidth());
        assertEquals(1280, saved.getHeight());
        int[] pixels = new int[960 * 1280];
        saved.getPixels(pixels, 0, 960, 0, 0, 960, 1280);
        // Counts strongly red pixels with little blue; the frame is pure blue, so more than 100 of
        // them means the compass was drawn onto the photo.
        int red = 0;
        for (int pixel : pixels) {
            if (Color.red(pixel) > 150 && Color.blue(pixel) < 100) red++;
        }
        assertTrue("compass drawn in: " + red, red > 100);

        // After the shot the camera opens the preview for a result, with button flag 2.
        ShadowActivity.IntentForResult toPreview = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(ImagePreviewDelActivity.class.getName(), toPreview.intent.getComponent().getClassName());
        assertEquals(2, toPreview.intent.getIntExtra("extra_button_flag", 0));
        ImagePreviewDelActivity preview = Robolectric.buildActivity(ImagePreviewDelActivity.class, toPreview.intent).setup().get();
        // The preview's back press sets its result, which is handed back to the camera by hand.
        // The camera answers with result 1004 and finishes.
        preview.onBackPressed();
        shadowOf(camera).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(1004, shadowOf(camera).getResultCode());
        assertTrue(camera.isFinishing());

        // The camera's result is passed on to the grid, which returns 1004 with one item holding
        // the photo's path and the name given in the start intent.
        shadowOf(grid).receiveResult(toCamera, 1004, shadowOf(camera).getResultIntent());
        assertEquals(1004, shadowOf(grid).getResultCode());
        ArrayList<ImageItem> items = (ArrayList<ImageItem>) shadowOf(grid).getResultIntent().getSerializableExtra("extra_result_items");
        assertEquals(photo.getPath(), items.get(0).getPath());
        assertEquals("1700000000000", items.get(0).getName());
    }

    /** The camera screen with its surface up and an accelerometer that holds(it) left or right side up. */
    private Sensor accelerometer;

    /**
     * Sets up the camera like the first test, but registers a fresh accelerometer in the field
     * used by hold(). It then builds the camera screen from the intent and calls the surface
     * callbacks, so the preview is running when this returns.
     */
    private ImageCameraActivity startCamera(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        ImageCameraActivity camera = Robolectric.buildActivity(ImageCameraActivity.class, intent).setup().get();
        SurfaceView surface = camera.findViewById(R.id.sv_camera);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
        }
        return camera;
    }

    /** Gravity along the x axis: -9.81 with the left side up (orientation 90), 9.81 with the right side up (270). */
    private void hold(float x) {
        // Sends the reading only to listeners of the accelerometer that startCamera registered.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0f, 0f}).build(), accelerometer);
    }

    /**
     * Runs 2.5 seconds of main-looper time before the click, so delayed work posted by startup or
     * by the previous shot has run first.
     */
    private static void shoot(ImageCameraActivity camera) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        camera.findViewById(R.id.iv_camera).performClick();
    }

    @Test
    public void shotIsTaggedWithTheSideTheDeviceIsHeldOn() throws Exception {
        // All three shots go to the same file, so each check reads the tag of the latest shot.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "held.jpg");
        ImageCameraActivity camera = startCamera(new Intent(RuntimeEnvironment.getApplication(), ImageCameraActivity.class)
                .putExtra("extra_file_path", photo.getPath()).putExtra("extra_file_name", "held"));
        shoot(camera);
        // No reading yet: the photo is saved upright, with no rotation tag.
        assertEquals(0, new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        hold(-9.81f);
        shoot(camera);
        // Left side up gives ROTATE_90, and right side up, next, gives ROTATE_270.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        hold(9.81f);
        shoot(camera);
        assertEquals(ExifInterface.ORIENTATION_ROTATE_270, new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
    }

    @Test
    public void landscapeShotWithoutAPathReleasesTheCameraAndIgnoresTheShutterAfter() {
        // No file path or name in the intent.
        ImageCameraActivity camera = startCamera(new Intent(RuntimeEnvironment.getApplication(), ImageCameraActivity.class));
        hold(-9.81f);
        shoot(camera);
        // After the first shot the camera is released, and JpegCamera throws if takePicture is
        // called after release, so the second press must be ignored. Neither shot may start
        // another activity.
        shoot(camera);
        assertNull(shadowOf(camera).getNextStartedActivity());
    }
}

/*
 * Runs the panorama viewer of the image picker under Robolectric with native graphics. The first
 * test opens a panorama from the photo preview and checks its description, then deletes it. The
 * deleted file must be gone, and result 1005 must carry the remaining items. The second test swaps
 * in a loader that returns a stacked red and blue image, and checks that the over-under input type
 * from the intent keeps only the top half on screen. The third test checks that an adapter page
 * draws its panorama until destroyItem is called.
 */
package com.lzy.imagepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.lzy.imagepicker.ImagePicker;

import com.lzy.imagepicker.R;
import com.lzy.imagepicker.adapter.ImagePanoramicAdapter;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePanoramicActivityTest {

    /**
     * Writes a 400x200 JPEG in one colour and wraps it in an item with the file's real length and
     * size. The 2:1 shape matches a mono panorama.
     */
    private static ImageItem panorama(File dir, String name, int color) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new ImageItem(name, file.getPath(), file.length(), 400, 200, "image/jpeg", 0L);
    }

    @Test
    public void panoramaOpenedFromThePreviewIsShownAndDeletedWith1005() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir(null);
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(panorama(dir, "square1.jpg", Color.RED));
        items.add(panorama(dir, "square2.jpg", Color.GREEN));
        // The second file is kept, so its deletion can be checked after the viewer closes.
        File second = new File(items.get(1).path);

        // As the live page does: the preview of its photos with flag 3; a tap on the panorama opens it.
        Intent show = new Intent(app, ImagePreviewDelActivity.class).putExtra("extra_image_items", items)
                .putExtra("selected_image_position", 1).putExtra("extra_from_items", true).putExtra("extra_button_flag", 3);
        ImagePreviewDelActivity preview = Robolectric.buildActivity(ImagePreviewDelActivity.class, show).setup().get();
        // The layout has no ids for these views: the root is the content view's first child, and
        // the pager is the root's second child. The tapped page shows the selected panorama, which
        // is the item at position 1, as its description shows later.
        ViewGroup root = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewPager) root.getChildAt(1)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult toPanorama = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(ImagePanoramicActivity.class.getName(), toPanorama.intent.getComponent().getClassName());

        ImagePanoramicActivity panoramic = Robolectric.buildActivity(ImagePanoramicActivity.class, toPanorama.intent).setup().get();
        // The image is loaded away from the main looper; this waits at most 50 rounds of 100 ms,
        // that is 5 seconds, and idles after each sleep so posted results are delivered.
        for (int i = 0; i < 50 && !panoramic.loadImageSuccessful; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(panoramic.loadImageSuccessful);
        assertEquals("square2.jpg", ((TextView) panoramic.findViewById(R.id.tv_des)).getText().toString());

        // The delete button opens a confirmation dialog; pressing its positive button deletes the
        // file and sets the result.
        panoramic.findViewById(R.id.btn_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(second.exists());
        // Result 1005 carries the list without the deleted item: one item, square1.jpg.
        assertEquals(1005, shadowOf(panoramic).getResultCode());
        ArrayList<ImageItem> left = (ArrayList<ImageItem>) shadowOf(panoramic).getResultIntent().getSerializableExtra("extra_image_items");
        assertEquals(1, left.size());
        assertEquals("square1.jpg", left.get(0).getName());
    }

    /** The image loader's bitmap for a URL: red over blue, the left and right eye of an over-under stereo panorama. */
    private static class StereoLoader implements ImageLoader {
        public void displayImage(Activity a, String p, ImageView v, int w, int h) {}
        public void displayVideo(Activity a, String p, ImageView v, int w, int h) {}
        public void displayImagePreview(Activity a, String p, ImageView v, int w, int h) {}
        public void pauseRequests(Activity a) {}
        public void resumeRequests(Activity a) {}
        public void clearMemoryCache() {}

        /**
         * Fills a 400x400 bitmap with red, then clips to the bottom half (y 200 to 400) and fills
         * that with blue. The top half stays red and the bottom half is blue.
         */
        public Bitmap getBitmapFromUrl(Activity a, String url) {
            Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            Canvas canvas = new Canvas(bitmap);
            canvas.clipRect(0, 200, 400, 400);
            canvas.drawColor(Color.BLUE);
            return bitmap;
        }
    }

    @Test
    public void urlPanoramaKeepsTheInputTypeOfTheIntent() throws Exception {
        // ImagePicker is a process-wide singleton, so the app's loader is saved here and put back
        // in the finally block for later tests.
        ImageLoader appLoader = ImagePicker.getInstance().getImageLoader();
        ImagePicker.getInstance().setImageLoader(new StereoLoader());
        ArrayList<ImageItem> items = new ArrayList<>();
        // The path is an http URL, so the image is expected to come through the loader's
        // getBitmapFromUrl and not from a file.
        items.add(new ImageItem("p.jpg", "http://203.0.113.10:9014/p.jpg", 0, 400, 400, "image/jpeg", 0));
        Intent show = new Intent(RuntimeEnvironment.getApplication(), ImagePanoramicActivity.class)
                .putExtra("extra_image_items", items).putExtra("extra_from_items", true)
                .putExtra("inputType", VrPanoramaView.Options.TYPE_STEREO_OVER_UNDER);
        try {
            ImagePanoramicActivity panoramic = Robolectric.buildActivity(ImagePanoramicActivity.class, show).setup().get();
            for (int i = 0; i < 50 && !panoramic.loadImageSuccessful; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View pano = panoramic.findViewById(R.id.pano_view);
            // Draws the view into a bitmap of its size. The pixel tested is 5 pixels above the
            // bottom edge, which would show blue if the whole stacked image were stretched over
            // the view.
            Bitmap shot = Bitmap.createBitmap(pano.getWidth(), pano.getHeight(), Bitmap.Config.ARGB_8888);
            pano.draw(new Canvas(shot));
            // Only the left eye (the top half) fills the view.
            assertEquals(Color.RED, shot.getPixel(pano.getWidth() / 2, pano.getHeight() - 5));
        } finally {
            ImagePicker.getInstance().setImageLoader(appLoader);
        }
    }

    @Test
    public void pagerPageShowsItsPanoramaUntilDestroyed() throws Exception {
        // A plain activity is enough to host the adapter; a FrameLayout stands in for the pager
        // container.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(panorama(activity.getExternalFilesDir(null), "page.jpg", Color.RED));
        ImagePanoramicAdapter adapter = new ImagePanoramicAdapter(items, activity);
        FrameLayout pager = new FrameLayout(activity);
        View page = (View) adapter.instantiateItem(pager, 0);
        // Idling delivers the page's loaded image; the page is never attached to a window, so it
        // is laid out by hand at the panorama's 400x200 size.
        shadowOf(Looper.getMainLooper()).idle();
        page.layout(0, 0, 400, 200);
        Bitmap shot = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        // The centre pixel only needs a red value above 200, since JPEG compression shifts colours
        // slightly.
        assertTrue(Color.red(shot.getPixel(200, 100)) > 200);

        // After destroyItem the bitmap is cleared to transparent and the page drawn again; a
        // still-transparent centre shows the page no longer draws the panorama.
        adapter.destroyItem(pager, 0, page);
        shot.eraseColor(Color.TRANSPARENT);
        page.draw(new Canvas(shot));
        assertEquals(Color.TRANSPARENT, shot.getPixel(200, 100));
    }
}

/*
 * Adapts the image picker's ImageLoader interface to Glide, so the picker can show thumbnails,
 * video frames and previews and fetch bitmaps. Each display method skips the load when the
 * activity is null or destroyed, and picks a remote or local source by whether the path starts
 * with "http".
 */
package cn.com.seldavik.configure;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import cn.com.seldavik.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // A path starting with "http" is loaded as a URL; anything else is treated as a filesystem
        // path and wrapped in a file Uri. The path must be non-null or startsWith throws.
        if (path.startsWith("http")){
            // Glide.with rejects a destroyed activity, so this check keeps a late call from
            // throwing.
            if (activity != null && !activity.isDestroyed()){
                Glide.with(activity)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        }else {
            if (activity != null && !activity.isDestroyed()) {
                // Local thumbnails skip the memory cache but still use the disk cache, and show
                // the default image while loading and on failure.
                Glide.with(activity)
                        .load(Uri.fromFile(new File(path)))//设置图片路径
                        .error(R.drawable.common_default_image)
                        .placeholder(R.drawable.common_default_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(imageView);
            }
        }
    }

    @Override
    public void displayVideo(Activity activity, String path, ImageView imageView, int width, int height) {
        if (activity != null && !activity.isDestroyed()){
            // The video file's path is handed to Glide like an image path; if no frame can be
            // decoded the video icon is shown instead.
            Glide.with(activity)
                    .load(Uri.fromFile(new File(path)))//设置图片路径
                    .error(R.mipmap.common_icon_video)//设置错误图片
                    .placeholder(R.drawable.common_default_image)//设置占位图片
                    .skipMemoryCache(true)
                    .into(imageView);
        }
    }


    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        if (path.startsWith("http")){
            if (activity != null && !activity.isDestroyed()){
                Glide.with(activity)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        }else {
            if (activity != null && !activity.isDestroyed()){
                Glide.with(activity)
                        .load(Uri.fromFile(new File(path)))//设置图片路径
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        }
    }

    /**
     * Requests started through Glide.with(activity) stay paused until resumeRequests is called for
     * the same activity.
     */
    @Override
    public void pauseRequests(Activity activity) {
        if (activity != null && !activity.isDestroyed()){
            Glide.with(activity).pauseRequests();
        }
    }

    @Override
    public void resumeRequests(Activity activity) {
        if (activity != null && !activity.isDestroyed()) {
            Glide.with(activity).resumeRequests();
        }
    }

    @Override
    public void clearMemoryCache() {

    }

    /**
     * 根据url获取bitmap
     * @param context
     * @param url
     * @return
     */
    @Override
    public Bitmap getBitmapFromUrl(Activity context, String url) {
        Bitmap bitmap = null;
        try {
            // Integer.MIN_VALUE for both sizes is Glide's original-size marker, and get() blocks
            // the calling thread until the load ends; an interruption or load failure is printed
            // and null is returned.
            bitmap = Glide.with(context).load(url).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}

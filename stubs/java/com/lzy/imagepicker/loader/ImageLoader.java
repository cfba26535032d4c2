package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Stand-in for the image-picker library's ImageLoader (the fork's seven methods, as the app's
 * configure.GlideImageLoader implements them).
 */
public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayVideo(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void pauseRequests(Activity activity);

    void resumeRequests(Activity activity);

    void clearMemoryCache();

    Bitmap getBitmapFromUrl(Activity activity, String url);
}

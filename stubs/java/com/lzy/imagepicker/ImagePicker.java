package com.lzy.imagepicker;

import android.os.Bundle;

import com.lzy.imagepicker.loader.ImageLoader;

/**
 * Stand-in for the image-picker library's ImagePicker (the project's fork, not served by any registry):
 * the picker's settings (select limit, image loader) and the extras and result codes its screens use.
 */
public class ImagePicker {
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_FROM_ITEMS = "extra_from_items";
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;

    private static ImagePicker instance;
    private int selectLimit = 9;
    private ImageLoader imageLoader;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void saveInstanceState(Bundle outState) {
        outState.putInt("selectLimit", selectLimit);
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        selectLimit = savedInstanceState.getInt("selectLimit", selectLimit);
    }
}

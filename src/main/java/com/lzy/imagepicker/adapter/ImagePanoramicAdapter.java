/*
 * Shows a list of images as panorama pages in a ViewPager. Each page is a new VrPanoramaView
 * decoded from the file at that position, added to the container, and shut down and removed when
 * the pager drops it. getItemPosition returns POSITION_NONE, so after setDatas and
 * notifyDataSetChanged the pager rebuilds every page instead of reusing old ones. A tap on any
 * page goes to the one shared listener, if one is set.
 */
package com.lzy.imagepicker.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.Utils;

import java.util.ArrayList;

public class ImagePanoramicAdapter extends PagerAdapter {

    private Activity mActivity;
    private ArrayList<ImageItem> images = new ArrayList<>();  //当前需要显示的所有的图片数据
    private ImagePicker imagePicker;
    private int screenWidth;
    private int screenHeight;
    public PanoramicViewClickListener listener;

    /**
     * This constructor leaves mActivity null and both screen sizes at 0.
     */
    public ImagePanoramicAdapter() {

    }

    public ImagePanoramicAdapter(ArrayList<ImageItem> images, Activity mActivity) {
        this.images = images;
        this.mActivity = mActivity;

        DisplayMetrics dm = Utils.getScreenPix(mActivity);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        imagePicker = ImagePicker.getInstance();
    }


    /**
     * Only swaps the list; the caller must still call notifyDataSetChanged before getCount and the
     * pages reflect it.
     */
    public void setDatas(ArrayList<ImageItem> images) {
        this.images = images;
    }

    public void setListener(PanoramicViewClickListener listener) {
        this.listener = listener;
    }

    public interface PanoramicViewClickListener {
        void OnPanoramicPhotoTapListener(View v);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VrPanoramaView panoWidgetView = new VrPanoramaView(mActivity);
        panoWidgetView.setFullscreenButtonEnabled(false);
        panoWidgetView.setDisplayMode(2);
        panoWidgetView.setInfoButtonEnabled(false);
        panoWidgetView.setPureTouchTracking(true);
        // The whole file is decoded at full size on the calling thread, and
        // BitmapFactory.decodeFile returns null when the file cannot be decoded.
        panoWidgetView.loadImageFromBitmap(BitmapFactory.decodeFile(images.get(position).getPath()), null);
        panoWidgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after pages were built
                // still receives their taps.
                if (listener != null) listener.OnPanoramicPhotoTapListener(v);
            }
        });
        container.addView(panoWidgetView);
        return panoWidgetView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((VrPanoramaView) object).shutdown();
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}

/*
 * Gives a RecyclerView holder chainable setters that put an image into a child view and force that
 * view to a square of the given pixel size. Each setter first resizes the ImageView through one
 * shared helper. It then sets a drawable resource directly, or loads a URL or file path through
 * Glide, which decodes at size by size and center-crops.
 */
package cn.com.seldavik.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * @Description: RecyclerView 通用 ViewHolder；图片按 size×size 像素显示
 **/
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerHolder(View itemView) {
        super(itemView);
    }

    /**
     * Reuses the view's current layout params rather than making new ones, so the view needs
     * params already; both sides become size, e.g. 120 gives a 120 by 120 pixel view.
     */
    private ImageView sizedImageView(int viewId, int size) {
        ImageView imageView = (ImageView) itemView.findViewById(viewId);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = size;
        params.height = size;
        imageView.setLayoutParams(params);
        return imageView;
    }

    public BaseRecyclerHolder setImageByResource(int viewId, int resId, int size) {
        sizedImageView(viewId, size).setImageResource(resId);
        return this;
    }

    public BaseRecyclerHolder setImageByUrl(int viewId, String url, int size) {
        Glide.with(itemView.getContext()).load(url).override(size, size).centerCrop().into(sizedImageView(viewId, size));
        return this;
    }

    public BaseRecyclerHolder setImageByFile(int viewId, String path, int size) {
        Glide.with(itemView.getContext()).load(new File(path)).override(size, size).centerCrop().into(sizedImageView(viewId, size));
        return this;
    }
}

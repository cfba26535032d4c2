/*
 * Shows picked images as square cells, with one add cell appended while fewer than maxCount images
 * are held. setImages, also used by the constructor, copies the given list and refreshes, so
 * getItemCount and getItemViewType count only that copy: positions below its size are images and
 * the one after is the add cell. Image cells load through the ImagePicker's configured loader or,
 * failing that, by direct decoding, and each tap goes to the single registered listener.
 */
package cn.com.seldavik.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.seldavik.common.AppConstant;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the picked images, followed by an "add" cell while fewer than maxCount are picked. A tap
 * reports the image's position, or AppConstant.ImagePicker.IMAGE_ITEM_ADD (-1) for the add cell.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ADD = 1;

    private final Context context;
    private final int maxCount;
    private final int cellSize;
    private List<ImageItem> images = new ArrayList<>();
    private OnRecyclerViewItemClickListener listener;

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxCount, int screenWidth) {
        this.context = context;
        this.maxCount = maxCount;
        // The screen width is split into at least three columns: 1080 px with maxCount 9 gives 120
        // px cells, and with maxCount 1 gives 360 px.
        this.cellSize = screenWidth / Math.max(3, maxCount);
        setImages(data);
    }

    public void setImages(List<ImageItem> data) {
        // Copies the data, so later changes to the caller's list show only after another setImages
        // call.
        images = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With maxCount 9, four images give five items, the last being the add cell, and nine
        // images give nine items with no add cell.
        return images.size() < maxCount ? images.size() + 1 : images.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < images.size() ? 0 : TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ADD) {
            TextView add = new TextView(context);
            add.setText("+");
            add.setTextSize(36);
            add.setTextColor(Color.GRAY);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(0xFFE0E0E0);
            view = add;
        } else {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = image;
        }
        // Each view is cellSize minus 16 px square with an 8 px margin on every side, so its
        // footprint stays exactly cellSize.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(cellSize - 16, cellSize - 16);
        lp.setMargins(8, 8, 8, 8);
        view.setLayoutParams(lp);
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final boolean add = getItemViewType(position) == TYPE_ADD;
        if (!add) {
            String path = images.get(position).getPath();
            ImageLoader loader = ImagePicker.getInstance().getImageLoader();
            if (loader != null && context instanceof Activity) {
                loader.displayImage((Activity) context, path, (ImageView) holder.itemView, cellSize, cellSize);
            } else {
                // Without a loader or an Activity context the file is decoded here with
                // inSampleSize 4, a quarter of the width and height, to keep the bitmap small.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(path, options));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The add cell reports the fixed add constant; an image cell reports its
                    // adapter position read at click time, which follows moves made since binding.
                    listener.onItemClick(v, add ? AppConstant.ImagePicker.IMAGE_ITEM_ADD : holder.getAdapterPosition());
                }
            }
        });
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}

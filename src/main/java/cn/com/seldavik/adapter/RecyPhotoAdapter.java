/*
 * Binds ImageItem photos into a RecyclerView, loading each one into the same image view at the
 * size given at construction.
 */
package cn.com.seldavik.adapter;

import android.content.Context;

import cn.com.seldavik.R;
import cn.com.seldavik.base.BaseRecyclerAdapter;
import cn.com.seldavik.view.recyclerview.BaseRecyclerHolder;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

public class RecyPhotoAdapter extends BaseRecyclerAdapter<ImageItem> {

    private int size;

    public RecyPhotoAdapter(Context context, List<ImageItem> list, int itemLayoutId, int size) {
        super(context, list, itemLayoutId);
        this.size = size;

    }

    @Override
    public void convert(BaseRecyclerHolder holder, ImageItem item, int position, boolean isScrolling,int len) {
        // A path starting with "http" goes to the URL loader. Any other path, such as a local file
        // path, goes to the file loader.
        if(item.getPath().startsWith("http")){
            holder.setImageByUrl(R.id.iv_album_photo, item.path,size);
        }else{
            holder.setImageByFile(R.id.iv_album_photo, item.path,size);
        }
    }

}

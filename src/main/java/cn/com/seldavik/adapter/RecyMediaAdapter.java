/*
 * Binds a RecyclerView of audio or video entries. Each entry shows a fixed icon chosen by the type
 * given at construction, and the size is passed on to the holder.
 */
package cn.com.seldavik.adapter;

import android.content.Context;

import cn.com.seldavik.R;
import cn.com.seldavik.base.BaseRecyclerAdapter;
import cn.com.seldavik.view.recyclerview.BaseRecyclerHolder;

import java.util.List;

/**
 * Description: 音视频
 */

public class RecyMediaAdapter extends BaseRecyclerAdapter<String> {

    private int size;
    private int type;

    public RecyMediaAdapter(Context context, List<String> list, int itemLayoutId, int size,int type) {
        super(context, list, itemLayoutId);
        this.size = size;
        this.type= type;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, String item, int position, boolean isScrolling,int len) {
        // Type 0 shows the audio icon and type 1 the video icon; any other type sets no image.
        if(type==0){
            holder.setImageByResource(R.id.iv_album_photo,R.mipmap.common_icon_audio,size);
        }else if(type==1){
            holder.setImageByResource(R.id.iv_album_photo,R.mipmap.common_icon_video,size );
        }
    }

}

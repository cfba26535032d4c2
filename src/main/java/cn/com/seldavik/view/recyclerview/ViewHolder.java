/*
 * Caches child views per list item: the item view's tag holds a SparseArray from view id to child,
 * created on first use. Each id is found with findViewById once per item view, and later calls
 * reuse the cached child, so the tag must hold nothing else.
 */
package cn.com.seldavik.view.recyclerview;

import android.util.SparseArray;
import android.view.View;

/**
 * @Description: 列表项控件缓存（存于 convertView 的 tag）
 **/
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}

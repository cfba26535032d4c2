/*
 * Base for RecyclerView adapters that inflate one fixed item layout and leave binding to convert.
 * While attached, a scroll listener keeps isScrolling current, and each bind passes convert the
 * item, its position, that flag and the list size. Item clicks go to one listener together with
 * the RecyclerView the adapter is attached to.
 */
package cn.com.seldavik.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.com.seldavik.view.recyclerview.BaseRecyclerHolder;

/**
 * @Description: RecyclerView 适配器基类；保留调用者的 List，点击时回传所属的 RecyclerView
 **/
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    private final Context context;
    private final List<T> list;
    private final int itemLayoutId;
    private RecyclerView recyclerView;
    private boolean isScrolling;
    private OnItemClickListener listener;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            // True while dragging and settling, false only when the list comes to rest.
            isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
        }
    };

    public BaseRecyclerAdapter(Context context, List<T> list, int itemLayoutId) {
        this.context = context;
        // The caller's list is kept, not copied; after changing it the caller must notify the
        // adapter.
        this.list = list;
        this.itemLayoutId = itemLayoutId;
    }

    public abstract void convert(BaseRecyclerHolder holder, T item, int position, boolean isScrolling, int len);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The reference is kept for click callbacks and cleared on detach.
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerHolder(LayoutInflater.from(context).inflate(itemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerHolder holder, int position) {
        // isScrolling is read at bind time; for example, rows bound during a fling get true.
        convert(holder, list.get(position), position, isScrolling, list.size());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and NO_POSITION is skipped, so a click on a
                // row being removed is ignored.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(recyclerView, v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }
}

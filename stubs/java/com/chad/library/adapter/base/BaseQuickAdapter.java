package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (2.9.x): a RecyclerView adapter of
 * one row layout over a list, bound by convert(); with a load-more listener it adds a last row, and
 * asks the listener for more when that row shows, until loadMoreEnd().
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int LOADING_VIEW = 0x00000222;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private SimpleLoadMoreView loadMoreView = new SimpleLoadMoreView();
    private RequestLoadMoreListener loadMoreListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        loadMoreView.setLoadMoreStatus(SimpleLoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void setLoadMoreView(SimpleLoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(this);
        }
    }

    /** No more data: the last row says so and no more is asked for until setNewData. */
    public void loadMoreEnd() {
        loadMoreView.setLoadMoreStatus(SimpleLoadMoreView.STATUS_END);
        if (getLoadMoreCount() > 0) {
            notifyItemChanged(mData.size());
        }
    }

    private int getLoadMoreCount() {
        return loadMoreListener != null && !mData.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mData.size() + getLoadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? 0 : LOADING_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Only data rows and the load-more row are built here. Header, footer and empty views,
        // which the library has, do not exist in this stub.
        View view = viewType == LOADING_VIEW ? loadMoreView.createView(mContext)
                : LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        // This is always a plain BaseViewHolder. The library instead creates an instance of the
        // subclass given as K.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (position < mData.size()) {
            convert(holder, mData.get(position));
            return;
        }
        loadMoreView.convert(holder.itemView);
        if (loadMoreView.getLoadMoreStatus() == SimpleLoadMoreView.STATUS_DEFAULT) {
            // LOADING lasts until loadMoreEnd or setNewData. This stub has no loadMoreComplete, so
            // unlike the library, finishing a load leads to no further request.
            loadMoreView.setLoadMoreStatus(SimpleLoadMoreView.STATUS_LOADING);
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}

/*
 * Generic RecyclerView adapter in which subclasses supply the item view per view type, the binding
 * per position and the view type per position. Each holder is built from the context and that item
 * view.
 */
package com.jaltarex.enver.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected LayoutInflater mInflater;
    protected List<T> data;

    protected Context mContext;

    //有的item类型不只一个，需要继承这个类用
    public int getExtraNumber() {
        return 0;
    }

    public BaseRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);

    }

    public BaseRecyclerViewAdapter(Context mContext, List<T> data) {
        this.data = data;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<T> data) {
        // Replaces the list reference only; the RecyclerView is not notified, so callers must call
        // notifyDataSetChanged or a similar method afterwards.
        this.data = data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = new BaseViewHolder(mContext, getItemView(parent, viewType));
        return holder;

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bandViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Null data gives 0 whatever getExtraNumber returns. With 5 items and an extra of 1 the
        // count is 6, so position 5 lies past the list and getInnerType and bandViewHolder must
        // handle it.
        return data == null ? 0 : data.size() + getExtraNumber();
    }

    /**
     * 条目布局传过来!
     */
    protected abstract View getItemView(ViewGroup parent, int viewType);

    protected abstract void bandViewHolder(BaseViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        return getInnerType(position);
    }

    protected abstract int getInnerType(int position);
}

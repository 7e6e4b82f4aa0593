/*
 * Lists zone entries in a RecyclerView, one row per entry showing its key. Taps on a whole row go
 * to a ListOnClickListener with the row position.
 */
package com.jaltarex.enver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltarex.enver.R;
import com.jaltarex.enver.base.BaseRecyclerViewAdapter;
import com.jaltarex.enver.base.BaseViewHolder;
import com.jaltarex.enver.bean.ZoneListResult;
import com.jaltarex.enver.inter.ListOnClickListener;

import java.util.List;

public class SelectCountryProAdapter extends BaseRecyclerViewAdapter<ZoneListResult.DataBean> {
    /**
     * Optional. Taps are ignored while it is null.
     */
    private ListOnClickListener mOnClickListener;

    public void setOnClickListener(ListOnClickListener listOnClickListener) {
        mOnClickListener = listOnClickListener;
    }

    public SelectCountryProAdapter(Context context, List<ZoneListResult.DataBean> data) {
        super(context, data);
    }

    @Override
    protected View getItemView(ViewGroup parent, int innerType) {
        // Inflated against parent with attachToRoot false. The row gets layout params from the
        // RecyclerView, but the RecyclerView attaches it itself.
        return LayoutInflater.from(mContext).inflate(R.layout.item_country_province, parent, false);
    }

    @Override
    protected void bandViewHolder(BaseViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v, position);
                }
            }
        });
        // The key is set on every bind, so a recycled row shows its new entry.
        holder.getTextView(R.id.tv_region_type).setText(data.get(position).getKey());

    }

    @Override
    public void setData(List<ZoneListResult.DataBean> data) {
        // Only delegates to the base class.
        super.setData(data);
    }

    @Override
    protected int getInnerType(int position) {
        // Every row uses the same layout, so every position reports type 0.
        return 0;
    }

}

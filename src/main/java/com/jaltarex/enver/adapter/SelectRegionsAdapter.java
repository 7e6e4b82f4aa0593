/*
 * Shows a list of zone entries, one item_ragions row per entry with the entry's key as the label.
 * The data list and context come from the base adapter. Row taps go to an optional
 * ListOnClickListener together with the row position. getPositionForSection maps an index letter
 * to the first matching row, so a letter index can jump the list to that section.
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

public class SelectRegionsAdapter extends BaseRecyclerViewAdapter<ZoneListResult.DataBean> {

    private ListOnClickListener mOnClickListener;


    public SelectRegionsAdapter(Context context) {
        super(context);
    }

    public void setOnClickListener(ListOnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    protected int getInnerType(int position) {
        // Every row reports view type 0, so all rows share one layout.
        return 0;
    }

    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_ragions, parent, false);
    }

    @Override
    protected void bandViewHolder(BaseViewHolder holder, final int position) {
        // The listener is replaced on each bind because holders are reused, and it reports the
        // position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v, position);
                }
            }
        });
        holder.getTextView(R.id.tv_region).setText(data.get(position).getKey());

    }

    /**
     * Scans rows in order and returns the first index whose letters, uppercased, begin with the
     * character code passed as section, or -1 if no row does. For example, section 66 matches a
     * row whose letters start with "b", since 'B' is 66.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = data.get(i).getLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

}

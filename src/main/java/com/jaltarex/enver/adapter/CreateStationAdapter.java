/*
 * Backs a RecyclerView of serial-number rows followed by one footer row that the caller supplies.
 * Row 0 shows an add icon, a label and the x1 image. Every later row shows a delete icon. Each
 * row's edit text is filled from the string list. Taps on the icon go to MyOnClickListener with
 * the row position. Call setFootView before the footer position is bound, because getItemView
 * returns that exact View instead of inflating one.
 */
package com.jaltarex.enver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jaltarex.enver.R;
import com.jaltarex.enver.base.BaseRecyclerViewAdapter;
import com.jaltarex.enver.base.BaseViewHolder;
import com.jaltarex.enver.utils.Utils;

import java.util.List;

/*
* 创建新电站界面
* */
public class CreateStationAdapter extends BaseRecyclerViewAdapter<String> {

    /**
     * 底部布局
     */
    private static final int BOTTOM_VIEW = 10;

    /**
     * Receives add and delete taps. It may stay null, and then taps on the icon do nothing.
     */
    private MyOnClickListener mMyOnClickListener;

    private View footView;

    public void setFootView(View footView) {
        this.footView = footView;
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        mMyOnClickListener = myOnClickListener;
    }

    public CreateStationAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    protected View getItemView(ViewGroup parent, int innerType) {
        if (innerType == BOTTOM_VIEW) {
            // The same footer instance is returned for the footer position every time. It is never
            // inflated here.
            return footView;
        } else {
            return mInflater.inflate(R.layout.item_create_sn, parent, false);
        }
    }

    @Override
    protected void bandViewHolder(BaseViewHolder holder, final int position) {
        // The footer sits at index data.size(), so this guard skips it. The caller owns the
        // footer's content.
        if (position < data.size()) {
            if (position == 0) {
                //设备添加、删除按钮
                holder.getImageView(R.id.iv_sn_add_subtract).setImageDrawable(Utils.getDrawalbe(R.drawable.add_dianzhan));
                holder.getTextView(R.id.station_name1).setText(Utils.getString(R.string.equip_num));
                holder.getImageView(R.id.x1).setVisibility(View.VISIBLE);
            } else {
                holder.getImageView(R.id.iv_sn_add_subtract).setImageDrawable(Utils.getDrawalbe(R.drawable.delete4));
            }
            // The text is set on every bind, so a recycled holder does not keep another row's
            // serial number.
            holder.getEditText(R.id.edt_sn).setText(data.get(position));

            holder.getImageView(R.id.iv_sn_add_subtract).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMyOnClickListener != null) {
                        // position is captured when the row is bound. With the list [a, b],
                        // tapping row 1's icon calls onDeleteSn(v, 1).
                        if (position == 0) {
                            mMyOnClickListener.onAddSn(v, position);
                        } else {
                            //删除条目
                            mMyOnClickListener.onDeleteSn(v, position);
                        }
                    }
                }
            });
        }

    }

    @Override
    protected int getInnerType(int position) {
        // With three strings, positions 0 to 2 get type 0 and position 3 gets BOTTOM_VIEW.
        return position == data.size() ? BOTTOM_VIEW : 0;
    }

    @Override
    public int getExtraNumber() {
        // The single extra position is the footer at index data.size().
        return 1;
    }

    public interface MyOnClickListener {
        void onAddSn(View v, int position);

        void onDeleteSn(View v, int position);
    }
}

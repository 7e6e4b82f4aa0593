/*
 * Lists power entries as dialog rows. Each row shows either the power in watts or a site time,
 * chosen by type, with a matching icon. Selection is kept in each bean's choose flag. getView
 * colors the chosen row yellow and all others black. A tap clears every flag, sets the tapped
 * bean's flag and calls notifyDataSetChanged, so every row is redrawn from the flags.
 */
package com.jaltarex.enver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.bean.PowerListResult;
import com.jaltarex.enver.utils.Utils;

import java.util.List;

public class DialogListAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PowerListResult.DataBean.PowersBean> data;
    private MyOnClickListener myOnClickListener;
    /**
     * A value of 1 selects the power display and the power icon. Any other value selects the
     * site-time display and the time icon.
     */
    private int type;
    private View lastRow;
    private TextView lastText;
    private int lastPosition;

    public DialogListAdapter2(Context context, List<PowerListResult.DataBean.PowersBean> data, int type) {
        this.context = context;
        this.data = data;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does not notify.
     */
    public void setData(List<PowerListResult.DataBean.PowersBean> data) {
        this.data = data;
    }

    public void setOnMyClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dialog_power, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.text);
            viewHolder.linear = (LinearLayout) convertView.findViewById(R.id.linear);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (type == 1) {
            viewHolder.imageView.setImageDrawable(Utils.getDrawalbe(R.drawable.power5));
        } else {
            viewHolder.imageView.setImageDrawable(Utils.getDrawalbe(R.drawable.time3));
        }
        if (data.get(position).isChoose()) {
            viewHolder.textView.setTextColor(Utils.getColor(R.color.text_black));
        }

        if (data.size() > 0) {
            if (type == 1) {
                // A power of 3000 is shown as "3000W".
                viewHolder.textView.setText(data.get(position).getPower() + "W");
            } else {
                viewHolder.textView.setText(data.get(position).getStrSiteTime());
            }
        }

        // The color comes from the bean flag on every bind, so recycled views always show the
        // right highlight.
        if (data.get(position).isChoose()) {
            viewHolder.textView.setTextColor(Utils.getColor(R.color.yellow));
        } else {
            viewHolder.textView.setTextColor(Utils.getColor(R.color.text_black));

        }
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //取消上一个选中项，选中当前项
                // Every flag is cleared, so only the tapped row stays chosen, also when a row
                // arrived already chosen or setData swapped the list.
                for (PowerListResult.DataBean.PowersBean bean : data) {
                    bean.setChoose(false);
                }
                // position is the index captured when this row's listener was set.
                data.get(position).setChoose(true);

                // Colors the tapped row right away. notifyDataSetChanged then redraws every row
                // from the flags.
                finalViewHolder.textView.setTextColor(Utils.getColor(R.color.yellow));
                // The listener runs after the flags are updated, so it can read which bean is
                // chosen.
                if (myOnClickListener != null) {
                    myOnClickListener.onClick(v, position);
                }

                notifyDataSetChanged();
            }
        });

        return convertView;
    }


    public interface MyOnClickListener {
        void onClick(View v, int position);
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout linear;
    }
}

/*
 * Lists inverter aliases as dialog rows, each with the same icon. The last tapped row's text is
 * turned yellow, and the row tapped before it goes back to black. Taps go to MyOnClickListener
 * with the row position. The highlight lives only in the row views and in the lastRow and lastText
 * fields, not in the data. Each getView call sets the text back to black, so a rebind or a list
 * from setData drops the highlight.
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

public class DialogListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private MyOnClickListener myOnClickListener;
    /**
     * The row view last tapped and its text. Both are null until the first tap.
     */
    private View lastRow;
    private TextView lastText;

    private List<PowerListResult.DataBean.InvertersBean> data;


    public DialogListAdapter(Context context, List<PowerListResult.DataBean.InvertersBean> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setOnMyClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    @Override
    public int getCount() {
        // data must be non-null. An empty list shows no rows.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is provided. Callers get the position from the click callback
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A view is inflated only when the ListView has none to recycle. Otherwise the holder kept
        // in the tag is reused, which saves the findViewById lookups.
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

        viewHolder.imageView.setImageDrawable(Utils.getDrawalbe(R.drawable.list4));
        // The color is reset on each bind, so a reused view does not carry a yellow highlight from
        // another row.
        if (viewHolder.textView.getText() != null) {
            viewHolder.textView.setTextColor(Utils.getColor(R.color.text_black));
        }

        viewHolder.textView.setText(data.get(position).getInvAlias());

        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // lastRow and lastText remember the row tapped last. Tapping a different row turns
                // the old text black and the new text yellow. Tapping the same row again leaves the
                // colors alone but still fires the callback.
                if (lastRow != v) {
                    if (lastRow != null) {
                        lastText.setTextColor(Utils.getColor(R.color.text_black));
                    }
                    finalViewHolder.textView.setTextColor(Utils.getColor(R.color.yellow));
                }

                if (myOnClickListener != null) {
                    myOnClickListener.onClick(v, position);
                }
                // Recorded after every tap, including a repeat tap on the same row.
                lastRow = v;
                lastText = finalViewHolder.textView;
            }
        });

        return convertView;
    }


    public interface MyOnClickListener {
        void onClick(View v, int position);
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must notify for the
     * ListView to redraw. lastRow and lastText keep pointing at views from before the swap.
     */
    public void setData(List<PowerListResult.DataBean.InvertersBean> data) {
        this.data = data;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout linear;
    }
}

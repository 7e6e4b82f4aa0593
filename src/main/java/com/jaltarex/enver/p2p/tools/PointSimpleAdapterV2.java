/*
 * Displays InvterDataBean rows in a ListView using a plain BaseAdapter, always inflating
 * R.layout.point_weinilist_style. Data and the delete callback are both optional and can be
 * supplied after construction through setData and setItemBtnClick. getView caches each row's views
 * in a Holder, fills the text fields from the bean at that index, and wires the delete button to
 * report the index and the bean's name.
 */
package com.jaltarex.enver.p2p.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.p2p.bean.InvterDataBean;

import java.util.List;

public class PointSimpleAdapterV2 extends BaseAdapter {
    private Context context;
    private ItemBtnClick itemBtnClick;

    /**
     * May stay null; getCount then reports zero, so the list draws no rows and getView is never
     * reached.
     */
    private List<InvterDataBean> data;
    private int resource;


    /**
     * Leaves data null until setData is called.
     */
    public PointSimpleAdapterV2(Context context) {
        this.context = context;
    }

    public PointSimpleAdapterV2(Context context, List<InvterDataBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * @param data 给适配器设置数据，类型是InvterDataBean列表
     */
    public void setData(List<InvterDataBean> data) {
        this.data = data;
    }

    public void setItemBtnClick(ItemBtnClick itemBtnClick) {
        this.itemBtnClick = itemBtnClick;
    }

    /**
     * 该方法的重载，是为了更方便的管理集合的对象
     *
     * @return
     */
    @Override
    public int getCount() {
        // A null list is treated as empty, for example before setData has run.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(final int index) {
        // Expects an index within getCount.
        return data.get(index);
    }

    @Override
    public long getItemId(final int index) {
        // The index serves as the id, so ids move when earlier rows are removed.
        return index;
    }

    @Override
    public View getView(final int index, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Inflating against the parent with attach set to false lets the row's layout
            // parameters come from the parent.
            view = LayoutInflater.from(context).inflate(R.layout.point_weinilist_style, parent, false);
            holder.weiniName = (TextView) view.findViewById(R.id.weiniName);
            holder.zhiliuV = (TextView) view.findViewById(R.id.zhiliuV);
            holder.jiaoliuW = (TextView) view.findViewById(R.id.jiaoliuW);
            holder.totalPower = (TextView) view.findViewById(R.id.totalPower);
            holder.jiaoliuV = (TextView) view.findViewById(R.id.jiaoliuV);
            holder.jiaoliuHz = (TextView) view.findViewById(R.id.jiaoliuHz);
            holder.wendu = (TextView) view.findViewById(R.id.wendu);
            holder.btnDelete = (ImageButton) view.findViewById(R.id.btnDelete);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.weiniName.setText(data.get(index).getName());
        holder.zhiliuV.setText(data.get(index).getZhiliuV());
        holder.jiaoliuW.setText(data.get(index).getJiaoliuW());
        holder.totalPower.setText(data.get(index).getTotalPower());
        holder.jiaoliuV.setText(data.get(index).getJiaoliuV());
        holder.jiaoliuHz.setText(data.get(index).getJiaoliuHz());
        holder.wendu.setText(data.get(index).getWendu());

        // Rebound on every getView so a recycled button reports the row it now shows.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until setItemBtnClick has supplied a handler.
                if (itemBtnClick != null) {
                    InvterDataBean bean = data.get(index);
                    // The bean is read from the list at click time, so the name passed is whatever
                    // sits at this index then.
                    itemBtnClick.delBtnClick(index, bean.getName());
                }
            }
        });

        return view;
    }


    /**
     * Holds the row's child views so lookups happen once per inflated row.
     */
    class Holder {
        TextView weiniName;
        TextView zhiliuV;
        TextView jiaoliuW;
        TextView totalPower;
        TextView jiaoliuV;
        TextView jiaoliuHz;
        TextView wendu;

        ImageButton btnDelete;
    }

    public interface ItemBtnClick {
        void delBtnClick(int position, String tag);
    }
}

/*
 * Binds a list of InvterDataBean rows into a ListView. It uses a SimpleAdapter subclass but
 * overrides the count, item and view lookups so that rows come from the list given to setData
 * rather than the map list handed to the superclass. getView inflates the layout id given to the
 * constructor, caches the row's views in a Holder, and copies each bean field into its TextView.
 * The delete button reports its row through the ItemBtnClick callback supplied at construction.
 */
package com.jaltarex.enver.p2p.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.p2p.bean.InvterDataBean;

import java.util.List;
import java.util.Map;

public class PointSimpleAdapter extends SimpleAdapter {
    private Context context;
    private ItemBtnClick itemBtnClick;

    private String weiniNameText;

    /**
     * Assigned only by setData, so setData must be called before the list asks for a count or a
     * view.
     */
    private List<InvterDataBean> data;
    private int resource;

    /**
     * @param context  上下文
     * @param data     数据集合
     * @param resource item栏布局
     * @param from     Map中对应的key
     * @param to       R.id中对应的控件
     */
    public PointSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to, ItemBtnClick itemBtnClick) {
        super(context, data, resource, from, to);
        this.context = context;
        this.itemBtnClick = itemBtnClick;
        this.resource = resource;

    }

    /**
     * 该方法的重载，是为了更方便的管理集合的对象
     *
     * @return
     */
    @Override
    public int getCount() {
        // Counts the bean list set through setData; the map list passed to the superclass is not
        // consulted.
        return data.size();
    }

    @Override
    public Object getItem(final int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position itself serves as the id, so ids shift when rows above are removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        // A null view means nothing can be recycled, so the views are looked up once and kept in
        // the tag; a recycled view reuses the Holder stored in its tag.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(resource, null);
            holder.weiniName = (TextView) view.findViewById(R.id.weiniName);
            holder.zhiliuV = (TextView) view.findViewById(R.id.zhiliuV);
            holder.jiaoliuW = (TextView) view.findViewById(R.id.jiaoliuW);
            holder.totalPower = (TextView) view.findViewById(R.id.totalPower);
            holder.jiaoliuV = (TextView) view.findViewById(R.id.jiaoliuV);
            holder.jiaoliuHz = (TextView) view.findViewById(R.id.jiaoliuHz);
            holder.wendu = (TextView) view.findViewById(R.id.wendu);
            holder.delBtn = (ImageButton) view.findViewById(R.id.btnDelete);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.weiniName.setText(data.get(position).getName());
        holder.zhiliuV.setText(data.get(position).getZhiliuV());
        holder.jiaoliuW.setText(data.get(position).getJiaoliuW());
        holder.totalPower.setText(data.get(position).getTotalPower());
        holder.jiaoliuV.setText(data.get(position).getJiaoliuV());
        holder.jiaoliuHz.setText(data.get(position).getJiaoliuHz());
        holder.wendu.setText(data.get(position).getWendu());

        // A new listener is attached on every bind, so a recycled button always reports the
        // position it currently shows.
        holder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag argument is the position as text, for example row 3 gives "3", not the
                // row's name.
                itemBtnClick.delBtnClick(position, Integer.toString(position));
            }
        });

        return view;
    }

    /**
     * @param data 给适配器设置数据，类型是InvterDataBean列表
     */
    public void setData(List<InvterDataBean> data) {
        this.data = data;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class Holder {
        TextView weiniName;
        TextView zhiliuV;
        TextView jiaoliuW;
        TextView totalPower;
        TextView jiaoliuV;
        TextView jiaoliuHz;
        TextView wendu;

        ImageButton delBtn;
    }

    /**
     * Implemented by the host to handle a row's delete button; position is the adapter index.
     */
    public interface ItemBtnClick {
        void delBtnClick(int position, String tag);
    }
}

/*
 * Backs a RecyclerView grid of inverters. Each cell shows the inverter's daily energy in kWh and
 * its alias cut to the last 8 characters. Taps on a cell go to MyOnClickListener with the
 * position. setData replaces the list without notifying, so the caller must trigger the redraw.
 */
package com.jaltarex.enver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.bean.DevicesResult;

import java.util.List;

public class EquipmentGirdAdapter extends RecyclerView.Adapter<EquipmentGirdAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private MyOnClickListener myOnClickListener;
    private List<DevicesResult.DataBean.BridgesBean.InvertersBean> data;

    public EquipmentGirdAdapter(Context context, List<DevicesResult.DataBean.BridgesBean.InvertersBean> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    public void setData(List<DevicesResult.DataBean.BridgesBean.InvertersBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params of the item layout's root are not
        // resolved against the RecyclerView.
        View view = inflater.inflate(R.layout.item_equipment_gird, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (data.size() > 0) {
            holder.power.setText(data.get(position).getDAYENERGY() + "kWh");
            String number = data.get(position).getInvAlias();
            // Only the last 8 characters are kept. The alias "Inverter-0012" has 13 characters and
            // becomes "ter-0012".
            if (number.length() > 8) {
                number = number.substring(number.length() - 8, number.length());
            }
            holder.number.setText(number);
        }

        //条目点击事件监听
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (myOnClickListener != null) {
                    myOnClickListener.click(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // data must be non-null. An empty list shows no cells.
        return data.size();
    }

    public interface MyOnClickListener {
        void click(View v, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView power;
        RelativeLayout relativeLayout;

        /**
         * The three views are looked up once per holder, so each bind only sets text and a
         * listener.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            number = (TextView) itemView.findViewById(R.id.number);
            power = (TextView) itemView.findViewById(R.id.power);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relative);
        }
    }
}

/*
 * Shows warning records as item_warnning_list rows. Each row has the device alias, the flag as
 * state text, two error strings, the update time, and an icon chosen from the flag. Rows are
 * display-only, with no click handling. setData swaps the list reference, and the RecyclerView
 * shows the new list after a notify call. getItemCount reads the list's size, so the list must be
 * non-null.
 */
package com.jaltarex.enver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.bean.WarningResult;
import com.jaltarex.enver.utils.Utils;

import java.util.List;

public class WarningListAdapter extends RecyclerView.Adapter<WarningListAdapter.ViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    private List<WarningResult.DataBean> data;

    public WarningListAdapter(Context context, List<WarningResult.DataBean> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_warnning_list, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.number.setText(data.get(i).getSNAlias());
        // The state label shows the flag text as it is, for example "0".
        viewHolder.state.setText(data.get(i).getFlag());
        viewHolder.mgm1.setText(data.get(i).getMGMErr());
        viewHolder.mgm2.setText(data.get(i).getMGSErr());
        viewHolder.date.setText(data.get(i).getStrUpdateTime());
        // Flag "0" selects alarm2, and any other value selects alarm3, so "1" shows alarm3. Both
        // branches set the image, so a recycled row never keeps the previous row's icon.
        if (data.get(i).getFlag().equals("0")){
            viewHolder.image.setImageDrawable(Utils.getDrawalbe(R.drawable.alarm2));
        }else {
            viewHolder.image.setImageDrawable(Utils.getDrawalbe(R.drawable.alarm3));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView number, state, mgm1, mgm2, date;
        ImageView image;

        /**
         * Each child view is found once per holder and reused on every bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            date = itemView.findViewById(R.id.date);
            state = itemView.findViewById(R.id.state);
            mgm1 = itemView.findViewById(R.id.mgm1);
            mgm2 = itemView.findViewById(R.id.mgm2);
            image = itemView.findViewById(R.id.image);

        }
    }

    /**
     * This only replaces the reference; no notify call is made here.
     */
    public void setData(List<WarningResult.DataBean> data) {
        this.data = data;
    }

}

/*
 * Shows the same station rows as the editable list, using the itme_station_list layout, but
 * read-only. Delete and edit are hidden, and only a tap on the whole row is reported, through a
 * single-method MyOnClickListener. Numeric values are printed with String.valueOf instead of a
 * formatter. Picasso loads the photo with a fallback drawable, and the status code picks the badge
 * text and background. setData swaps the list reference, and getItemCount needs that list to be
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.bean.StationListResult;
import com.jaltarex.enver.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StationListResultAdapter extends RecyclerView.Adapter<StationListResultAdapter.ViewHolder> {
    private Context context;
    private List<StationListResult.DataBean> data;
    private MyOnClickListener myOnClickListener;

    public StationListResultAdapter(Context context, List<StationListResult.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * This only replaces the reference; the change shows after a RecyclerView notify call.
     */
    public void setData(List<StationListResult.DataBean> data) {
        this.data = data;
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.itme_station_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);




        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // GONE hides both buttons and frees their space. They are hidden on every bind, so a
        // recycled holder never shows them.
        holder.delete.setVisibility(View.GONE);
        holder.edit.setVisibility(View.GONE);
        // The listener is replaced on each bind, so a reused holder reports its current position.
        holder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener!=null){
                    myOnClickListener.into(v, position);
                }
            }
        });

        holder.stationName.setText(data.get(position).getStationName());
        // String.valueOf prints the raw value, with no rounding or unit added by this code, unlike
        // the formatted figures in the editable station list.
        holder.power.setText(String.valueOf(data.get(position).getPower()));
        holder.etoday.setText(String.valueOf(data.get(position).getEToday()));
        holder.etotal.setText(String.valueOf(data.get(position).getETotal()));
        holder.ekw.setText(String.valueOf(data.get(position).getKWEnergy()));
        holder.totalpower.setText(String.valueOf(data.get(position).getCapacity()));
        holder.createTime.setText(data.get(position).getStrCreateTime());
        // A failed image load falls back to the photo drawable.
        Picasso.get().load(data.get(position).getStationImg()).error(Utils.getDrawalbe(R.drawable.photo)).into(holder.picture);

        // The checks run in order and the first match wins: "3" is warning, "1" is offline_some,
        // "2" is offline, and anything else is online.
        if(data.get(position).getStationStatus().equals("3")){
            holder.state.setText(Utils.getString(R.string.warning2));
            holder.state.setBackgroundResource(R.drawable.state_warnning);
        }else  if(data.get(position).getStationStatus().equals("1")){
            holder.state.setText(Utils.getString(R.string.offline_some));
            holder.state.setBackgroundResource(R.drawable.state_online2);
        }else if(data.get(position).getStationStatus().equals("2")){
            holder.state.setText(Utils.getString(R.string.offline));
            holder.state.setBackgroundResource(R.drawable.state_offline);
        }else {
            holder.state.setText(Utils.getString(R.string.online));
            holder.state.setBackgroundResource(R.drawable.state_online);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView stationName, state, power, etoday, etotal, ekw, totalpower, createTime, delete,edit;
        /**
         * Here the picture is held as a plain ImageView.
         */
        ImageView picture;
        LinearLayout all;

        ViewHolder(View itemView){
            super(itemView);
            stationName = (TextView) itemView.findViewById(R.id.stationName);
            state = (TextView) itemView.findViewById(R.id.state);
            delete = (TextView) itemView.findViewById(R.id.delete);
            edit= (TextView) itemView.findViewById(R.id.edit);
            picture = (ImageView) itemView.findViewById(R.id.picture);
            power = (TextView) itemView.findViewById(R.id.power);
            etoday = (TextView) itemView.findViewById(R.id.etoday);
            etotal = (TextView) itemView.findViewById(R.id.etotal);
            ekw = (TextView) itemView.findViewById(R.id.ekw);
            totalpower = (TextView) itemView.findViewById(R.id.total_power);
            createTime = (TextView) itemView.findViewById(R.id.create_time);
            all= (LinearLayout) itemView.findViewById(R.id.all);
        }
    }


    /**
     * Only row taps are reported, with the position captured at bind time.
     */
    public interface MyOnClickListener{
        void into(View view, int position);
    }

}

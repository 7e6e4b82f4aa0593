/*
 * Binds station records to itme_station_list rows showing the name, formatted power and energy
 * figures, the creation time, a photo and a status badge. Each row has three tap targets: delete,
 * edit and the whole row. Each forwards the row position to the optional MyOnClickListener, which
 * the host sets after construction. The list is held by reference and can be swapped with setData.
 * getItemCount reads its size, so the list must be non-null whenever the RecyclerView asks for
 * items.
 */
package com.jaltarex.enver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.bean.StationListResult;
import com.jaltarex.enver.customview.RoundImageView;
import com.jaltarex.enver.utils.ElectricPowerFormat;
import com.jaltarex.enver.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StationListAdapter extends RecyclerView.Adapter<StationListAdapter.ViewHolder> {
    private Context context;
    private List<StationListResult.DataBean> data;
    private MyOnClickListener myOnClickListener;

    public StationListAdapter(Context context, List<StationListResult.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * This only replaces the reference; the rows on screen change once a RecyclerView notify
     * method is called.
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
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while the
        // parent's layout params still apply.
        View view=LayoutInflater.from(context).inflate(R.layout.itme_station_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);




        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // All three listeners are set again on every bind, because holders are reused. Each new
        // listener replaces the one left from the previous row and carries this row's position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener has been set, taps do nothing.
                if (myOnClickListener!=null){
                    myOnClickListener.delete(v, position);
                }
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener!=null){
                    myOnClickListener.edit(v, position);
                }
            }
        });
        holder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener!=null){
                    myOnClickListener.into(v, position);
                }
            }
        });

        holder.stationName.setText(data.get(position).getStationName());
        // Numeric fields go through ElectricPowerFormat.toFormat2D0 before display, while the name
        // and creation time are shown as given.
        holder.power.setText(ElectricPowerFormat.toFormat2D0(data.get(position).getPower()));
        holder.etoday.setText(ElectricPowerFormat.toFormat2D0(data.get(position).getEToday()));
        holder.etotal.setText(ElectricPowerFormat.toFormat2D0(data.get(position).getETotal()));
        holder.ekw.setText(ElectricPowerFormat.toFormat2D0(data.get(position).getKWEnergy()));
        holder.totalpower.setText(ElectricPowerFormat.toFormat2D0(data.get(position).getCapacity()));
        holder.createTime.setText(data.get(position).getStrCreateTime());
        // Picasso loads the station image into the round image view and shows the photo drawable
        // if the load fails.
        Picasso.get().load(data.get(position).getStationImg()).error(Utils.getDrawalbe(R.drawable.photo)).into(holder.picture);

        // Status codes map to badges: "3" is warning, "1" is offline_some and "2" is offline. Any
        // other value shows online. For example, "2" skips the first two checks and sets the
        // offline text with the state_offline background.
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
        RoundImageView picture;
        LinearLayout all;

        ViewHolder(View itemView){
            super(itemView);
            // Every child view is looked up once, when the holder is created, so binding only has
            // to set values.
            stationName = (TextView) itemView.findViewById(R.id.stationName);
            state = (TextView) itemView.findViewById(R.id.state);
            delete = (TextView) itemView.findViewById(R.id.delete);
            edit= (TextView) itemView.findViewById(R.id.edit);
            picture = (RoundImageView) itemView.findViewById(R.id.picture);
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
     * The host implements these callbacks. Each receives the tapped view and the position captured
     * at bind time.
     */
    public interface MyOnClickListener{
        void delete(View view, int position);
        void edit(View view, int position);
        void into(View view, int position);
    }

}

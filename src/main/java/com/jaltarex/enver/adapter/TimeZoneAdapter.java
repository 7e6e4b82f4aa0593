/*
 * Lists time zone entries, one item_time_zone row each, showing the entry's key. Tapping a row
 * forwards its layout view and position to an optional MyOnClickListener. The inflater is built
 * once in the constructor and reused for every row. The holder's views are looked up in
 * onCreateViewHolder rather than in the holder's constructor.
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
import com.jaltarex.enver.bean.ZoneListResult;

import java.util.List;

public class TimeZoneAdapter extends RecyclerView.Adapter<TimeZoneAdapter.ViewHolder>{

    private LayoutInflater inflater;
    private List<ZoneListResult.DataBean> data;
    private MyOnClickListener myOnClickListener;
    private Context context;



    public TimeZoneAdapter(Context context, List<ZoneListResult.DataBean> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<ZoneListResult.DataBean> data) {
        this.data = data;
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Uses the inflater cached at construction, with attachToRoot false so the RecyclerView
        // adds the row itself.
        View view = inflater.inflate( R.layout.item_time_zone,viewGroup,false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The holder constructor leaves name and layout unset, so they must be filled here before
        // any bind reads them.
        viewHolder.name = view.findViewById(R.id.tv_timezone);
        viewHolder.layout = view.findViewById(R.id.layout);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {

        // With an empty list no label is set. Otherwise i comes from the range given by
        // getItemCount.
        if (data.size()>0){
            viewHolder.name.setText(data.get(i).getKey());
        }


        // The listener is rebound on each bind so a reused row reports its current index.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener!=null){
                    // Passes the layout view, which is the view the listener is attached to,
                    // together with the position captured at bind time.
                    myOnClickListener.onClick(viewHolder.layout, i);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        LinearLayout layout;


        /**
         * Finds no views itself; onCreateViewHolder assigns the fields right after construction.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public interface MyOnClickListener{
        void onClick(View view, int position);
    }




}

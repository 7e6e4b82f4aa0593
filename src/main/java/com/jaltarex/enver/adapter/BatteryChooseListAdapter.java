/*
 * Shows a list of {Key, Val} entries in a popup list, one row per entry, displaying the key only.
 * Rows are inflated from item_pop or recycled, and each row's position serves as its id.
 */
package com.jaltarex.enver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.bean.ZoneListResult;

import java.util.List;

/**
 * The currency popup's rows, each showing an entry's key.
 */
public class BatteryChooseListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The caller's list is held by reference, not copied, so later changes to it show once the
     * list view is told the data changed.
     */
    private final List<ZoneListResult.DataBean> data;

    public BatteryChooseListAdapter(Context context, List<ZoneListResult.DataBean> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its text is replaced; the cast needs
        // item_pop's root view to be a TextView.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.item_pop, parent, false));
        view.setText(data.get(position).getKey());
        return view;
    }
}

/*
 * Drives an ExpandableListView of gateways. Each group shows its inverter count and alias, and its
 * children are the inverters listed under it. Group rows carry delete, edit and add buttons plus
 * an expand indicator. Child rows show a shortened serial, the alias and the daily energy, with
 * delete and edit buttons. Each button passes the group position, and for child rows also the
 * child position, to MyOnClickListener. setData swaps the list without notifying, so the caller
 * must call notifyDataSetChanged afterwards.
 */
package com.jaltarex.enver.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.bean.DeviceOverviewResult;
import com.jaltarex.enver.utils.Utils;

import java.util.List;

/*
 * 设备管理界面listview适配器
 * */
public class EquipManageExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Each group's getInverters() must be non-null, because child counts and child lookups read it
     * directly.
     */
    private List<DeviceOverviewResult.DataBean> dataBeans;
    /**
     * May be null, and then every button does nothing.
     */
    private MyOnClickListener myOnClickListener;

    public EquipManageExpandableListAdapter(Context context, List<DeviceOverviewResult.DataBean> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
        inflater = LayoutInflater.from(context);
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    public void setData(List<DeviceOverviewResult.DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected. Interaction goes through their buttons instead.
        return false;
    }

    @Override
    public int getGroupCount() {
        return dataBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes straight from the size of the group's inverter list.
        return dataBeans.get(groupPosition).getInverters().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataBeans.get(groupPosition).getInverters().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group position is used as its id.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder viewHolder;

        // A view is inflated and its holder cached only when no recycled view is passed in.
        if (convertView == null) {
            viewHolder = new GroupViewHolder();

            convertView = inflater.inflate(R.layout.item_equipmanage_group, null);
            viewHolder.number = (TextView) convertView.findViewById(R.id.number);
            viewHolder.xuliehao = (TextView) convertView.findViewById(R.id.xuliehao);
            viewHolder.delete = (TextView) convertView.findViewById(R.id.delete);
            viewHolder.edit = (TextView) convertView.findViewById(R.id.edit);
            viewHolder.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
            viewHolder.add = (TextView) convertView.findViewById(R.id.add);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The number shown comes from getInvertorCount on the bean, not from getChildrenCount.
        viewHolder.number.setText(String.valueOf(dataBeans.get(groupPosition).getInvertorCount()));
        viewHolder.xuliehao.setText(dataBeans.get(groupPosition).getGatwayAlias());

        //删除按钮点击事件监听
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // groupPosition is captured when the view is bound, so a recycled row reports the
                // group it currently shows.
                if (myOnClickListener != null)
                    myOnClickListener.groupDelete(v, groupPosition);
            }
        });

        //编辑按钮点击事件监听
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myOnClickListener != null)
                    myOnClickListener.groupEdit(v, groupPosition);
            }
        });

        //添加按钮点击事件监听
        viewHolder.add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.addInverter(v, groupPosition);
                }
            }
        });

        //判断展开状态
        if (isExpanded) {
            // Expanded groups get yellow text and the zhankai2 icon. Collapsed groups get grey
            // text and the zhankai icon.
            viewHolder.zhankai.setTextColor(Utils.getColor(R.color.yellow));
            Drawable drawable = Utils.getDrawalbe(R.drawable.zhankai2);
            // setCompoundDrawables uses the drawable's own bounds. Without setBounds those bounds
            // are empty and the icon does not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.zhankai.setCompoundDrawables(null, null, drawable, null);
        } else {
            viewHolder.zhankai.setTextColor(Utils.getColor(R.color.text_grey));
            Drawable drawable = Utils.getDrawalbe(R.drawable.zhankai);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.zhankai.setCompoundDrawables(null, null, drawable, null);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;

        // As with groups, a view is inflated only when none is recycled.
        if (convertView == null) {
            viewHolder = new ChildViewHolder();

            convertView = inflater.inflate(R.layout.item_equipment_child, null);
            viewHolder.number = (TextView) convertView.findViewById(R.id.number);
            viewHolder.power = (TextView) convertView.findViewById(R.id.power);
            viewHolder.invNumber = (TextView) convertView.findViewById(R.id.inv_number);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.edit = (ImageView) convertView.findViewById(R.id.edit);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);
            viewHolder.add = (TextView) convertView.findViewById(R.id.add);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        String number = dataBeans.get(groupPosition).getInverters().get(childPosition).getInverterSN();
        // Keeps the last 8 characters, so a 12-character serial "ABCD12345678" becomes "12345678".
        // A serial of 8 or fewer characters is shown whole. getInverterSN must not return null,
        // because length() is called on it.
        if (number.length() > 8) {
            number = number.substring(number.length() - 8, number.length());
        }
        String invName = dataBeans.get(groupPosition).getInverters().get(childPosition).getInvAlias();
        // The alias is cut the same way, to its last 8 characters, and must also be non-null.
        if (invName.length() > 8) {
            invName = invName.substring(invName.length() - 8, invName.length());
        }
        viewHolder.number.setText(number);
        // The shortened serial goes into both the number view and the inv_number view.
        viewHolder.invNumber.setText(number);
        viewHolder.name.setText(invName);
        // Daily energy gets a kWh suffix, so a value of 12.5 becomes "12.5kWh".
        viewHolder.power.setText(String.valueOf(dataBeans.get(groupPosition).getInverters().get(childPosition).getDAYENERGY()) + "kWh");

        //删除按钮点击事件监听
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myOnClickListener != null)
                    myOnClickListener.childDelete(v, groupPosition, childPosition);
            }
        });

        //编辑按钮点击事件监听
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myOnClickListener != null)
                    myOnClickListener.childEdit(v, groupPosition, childPosition);
            }
        });

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Reports that not every item is enabled, which matches isChildSelectable returning false.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Combined ids are 0 for every child.
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        // Combined ids are 0 for every group as well.
        return 0;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even when dataBeans holds no groups.
        return false;
    }

    /**
     * group and child are the positions captured when the row was bound.
     */
    public interface MyOnClickListener {
        void groupDelete(View v, int group);

        void groupEdit(View v, int group);

        void addInverter(View v, int group);

        void childDelete(View v, int group, int child);

        void childEdit(View v, int group, int child);
    }

    class GroupViewHolder {
        TextView number;
        /**
         * Shows the gateway alias.
         */
        TextView xuliehao;
        TextView delete;
        TextView edit;
        /**
         * Expand indicator whose text color and right icon follow isExpanded.
         */
        TextView zhankai;
        TextView add;
    }

    class ChildViewHolder {
        TextView number, power, invNumber, name, add;
        ImageView edit, delete;
    }
}

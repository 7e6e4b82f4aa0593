/*
 * Lists device rows built from sample data in a ListView and lets the user add or delete rows
 * through confirmation dialogs. onCreate runs init, listData and initListener in that order,
 * because the adapter must exist before listData fills it and before the delete callback is
 * attached. The list and the size counter change together: each confirmed add appends one row and
 * raises size, and each confirmed delete removes one row and lowers it. Both dialog gates compare
 * mList.size() with size.
 */
package com.jaltarex.enver.p2p.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.p2p.bean.InvterDataBean;
import com.jaltarex.enver.p2p.tools.PointSimpleAdapterV2;
import com.jaltarex.enver.utils.L;

import java.util.ArrayList;
import java.util.List;

public class PointWeiniDataActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private View title;
    private TextView titleTextView;
    private PointSimpleAdapterV2 invListAdapter;
    private List<InvterDataBean> mList;
    private ImageView titleAddBtn;
    /**
     * Counter compared against mList.size() to gate adding and deleting; listData builds size + 1
     * rows.
     */
    private int size =10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_weini_list);
        init();
        listData();
        initListener();
    }

    private  void init(){
        listView = (ListView) findViewById(R.id.weiniListView);
        invListAdapter = new PointSimpleAdapterV2(mContext);
        listView.setAdapter(invListAdapter);

        title = findViewById(R.id.weiniTatle);
        titleTextView = (TextView) title.findViewById(R.id.tatileName);
        titleTextView.setText("微逆实时数据");
        titleAddBtn = (ImageView) title.findViewById(R.id.titleRightBut);
        titleAddBtn.setImageResource(R.drawable.weini_add);
        titleAddBtn.setOnClickListener(this);
    }

    // 测试数据
    private void listData(){
        mList = new ArrayList<>();
        // The loop is inclusive, so 11 beans are built. Each field appends i to a fixed prefix, so
        // i = 2 gives the name "554455872" and the value "56.32V".
        for (int i=0;i<=size;i++){
           InvterDataBean invterDataBean = new InvterDataBean();
           invterDataBean.setName("55445587"+i);
           invterDataBean.setZhiliuV("56.3" + i +"V");
           invterDataBean.setJiaoliuW("236"+ i +"V");
           invterDataBean.setTotalPower("13.16" + i+"kWh");
           invterDataBean.setJiaoliuV("236"+ i +"V");
           invterDataBean.setJiaoliuHz("6936" + i +"Hz");
           invterDataBean.setWendu("16.6"+i+"℃");
           mList.add(invterDataBean);
       }
        // Later adds and deletes change mList in place and only call notifyDataSetChanged, without
        // calling setData again.
        invListAdapter.setData(mList);
        invListAdapter.notifyDataSetChanged();
    }

    private void initListener(){
        invListAdapter.setItemBtnClick(new PointSimpleAdapterV2.ItemBtnClick() {
            @Override
            public void delBtnClick(final int index,String name) {
                L.e(index+"");
                // With 11 rows and size 10 this passes. size is decremented when a deletion is
                // confirmed, so it stays one below the row count.
                if (mList.size() >= size &&mList.size() !=0){
                    // index and name come from the adapter's callback and are used as they are
                    // when the deletion is confirmed.
                    showDelLayout(mContext,R.layout.point_show_dialog,name,index);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
           case R.id.titleRightBut:
               // size is incremented when an add is confirmed. An empty list can be added to.
               if (mList.size() >= size){
                   showAddLayout(PointWeiniDataActivity.this,R.layout.point_show_add_dialog);
               }
               break;
               default:
                   break;
        }
    }

    public void showDelLayout(Context context, int view, String name, final int index){
        View layout= LayoutInflater.from(context).inflate(view,null,false);
        final AlertDialog dialog=new AlertDialog.Builder(context)
                .setView(layout)
                .create();
        // Clears the window background so only the inflated layout's own shape is shown.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button cancel = (Button) layout.findViewById(R.id.delCancelBut);
        Button okBut = (Button) layout.findViewById(R.id.delOkBut);
        TextView delText = (TextView) layout.findViewById(R.id.delTishi);
        delText.setText("删除"+name+"微逆?");
        dialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // A new dialog is built on each click, so a closed one is dismissed.
                 dialog.dismiss();
             }
         });
        okBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the index captured when the dialog opened. The row count and size
                // both drop by one, so the gate in initListener keeps passing for later deletions
                // until the list is empty.
                mList.remove(index);
                size--;
                dialog.dismiss();
                // The list view redraws only after this notify, because mList was changed
                // directly.
                invListAdapter.notifyDataSetChanged();
            }
        });
    }
    public void showAddLayout(Context context, int layout){
        // One bean per dialog; it is filled and added only when OK is pressed, so cancelling adds
        // nothing.
        final InvterDataBean addData = new InvterDataBean();
        View addview= LayoutInflater.from(context).inflate(layout,null,false);
        final AlertDialog dialog=new AlertDialog.Builder(context)
                .setView(addview)
                .create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button cancel=(Button) addview.findViewById(R.id.okCancelBut);
        Button okBut =(Button) addview.findViewById(R.id.okaddBut);
        final EditText add=(EditText)addview.findViewById(R.id.addWeiniName);
        dialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is taken as typed, an empty field included; the other fields get fixed
                // strings.
                addData.setName(add.getText().toString());
                addData.setZhiliuV("25");
                addData.setJiaoliuHz("27");
                addData.setJiaoliuV("28");
                addData.setJiaoliuW("29");
                addData.setTotalPower("100");
                addData.setWendu("26");
                // Appends at the end, so the new row shows last after the notify below.
                mList.add(addData);
                size++;
                dialog.dismiss();
                invListAdapter.notifyDataSetChanged();
            }
        });
    }
}

/*
 * Shows a monitoring overview as a grid of four metric tiles under a titled header, and sends two
 * header controls to the history screen and the device-data screen. dataShow builds the tile rows
 * from two parallel arrays. It must run before init, which builds the grid adapter over those
 * rows.
 */
package com.jaltarex.enver.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jaltarex.enver.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointMonitorOverviewActivity extends AppCompatActivity implements View.OnClickListener{
    public LinearLayout linearLayout;
    private GridView gridView;
    private LinearLayout shezhi;
    private View title;
    private TextView textView;
    private SimpleAdapter simpleAdapter;
    private List<Map<String,Object>>list;
    /**
     * Indexed together with test by dataShow; the loop runs to logoName.length, so test needs at
     * least as many entries.
     */
    private int logoName[]={R.drawable.gailan_power,R.drawable.gailan_shishi,R.drawable.gailan_total,R.drawable.gailan_co2};
    private  String test[]={"总功率（kW）","家庭用电实时功率（kW）","总发电量（kWh）","减排二氧化碳（T）"};
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_monitor_overview);
        dataShow();
        init();
    }

    //数据添加
    private void dataShow(){
         list=new ArrayList<Map<String,Object>>();
         Map<String,Object>map;
        // Each tile gets an icon, a sample value of i*50 (0, 50, 100 and 150 for the four tiles)
        // and its label.
        for (int i=0;i<logoName.length;i++){
            map=new HashMap<>();
            map.put("image",logoName[i]);
            map.put("textshi",i*50);
            map.put("itemText",test[i]);
            list.add(map);
        }
    }
   // 事件绑定
    private void init(){
        title = findViewById(R.id.MonitorOver);
        // The title text view is looked up inside the included header view, not across the whole
        // activity layout.
        textView = (TextView)title.findViewById(R.id.tatileName);
        linearLayout= (LinearLayout) findViewById(R.id.historySelect);
        shezhi= (LinearLayout) findViewById(R.id.shezhiBt);
        linearLayout.setOnClickListener(this);
        shezhi.setOnClickListener(this);
        textView.setText("监控概览");
        gridView=(GridView)findViewById(R.id.pointItem);
        // The three keys map by position to the icon, value and name views of each grid cell.
        simpleAdapter=new SimpleAdapter(this,list,
                R.layout.point_monitor_gridview_style,new String[]{
                "image","textshi","itemText"},new int[]{R.id.itemImage,R.id.monitorTotalPower,R.id.itmeName});
        gridView.setAdapter(simpleAdapter);
    }
   // 点击事件
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; both views registered in init have a case, and other
        // ids do nothing.
        switch (v.getId()){
            case R.id.historySelect:
                Intent go=new Intent(this,HistoryActivity.class);
                startActivity(go);
                break;
            case R.id.shezhiBt:
                 Intent go_1=new Intent(this,PointWeiniDataActivity.class);
                 startActivity(go_1);
                break;
            default:
                break;
        }
    }
}

/*
 * Fills a list with eleven sample monitoring rows and opens the monitoring overview screen when
 * any row is tapped. dataAdd must run before init because the adapter is built over the list it
 * fills.
 */
package com.jaltarex.enver.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jaltarex.enver.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointLoginActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{
    private List<Map<String,Object>>list;
    private ListView listView;
    private SimpleAdapter simpleAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_activity_monitoring_list);
        dataAdd();
        init();
    }

    private void dataAdd(){
        list=new ArrayList<Map<String,Object>>();
        Map<String,Object>map;
        // The inclusive bound gives 11 rows, with i from 0 to 10. The text joins i, a dot, i*2 and
        // a fixed suffix, so i = 3 gives "3.626558" and i = 10 gives "10.2026558".
        for (int i=0;i<=10;i++){
            map=new HashMap<String,Object>();
            map.put("image",R.drawable.jiankong);
            map.put("text",i+"."+(i*2)+"26558");
            map.put("xiangqing",R.drawable.gengduo);
            list.add(map);
        }
    }

    private void init(){
        listView= (ListView) findViewById(R.id.monitoringList);
        // Keys and view ids pair up by position, so the two arrays must stay in the same order.
        simpleAdapter=new SimpleAdapter(this,list,R.layout.point_moinlist_stytle,
                new String[]{"image","text","xiangqing"},
                new int[]{R.id.listImageM,R.id.monitoringName,R.id.xiangqingGo});
        listView.setAdapter(simpleAdapter);
        listView.setOnItemClickListener(this);

    }
   // 列表点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row opens the same screen; the position and id are not passed on.
        Intent go= new Intent(this,PointMonitorOverviewActivity.class);
        startActivity(go);
    }

}

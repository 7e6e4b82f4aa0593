/*
 * Lets the user pick a time zone. The list is fetched from HTTPAPI.GetTimeZoneList when the screen
 * is created, and tapping an entry returns it to the calling activity and closes the screen.
 */
package com.jaltarex.enver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.TimeZoneAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.ZoneListResult;
import com.jaltarex.enver.inter.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ImageView back;

    private TimeZoneAdapter adapter;
    /**
     * Replaced by the fetched list; until then, or if the fetch fails, the adapter shows this
     * empty list.
     */
    private List<ZoneListResult.DataBean> data = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_zone);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_titlebar_left);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);

    }

    private void initData() {
        adapter = new TimeZoneAdapter(TimeZoneActivity.this, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(TimeZoneActivity.this));
        recyclerView.setAdapter(adapter);
        // Fetched once per onCreate, with no retry or refresh.
        getTimeZoneList();
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setMyOnClickListener(new TimeZoneAdapter.MyOnClickListener() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent();
                intent.putExtra("val",data.get(position).getVal());
                intent.putExtra("key",data.get(position).getKey());
                // Result code 2003 carries the chosen entry's "val" and "key" extras back to the
                // caller's onActivityResult.
                setResult(2003, intent);
                finish();
            }
        });
    }

    public void getTimeZoneList() {

        HTTPAPI.getInstance().GetTimeZoneList(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule cbm) {
                if (cbm.isSuccess()) {
                    ZoneListResult result = cbm.toBean(ZoneListResult.class);
                    // The new list is handed to the adapter with setData, so the click handler's
                    // data.get(position) reads the same list the rows show.
                    data = result.getData();
                    adapter.setData(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String e) {
            }
        });


    }
}

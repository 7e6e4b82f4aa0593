/*
 * Shows the stations whose name matches the search text passed in the "searchContext" extra.
 * initData builds the adapter over an empty list and fires one QueryStations request. A successful
 * response swaps that list for the returned one, and either the results or a no-station message is
 * shown. Tapping a row opens StationDetailActivity with that station's ID, capacity and name, and
 * forwards the "role" extra unchanged.
 */
package com.jaltarex.enver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.StationListResultAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.StationListResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Starts as an empty list so the adapter has something non-null before the first response;
     * onResponse later replaces the reference.
     */
    private List<StationListResult.DataBean> data = new ArrayList<>();
    private ProgressDialogManager dialogManager;
    private StationListResultAdapter adapter;
    private String role, stationName;
    private TextView noStation;
    private ImageView left;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        left = findViewById(R.id.iv_titlebar_left);
        recyclerView = findViewById(R.id.recycle);
        noStation = findViewById(R.id.no_station2);
    }

    private void initData() {
        // Not used for the query itself, only passed on to the detail screen.
        role = getIntent().getStringExtra("role");
        dialogManager = new ProgressDialogManager(this, "");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StationListResultAdapter(this, data);
        recyclerView.setAdapter(adapter);
        stationName = getIntent().getStringExtra("searchContext");
        // The key is empty, so the search is driven by the station name alone.
        getStationList("", stationName);
    }

    private void initListener() {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter reports the tapped row position, which the handler uses as an index into
        // data.
        adapter.setMyOnClickListener(new StationListResultAdapter.MyOnClickListener() {
            @Override
            public void into(View view, int position) {
                // position indexes data, which onResponse replaces with the same list it hands to
                // the adapter, so the row and the extras match.
                startActivity(new Intent(SearchResultActivity.this, StationDetailActivity.class)
                        .putExtra("StationID", data.get(position).getStationID())
                        .putExtra("Capacity", data.get(position).getCapacity())
                        .putExtra("StationName", data.get(position).getStationName())
                        .putExtra("role", role));
            }
        });
    }

    //搜索
    public void getStationList(String key, String stationName) {
        dialogManager.show();
        HTTPAPI.getInstance().QueryStations(stationName, key, "1", "20", new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule moduleData) {
                // A response that is not successful leaves the current views as they are and shows
                // no message; only the dialog is dismissed.
                if (moduleData.isSuccess()) {
                    StationListResult result = moduleData.toBean(StationListResult.class);
                    // data is reassigned to the response list so the click handler reads the list
                    // now shown.
                    data = result.getData();
                    // A null list and an empty list are treated alike: the recycler is hidden and
                    // the no-station text shown.
                    if (data != null)
                        if (data.size() > 0) {
                            // The adapter receives the same list object that data now holds,
                            // keeping click positions and rows in step.
                            adapter.setData(data);
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            noStation.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noStation.setVisibility(View.VISIBLE);
                        } else {
                        recyclerView.setVisibility(View.GONE);
                        noStation.setVisibility(View.VISIBLE);
                    }
                }
                dialogManager.dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                // A transport failure only closes the dialog, so whatever list was last shown
                // stays on screen.
                dialogManager.dismiss();
            }
        });
    }
}

/*
 * Shows the alarm list for one station on the current day. initView binds the views, and initData
 * builds the progress dialog, the list adapter over the data field and today's date string. onLoad
 * then picks the station from the fragment arguments or from the activity intent, depending on the
 * user role, and calls getWarningList. That request swaps in the returned list, toggles between
 * the list and the empty-state layout, and updates the count label. onLoad reads
 * progressDialogManager, dateOk and the views, so initView and initData must have run first.
 */
package com.jaltarex.enver.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.WarningListAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseFragment;
import com.jaltarex.enver.bean.WarningResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Function:告警
 */
public class WarningFragment extends BaseFragment {
    private TextView stationName,number;
    private RecyclerView recyclerView;
    private WarningListAdapter adapter;
    /**
     * Starts empty and is replaced by each successful response; the adapter is built over this
     * first list.
     */
    private List<WarningResult.DataBean>data=new ArrayList<>();
    private String StationID;
    private ProgressDialogManager progressDialogManager;
    /**
     * Today's date as zero-padded year-month-day, set in initData and sent as the alarm query
     * date.
     */
    private String dateOk;
    private LinearLayout noWarning;
    @Override
    protected void initView() {
        stationName= (TextView) mRootView.findViewById(R.id.stationName);
        number= (TextView) mRootView.findViewById(R.id.number);
        recyclerView= (RecyclerView) mRootView.findViewById(R.id.recycle);
        noWarning= (LinearLayout) mRootView.findViewById(R.id.no_warning);

    }

    public void onLoad() {
        //判断用户
        String role = getActivity().getIntent().getStringExtra("role");
        String station_name;
        // Roles "4" and "5" take the station from the fragment arguments; any other role,
        // including a missing one, reads it from the activity intent.
        if ("4".equals(role)|"5".equals(role)){
            Bundle bundle=getArguments();
            StationID=bundle.getString("StationID");
            station_name=bundle.getString("StationName");
        }else {
            StationID=getActivity().getIntent().getStringExtra("StationID");
            station_name=getActivity().getIntent().getStringExtra("StationName");
        }
        stationName.setText(station_name);
        getWarningList(dateOk);
    }

    @Override
    protected void initData() {
        progressDialogManager = new ProgressDialogManager(getActivity(),"");
        adapter=new WarningListAdapter(getActivity(),data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        Date date=new Date();
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        dateOk = simpleDateFormat.format(date);
    }

    @Override
    protected void initListener() {

    }

    private void getWarningList(String dateOk) {
       progressDialogManager.show();
         HTTPAPI.getInstance().GetAlarms(StationID, dateOk, new HttpCallBack() {
             @Override
             public void onResponse(CallBackModule cbm) {
                 if (cbm.isSuccess()){
                     WarningResult warningResult=cbm.toBean(WarningResult.class);
                     // Assigning the field does not change the list the adapter was created with,
                     // so the new list is handed over through setData below.
                     data=warningResult.getData();
                     if (data.size()>0){
                         adapter.setData(data);
                         adapter.notifyDataSetChanged();
                         recyclerView.setVisibility(View.VISIBLE);
                         noWarning.setVisibility(View.GONE);
                     }else {
                        recyclerView.setVisibility(View.GONE);
                         noWarning.setVisibility(View.VISIBLE);
                     }
                     // Set only after a successful response, so it counts the returned rows, zero
                     // included; an unsuccessful or failed call leaves the previous count.
                     number.setText(Utils.getString(R.string.total_warnning)+data.size());
                 }else {
                     recyclerView.setVisibility(View.GONE);
                     noWarning.setVisibility(View.VISIBLE);
                 }
                 progressDialogManager.dismiss();
             }

             // A transport failure only closes the progress dialog and leaves the list and the
             // empty view as they were.
             @Override
             public void onFailure(String msg) {
                  progressDialogManager.dismiss();
             }
         });
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_warning;
    }
}

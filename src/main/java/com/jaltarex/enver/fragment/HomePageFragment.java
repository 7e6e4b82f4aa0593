/*
 * Shows a station's summary: current power, today's and total energy, and saved CO2, fetched on
 * each onLoad call. onLoad resolves the station ID from the role and passes it to
 * getStationDetail, whose callback writes the four labels.
 */
package com.jaltarex.enver.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseFragment;
import com.jaltarex.enver.bean.StationDetailResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.customview.ProgressView;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.ElectricPowerFormat;

public class HomePageFragment extends BaseFragment {
    private TextView epower, etoday, etotal, saveCo2;
    private ProgressView mProgressView;
    private ProgressDialogManager progressDialogManager;
    private String stationID;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected void initView() {
        etotal = (TextView) mRootView.findViewById(R.id.etotal);
        etoday = (TextView) mRootView.findViewById(R.id.eday);
        epower = (TextView) mRootView.findViewById(R.id.epower);
        saveCo2 = (TextView) mRootView.findViewById(R.id.co2_total);

    }

    @Override
    protected void initData() {
        progressDialogManager = new ProgressDialogManager(getActivity(), "");
    }

    @Override
    protected void initListener() {

    }

    public void onLoad() {
        String role = getActivity().getIntent().getStringExtra("role");
        // Role "4" or "5" reads the station from the fragment arguments and leaves stationID
        // unchanged when there are none; other roles read it from the activity intent.
        if ("4".equals(role) | "5".equals(role)) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                stationID = arguments.getString("StationID");
            }
        } else {
            stationID = getActivity().getIntent().getStringExtra("StationID");
        }
        getStationDetail(stationID);
    }

    private void getStationDetail(String ID) {
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                // Only a successful response updates the labels; a failed status or a transport
                // failure leaves them as they were.
                if (callBackModule.isSuccess()) {
                    StationDetailResult result = callBackModule.toBean(StationDetailResult.class);
                    // Power is divided by 1000.0 before formatting, so 1500 shows as 1.5; the
                    // other values are formatted as received.
                    epower.setText(ElectricPowerFormat.toFormat2D0(result.getData().getPower() / 1000.0));
                    etoday.setText(ElectricPowerFormat.toFormat2D0(result.getData().getEToday()));
                    etotal.setText(ElectricPowerFormat.toFormat2D0(result.getData().getETotal()));
                    saveCo2.setText(ElectricPowerFormat.toFormat2D0(result.getData().getSavedCO2()));
                }
            }

            @Override
            public void onFailure(String error) {
            }
        };
        HTTPAPI.getInstance().GetTerminalOverview(ID, callBack);
    }
}

/*
 * Settings menu for a station: its rows open equipment management, the company profile and station
 * editing, a phone icon opens the dialer, and log out returns to the login screen. onLoad must set
 * stationID before the equipment or edit rows are tapped, since both pass it as the StationID
 * extra.
 */
package com.jaltarex.enver.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.activity.CompanyProfileActivity;
import com.jaltarex.enver.activity.EditStationActivity;
import com.jaltarex.enver.activity.EquipmentManageActivity;
import com.jaltarex.enver.activity.LoginActivity;
import com.jaltarex.enver.base.BaseFragment;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout editStation, companyProfile, equipManage;
    private ImageView tel;
    private TextView logOut, telNumber;
    private String stationID;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView() {
        equipManage = (LinearLayout) mRootView.findViewById(R.id.equip_manage);
        companyProfile = (LinearLayout) mRootView.findViewById(R.id.company_profile);
        tel = (ImageView) mRootView.findViewById(R.id.tel);
        logOut = (TextView) mRootView.findViewById(R.id.log_out);
        telNumber = (TextView) mRootView.findViewById(R.id.tel_number);
        editStation = (LinearLayout) mRootView.findViewById(R.id.add_station);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        equipManage.setOnClickListener(this);
        companyProfile.setOnClickListener(this);
        tel.setOnClickListener(this);
        logOut.setOnClickListener(this);
        editStation.setOnClickListener(this);
    }

    public void onLoad() {
        String role = getActivity().getIntent().getStringExtra("role");
        // Uses the same station lookup as the other tabs, from the fragment arguments for role "4"
        // or "5" and from the activity intent otherwise; nothing is fetched.
        if ("4".equals(role) | "5".equals(role)) {
            stationID = getArguments().getString("StationID");
        } else {
            stationID = getActivity().getIntent().getStringExtra("StationID");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.equip_manage:
                startActivity(new Intent(getActivity(), EquipmentManageActivity.class).putExtra("StationID", stationID));
                break;
            case R.id.company_profile:
                startActivity(new Intent(getActivity(), CompanyProfileActivity.class));
                break;
            case R.id.tel:
                telNumber.getText().toString().trim();
                // ACTION_DIAL only fills the number into the dialer; the user still places the
                // call.
                Uri uri = Uri.parse("tel:5550100123");
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;
            case R.id.log_out:
                Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK with CLEAR_TASK drops every activity in the task, so Back from the
                // login screen cannot return here; finishing the host activity also closes it.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
                mActivity.finish();
                break;
            case R.id.add_station:
                startActivity(new Intent(getActivity(), EditStationActivity.class).putExtra("StationID", stationID));
                break;
        }
    }
}

/*
 * Shows an all-station overview screen: it fetches one summary from the server and fills the
 * count, energy, tree and CO2 labels and a ring view from it. onCreate runs initView, initData and
 * initListener in that order, because the request started in initData writes into views that
 * initView must already have looked up. A progress dialog covers the single request and is
 * dismissed on success, on a non-success status and on transport failure. Tapping the left
 * title-bar icon finishes the activity.
 */
package com.jaltarex.enver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.StationAllDetailResult;
import com.jaltarex.enver.customview.MyRoundView2;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.Utils;

public class StationAllDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Labels filled from the one overview response; each value goes through String.valueOf, so no
     * units or number formatting are added here.
     */
    private TextView title,stationNum,offlineNum,warningNum,
            eToday,eMonth,eYear,eTotal,treeToday,treeTotal,co2Today,co2Total;
    private TextView onlineNum;

    /**
     * Ring view that gets the online and total station counts as a pair, for example 7 online of
     * 10 total.
     */
    private MyRoundView2 roundView;

    private ImageView back,right;
    /**
     * Built in initData before getManagerOverviewData runs, which shows it straight away.
     */
    private ProgressDialogManager mProgressDialogManager;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there looks in
        // this layout.
        setContentView(R.layout.activity_allstation_detail);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_titlebar_left);
        right = (ImageView) findViewById(R.id.iv_titlebar_right);
        title = (TextView) findViewById(R.id.tv_title);
        stationNum = (TextView) findViewById(R.id.stationNum);
        offlineNum = (TextView) findViewById(R.id.offline);
        warningNum = (TextView) findViewById(R.id.warning_num);
        onlineNum = (TextView) findViewById(R.id.online_num);
        eToday = (TextView) findViewById(R.id.eday);
        eMonth = (TextView) findViewById(R.id.emonth);
        eYear = (TextView) findViewById(R.id.eyear);
        eTotal = (TextView) findViewById(R.id.etotal);

        treeToday = (TextView) findViewById(R.id.tree_today);
        treeTotal = (TextView) findViewById(R.id.tree_total);

        co2Today = (TextView) findViewById(R.id.co2_today);
        co2Total = (TextView) findViewById(R.id.co2_total);

        roundView = (MyRoundView2) findViewById(R.id.roundview);
    }

    private void initData() {
        title.setText(Utils.getString(R.string.station_gaikuang));
        // The dialog is created before the request starts so that it exists when
        // getManagerOverviewData shows it.
        mProgressDialogManager = new ProgressDialogManager(mContext, "");
        getManagerOverviewData();
    }

    private void initListener() {
        back.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The left title-bar icon closes the screen.
        switch (view.getId()) {
            case R.id.iv_titlebar_left:
                this.finish();
                break;
        }
    }

    /**
     * 全站概况
     */
    private void getManagerOverviewData() {
        // Shown before the request; each callback path below dismisses it, so the dialog stays up
        // only while the request is pending.
        mProgressDialogManager.show();
        HTTPAPI.getInstance().GetManagerOverviewData(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    // The JSON body is mapped onto StationAllDetailResult, and every field below
                    // is read from its data object.
                    StationAllDetailResult result = module.toBean(StationAllDetailResult.class);
                    //总站数/在线数/离线数/故障数
                    stationNum.setText(String.valueOf(result.getData().getTotalStations()));
                    onlineNum.setText(String.valueOf(result.getData().getOnlineStations()));
                    offlineNum.setText(String.valueOf(result.getData().getOfflineStations()));
                    warningNum.setText(String.valueOf(result.getData().getAlarms()));

                    eToday.setText(String.valueOf(result.getData().getEToday()));
                    eTotal.setText(String.valueOf(result.getData().getETotal()));
                    eMonth.setText(String.valueOf(result.getData().getEMonth()));
                    eYear.setText(String.valueOf(result.getData().getEYear()));

                    treeToday.setText(String.valueOf(result.getData().getTreesToday()));
                    treeTotal.setText(String.valueOf(result.getData().getTreesTotal()));
                    co2Today.setText(String.valueOf(result.getData().getCO2Today()));
                    co2Total.setText(String.valueOf(result.getData().getCO2Total()));

                    // Online count comes first and total second, the same two numbers shown in
                    // onlineNum and stationNum.
                    roundView.setNumber(result.getData().getOnlineStations(),result.getData().getTotalStations());
                }
                else {
                    // A non-success status is turned into a readable message by ErrorCode and
                    // shown as a short toast; the labels keep their previous text.
                    showShort(ErrorCode.getInstance().errorMsg(module.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String errorStr) {
                // A transport failure only closes the dialog and shows no message, unlike the
                // status-error branch above.
                mProgressDialogManager.dismiss();
            }
        });

    }
}

/*
 * Hosts one station's detail screen as a five-page pager switched by a custom bottom tab bar. On
 * creation it looks up its views and requests the first page of the station list. When that
 * succeeds, it stores the first station's name and ID in a shared bundle, attaches the pager
 * adapter and simulates a tap on the home tab. Each tab callback moves the pager, restyles the
 * title bar, hands the shared bundle to the adapter's current fragment and asks that fragment to
 * load. The left title icon finishes the activity.
 */
package com.jaltarex.enver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.DetailViewPagerAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.StationListResult;
import com.jaltarex.enver.customview.MyBottomLayout;
import com.jaltarex.enver.customview.MyViewPager;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.fragment.CurveFragment;
import com.jaltarex.enver.fragment.EquipmentFragment;
import com.jaltarex.enver.fragment.HomePageFragment;
import com.jaltarex.enver.fragment.SettingFragment;
import com.jaltarex.enver.fragment.WarningFragment;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class StationDetailActivity extends BaseActivity {
    private LinearLayout linearSearch;
    private RelativeLayout rlTitleBar;
    private EditText searchContent;
    private MyViewPager mMyViewPager;
    private MyBottomLayout mMyBottomLayout;
    private ImageView ivTitleBarLeft, ivTitleBarRight;
    private DetailViewPagerAdapter mViewPagerAdapter;
    /**
     * Read from the launching intent in initData.
     */
    private String StationID, StationName;
    private TextView tvTitle;
    private ProgressDialogManager progressDialogManager;
    /**
     * Holds the last successful station-list page and is replaced whole on each success.
     */
    private List<StationListResult.DataBean> data = new ArrayList<>();
    /**
     * Tab number counted from one (home 1 to settings 5), so it is always the pager index plus
     * one.
     */
    private int page;
    /**
     * Arguments handed to every tab fragment. It stays null until the station list first succeeds,
     * so a tab tapped before then passes null arguments.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_detail);
        initView();
        initData();
        initListener();
        // Sets page 0 before any adapter exists; the adapter is only attached later, in the
        // station-list callback.
        mMyViewPager.setCurrentItem(0);

    }

    private void initView() {
        mMyViewPager = (MyViewPager) findViewById(R.id.myViewPager);
        mMyBottomLayout = (MyBottomLayout) findViewById(R.id.bottom_layout);
        ivTitleBarLeft = (ImageView) findViewById(R.id.iv_titlebar_left);
        ivTitleBarRight = (ImageView) findViewById(R.id.iv_titlebar_right);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        linearSearch = (LinearLayout) findViewById(R.id.linear_search);
        searchContent = (EditText) findViewById(R.id.search_content);
        rlTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
    }

    private void initData() {
        progressDialogManager = new ProgressDialogManager(this, "");
        StationID = getIntent().getStringExtra("StationID");
        StationName = getIntent().getStringExtra("StationName");
        mViewPagerAdapter = new DetailViewPagerAdapter(getSupportFragmentManager());
        // Requests page 1 with an empty name filter; the tabs get real arguments only when this
        // response arrives.
        getStationList("",1);

    }

    private void initListener() {
        mMyBottomLayout.setOnCallbackListener(new MyBottomLayout.ICallbackListener() {
            @Override
            public void click(int id) {
                // Each case follows the same steps: move the pager, restyle the title bar, fetch
                // the adapter's current fragment, give it the bundle, call onLoad and record the
                // page number.
                switch (id) {
                    case R.id.id_tab_bottom_home:
                        mMyViewPager.setCurrentItem(0);
                        ivTitleBarRight.setVisibility(View.INVISIBLE);
                        tvTitle.setVisibility(View.VISIBLE);
                        linearSearch.setVisibility(View.GONE);
                        tvTitle.setText(Utils.getString(R.string.station_gaikuang));
                        rlTitleBar.setBackgroundResource(R.drawable.title);
                        ivTitleBarLeft.setImageDrawable(Utils.getDrawalbe(R.drawable.back2));
                        tvTitle.setTextColor(Utils.getColor(R.color.white));
                        // The cast expects getFragment to return a HomePageFragment at this point;
                        // any other type throws ClassCastException. The same holds for each case
                        // below.
                        HomePageFragment homePageFragment = (HomePageFragment) mViewPagerAdapter.getFragment();
                        homePageFragment.setArguments(bundle);
                        homePageFragment.onLoad();
                        page = 1;
                        break;
                    case R.id.id_tab_bottom_curve:
                        mMyViewPager.setCurrentItem(1);
                        tvTitle.setVisibility(View.VISIBLE);
                        linearSearch.setVisibility(View.GONE);
                        tvTitle.setText(Utils.getString(R.string.cur));
                        rlTitleBar.setBackgroundResource(R.drawable.title);
                        ivTitleBarLeft.setImageDrawable(Utils.getDrawalbe(R.drawable.back2));
                        tvTitle.setTextColor(Utils.getColor(R.color.white));
                        CurveFragment curveFragment = (CurveFragment) mViewPagerAdapter.getFragment();
                        curveFragment.setArguments(bundle);
                        curveFragment.onLoad();
                        page = 2;
                        break;
                    case R.id.id_tab_bottom_device:
                        mMyViewPager.setCurrentItem(2);
                        tvTitle.setVisibility(View.VISIBLE);
                        linearSearch.setVisibility(View.GONE);
                        tvTitle.setText(Utils.getString(R.string.dev));
                        rlTitleBar.setBackgroundResource(R.drawable.title);
                        ivTitleBarLeft.setImageDrawable(Utils.getDrawalbe(R.drawable.back2));
                        tvTitle.setTextColor(Utils.getColor(R.color.white));
                        page = 3;
                        EquipmentFragment equipmentFragment = (EquipmentFragment) mViewPagerAdapter.getFragment();
                        equipmentFragment.setArguments(bundle);
                        equipmentFragment.onLoad();
                        break;
                    case R.id.id_tab_bottom_alert:
                        mMyViewPager.setCurrentItem(3);
                        tvTitle.setVisibility(View.VISIBLE);
                        linearSearch.setVisibility(View.GONE);
                        tvTitle.setText(Utils.getString(R.string.warning_info));
                        tvTitle.setTextColor(Utils.getColor(R.color.white));
                        rlTitleBar.setBackgroundResource(R.drawable.title);
                        ivTitleBarLeft.setImageDrawable(Utils.getDrawalbe(R.drawable.back2));
                        page = 4;
                        WarningFragment warningFragment = (WarningFragment) mViewPagerAdapter.getFragment();
                        warningFragment.setArguments(bundle);
                        warningFragment.onLoad();
                        break;
                    // The settings tab is the only one with a white title bar, the dark back icon
                    // and black title text. The other four use the title drawable with white text.
                    case R.id.id_tab_bottom_setting:
                        mMyViewPager.setCurrentItem(4);
                        tvTitle.setVisibility(View.VISIBLE);
                        linearSearch.setVisibility(View.GONE);
                        rlTitleBar.setBackgroundColor(Utils.getColor(R.color.white));
                        ivTitleBarLeft.setImageDrawable(Utils.getDrawalbe(R.drawable.back));
                        tvTitle.setTextColor(Utils.getColor(R.color.text_black));
                        tvTitle.setText(Utils.getString(R.string.setting));
                        page = 5;
                        SettingFragment settingFragment = (SettingFragment) mViewPagerAdapter.getFragment();
                        settingFragment.setArguments(bundle);
                        settingFragment.onLoad();
                        break;
                }
            }
        });

        ivTitleBarLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The parameter StationName shadows the field of the same name, so the value sent is the
     * argument, not the intent extra. Page is sent as text, and the page size is fixed at 20.
     */
    public void getStationList(String StationName, int Page) {
        progressDialogManager.show();
        HTTPAPI.getInstance().QueryStations("",
                StationName,
                String.valueOf(Page),
                "20", new HttpCallBack() {
                    @Override
                    public void onResponse(CallBackModule module) {
                        if (module.isSuccess()) {
                            StationListResult result = module.toBean(StationListResult.class);
                            // Assumes the page holds at least one station: with an empty list,
                            // data.get(0) below throws IndexOutOfBoundsException.
                            data = result.getData();
                            // A new bundle is created on each success, so fragments given an
                            // earlier bundle keep the old values.
                            bundle = new Bundle();
                            bundle.putString("StationName", data.get(0).getStationName());
                            bundle.putString("StationID", data.get(0).getStationID());
                            // The adapter is attached only after the first success, so the pager
                            // shows no pages until then.
                            mMyViewPager.setAdapter(mViewPagerAdapter);
                            mMyViewPager.setOffscreenPageLimit(0);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Posting this to the UI thread lets the home tab's click
                                    // handling run on the main thread. This is how the home
                                    // fragment gets the bundle and loads first.
                                    findViewById(R.id.id_tab_bottom_home).performClick();
                                }
                            });
                        }
                        // Dismissed on success and on a non-success status alike; a non-success
                        // status shows no message and leaves the bundle unchanged.
                        progressDialogManager.dismiss();
                    }

                    @Override
                    public void onFailure(String errorStr) {
                        // On transport failure the raw error text from the HTTP layer is shown as
                        // a toast.
                        showShort(errorStr);
                        progressDialogManager.dismiss();
                    }
                });
    }
}

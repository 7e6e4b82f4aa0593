/*
 * Loads a list of countries or provinces, chosen by the "type" extra, and lets the user pick one
 * entry. onCreate builds the views, reads the extras and wires the listeners, then getLocation
 * starts the request. A successful response has its entries tagged with an initial letter by
 * filledData, is sorted with PinyinComparator and is handed to the adapter. Touching the wave side
 * bar scrolls to the first entry for a letter. Tapping a row returns that entry's val as "ID" and
 * its key as "CnName" under SELECT_REGIONS_SUCCESS and closes the screen.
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
import com.jaltarex.enver.adapter.SelectRegionsAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.base.BaseBean;
import com.jaltarex.enver.bean.ZoneListResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.inter.ListOnClickListener;
import com.jaltarex.enver.utils.PinyinComparator;
import com.jaltarex.enver.utils.PinyinUtils;
import com.xp.wavesidebar.WaveSideBar;

import java.util.Collections;
import java.util.List;

/**
 * Description: 选择地区
 */

public class SelectRegionsActivity extends BaseActivity {

    private RecyclerView rec_regions;
    private ImageView iv_titlebar_left;
    private TextView tv_title;
    private WaveSideBar mSideBar;
    private String titleName,locationId;
    private int type;
    private List<ZoneListResult.DataBean> locationList;
    private SelectRegionsAdapter mSelectRegionsAdapter;
    private PinyinComparator mComparator;
    /**
     * SelectCountryActivity applies a picked region only when the result carries this code.
     */
    public static final int SELECT_REGIONS_SUCCESS = 9001;
    private LinearLayoutManager mLinearLayoutManager;
    private ProgressDialogManager mProgressDialogManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ragions);
        initView();
        initData();
        initListener();
        getLocation();
    }

    private void initView() {
        rec_regions = (RecyclerView) findViewById(R.id.rec_regions);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_titlebar_left = (ImageView) findViewById(R.id.iv_titlebar_left);
        mSideBar = (WaveSideBar) findViewById(R.id.sideBar);
        mProgressDialogManager = new ProgressDialogManager(mContext);
    }

    private void initData() {
        mComparator = new PinyinComparator();
        titleName = getIntent().getStringExtra("titlename");
        // Defaults to 0 when the extra is absent; getLocation switches on this value to choose the
        // request.
        type = getIntent().getIntExtra("type", 0);
        // The parent region's ID, used as the filter for the province request.
        locationId = getIntent().getStringExtra("locationID");
        tv_title.setText(titleName);
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mSelectRegionsAdapter = new SelectRegionsAdapter(mContext);
        rec_regions.setLayoutManager(mLinearLayoutManager);
        rec_regions.setAdapter(mSelectRegionsAdapter);
    }

    private void initListener() {
        mSelectRegionsAdapter.setOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View view, int pos) {
                Intent intent=new Intent();
                // pos indexes locationList, the same sorted list object given to the adapter, so
                // the returned ID and name belong to the tapped row; locationList is set only
                // after a successful load.
                intent.putExtra("ID",locationList.get(pos).getVal());
                intent.putExtra("CnName",locationList.get(pos).getKey());
                setResult(SELECT_REGIONS_SUCCESS,intent);
                finish();
            }

            @Override
            public void onClick(View view, int pos, BaseBean data) {

            }
        });
        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mSideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                //该字母首次出现的位置
                int position = mSelectRegionsAdapter.getPositionForSection(letter.charAt(0));
                // -1 means no entry has this letter, so the list stays where it is; otherwise an
                // offset of 0 places that entry at the top.
                if (position != -1) {
                    mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    private void getLocation() {
        // Shown before the switch, and dismissed by both callbacks of whichever request is made.
        mProgressDialogManager.show();
        switch (type) {
            case SelectCountryActivity.TO_SELECT_COUNTRY:
                HTTPAPI.getInstance().GetCountrys(new HttpCallBack() {
                    @Override
                    public void onResponse(CallBackModule moduleData) {
                        if (moduleData.isSuccess()) {
                            // The steps run in this order: tag letters, sort, then hand the sorted
                            // list to the adapter, so the rows, the side-bar lookup and click
                            // positions all see the same order.
                            ZoneListResult data = moduleData.toBean(ZoneListResult.class);
                            locationList = data.getData();
                            locationList = filledData(locationList);
                            Collections.sort(locationList, mComparator);
                            mSelectRegionsAdapter.setData(locationList);
                            mSelectRegionsAdapter.notifyDataSetChanged();
                        } else {
                            showShort(ErrorCode.getInstance().errorMsg(moduleData.getStatus()));
                        }
                        mProgressDialogManager.dismiss();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        mProgressDialogManager.dismiss();
                    }
                });
                break;
            case SelectCountryActivity.TO_SELECT_PROVINCE:
                // A missing "locationID" extra is sent as an empty string rather than null.
                HTTPAPI.getInstance().GetProvincesByCountry(locationId != null ? locationId : "", new HttpCallBack() {
                    @Override
                    public void onResponse(CallBackModule moduleData) {
                        if (moduleData.isSuccess()) {
                            ZoneListResult data = moduleData.toBean(ZoneListResult.class);
                            locationList = data.getData();
                            locationList = filledData(locationList);
                            Collections.sort(locationList, mComparator);
                            mSelectRegionsAdapter.setData(locationList);
                            mSelectRegionsAdapter.notifyDataSetChanged();
                        } else {
                            showShort(ErrorCode.getInstance().errorMsg(moduleData.getStatus()));
                        }
                        mProgressDialogManager.dismiss();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A transport failure only closes the dialog, with no message, and leaves
                        // the list empty.
                        mProgressDialogManager.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * 填充数据
     */
    private List<ZoneListResult.DataBean> filledData(List<ZoneListResult.DataBean> countryList) {
        // Each entry's key is turned into pinyin, and its first character is uppercased to become
        // the section letter, e.g. a pinyin starting with "b" gives "B".
        for (int i = 0; i < countryList.size(); i++) {
            String pinyin = PinyinUtils.getPingYin(countryList.get(i).getKey());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                countryList.get(i).setLetters(sortString.toUpperCase());
            } else {
                countryList.get(i).setLetters("#");
            }
        }
        return countryList;
    }
}

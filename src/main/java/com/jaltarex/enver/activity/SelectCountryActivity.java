/*
 * Edits a selection of up to three region levels, held in regions as country at index 0, province
 * at 1 and city at 2. The list comes from the "selected_regions" extra, is topped up with
 * placeholder rows whose val is empty, and is shown through an adapter that shares it. Tapping a
 * row opens SelectRegionsActivity for that level, passing the parent row's val as "locationID".
 * The picked ID and name come back through onActivityResult and replace the matching entry. The
 * title-bar back button returns the whole list in the "result" extra with result code 3001.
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
import com.jaltarex.enver.adapter.SelectCountryProAdapter;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.base.BaseBean;
import com.jaltarex.enver.bean.ZoneListResult;
import com.jaltarex.enver.inter.ListOnClickListener;
import com.jaltarex.enver.utils.Utils;

import java.util.ArrayList;

/**
 * Description: 选择国家
 */

public class SelectCountryActivity extends BaseActivity {

    private ImageView iv_titlebar_left;
    private TextView tv_title;
    private RecyclerView rec_region_select;
    private SelectCountryProAdapter mSelectCountryProAdapter;
    private ArrayList<ZoneListResult.DataBean> regions;
    /**
     * Each of the three codes serves both as the request code and as the "type" extra, which tells
     * SelectRegionsActivity which list to load.
     */
    public static final int TO_SELECT_COUNTRY = 5001;
    public static final int TO_SELECT_PROVINCE = 5002;
    public static final int TO_SELECT_CITY = 5003;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results marked SELECT_REGIONS_SUCCESS are applied; any other result code leaves
        // regions unchanged.
        if (resultCode == SelectRegionsActivity.SELECT_REGIONS_SUCCESS) {
            switch (requestCode) {
                case TO_SELECT_COUNTRY:
                    // Picking the same country again changes nothing; a different one resets the
                    // list to that country plus a placeholder province row, so a stale province or
                    // city cannot remain, e.g. three entries become two.
                    if (!regions.get(0).getVal().equals(data.getStringExtra("ID"))) {
                        regions.clear();
                        ZoneListResult.DataBean regionTemp = new ZoneListResult.DataBean();
                        regionTemp.setVal(data.getStringExtra("ID"));
                        regionTemp.setKey(data.getStringExtra("CnName"));
                        regions.add(regionTemp);
                        ZoneListResult.DataBean regionTemp2 = new ZoneListResult.DataBean();
                        regionTemp2.setVal("");
                        regionTemp2.setKey(Utils.getString(R.string.bu_shen_22));
                        regions.add(regionTemp2);
                        mSelectCountryProAdapter.notifyDataSetChanged();
                    }
                    break;
                case TO_SELECT_PROVINCE:
                    // A new province replaces index 1 and drops a city at index 2, which belonged
                    // to the old province.
                    if (!regions.get(1).getVal().equals(data.getStringExtra("ID"))) {
                        // With no city chosen yet the list has only two entries, so the removal is
                        // skipped.
                        if (regions.size() > 2)
                            regions.remove(2);
                        ZoneListResult.DataBean regionTemp = new ZoneListResult.DataBean();
                        regionTemp.setVal(data.getStringExtra("ID"));
                        regionTemp.setKey(data.getStringExtra("CnName"));
                        regions.set(1, regionTemp);
                        mSelectCountryProAdapter.notifyDataSetChanged();
                    }
                    break;
                case TO_SELECT_CITY:
                    // As with the other levels, picking the same ID again leaves the list
                    // untouched; otherwise the new city replaces index 2 in place.
                    if (!regions.get(2).getVal().equals(data.getStringExtra("ID"))) {
                        ZoneListResult.DataBean regionTemp = new ZoneListResult.DataBean();
                        regionTemp.setVal(data.getStringExtra("ID"));
                        regionTemp.setKey(data.getStringExtra("CnName"));
                        regions.set(2, regionTemp);
                        mSelectCountryProAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private void initView() {
        iv_titlebar_left = (ImageView) findViewById(R.id.iv_titlebar_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rec_region_select = (RecyclerView) findViewById(R.id.rec_region_select);
    }

    private void initData() {
        regions = new ArrayList<>();
        // The list read from the intent replaces the empty one created above, and the adapter is
        // later given this same object, so in-place edits appear after notifyDataSetChanged.
        regions = (ArrayList<ZoneListResult.DataBean>) getIntent().getSerializableExtra("selected_regions");
        // An empty list gets a country placeholder, and a one-entry list gets a province
        // placeholder; lists of two or more entries are used as received.
        if (regions.size() == 0) {
            ZoneListResult.DataBean regionTemp = new ZoneListResult.DataBean();
            regionTemp.setKey(Utils.getString(R.string.country2));
            regionTemp.setVal("");
            regions.add(regionTemp);
        } else if (regions.size() == 1) {
            ZoneListResult.DataBean regionTemp2 = new ZoneListResult.DataBean();
            regionTemp2.setKey(getString(R.string.zhou_shen));
            regionTemp2.setVal("");
            regions.add(regionTemp2);
        }
        rec_region_select.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mSelectCountryProAdapter = new SelectCountryProAdapter(mContext, regions);
        rec_region_select.setAdapter(mSelectCountryProAdapter);
    }

    private void initListener() {
        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The list is returned as it stands, placeholders included, so the caller must
                // treat an entry with an empty val as not chosen.
                intent.putExtra("result", regions);
                setResult(3001, intent);
                finish();
            }
        });

        mSelectCountryProAdapter.setOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View view, int pos) {
                switch (pos) {
                    case 0:
                        Intent intent1 = new Intent(mContext, SelectRegionsActivity.class);
                        intent1.putExtra("titlename", Utils.getString(R.string.country2));
                        intent1.putExtra("type", TO_SELECT_COUNTRY);
                        startActivityForResult(intent1, TO_SELECT_COUNTRY);
                        break;
                    case 1:
                        Intent intent2 = new Intent(mContext, SelectRegionsActivity.class);
                        intent2.putExtra("titlename", Utils.getString(R.string.bu_shen_22));
                        intent2.putExtra("type", TO_SELECT_PROVINCE);
                        // The province picker is scoped by the country's val, which is empty while
                        // index 0 is still the placeholder.
                        intent2.putExtra("locationID", regions.get(0).getVal());
                        startActivityForResult(intent2, TO_SELECT_PROVINCE);
                        break;
                    case 2:
                        Intent intent3 = new Intent(mContext, SelectRegionsActivity.class);
                        intent3.putExtra("titlename", Utils.getString(R.string.city));
                        intent3.putExtra("type", TO_SELECT_CITY);
                        // The city picker is scoped by the province's val taken from index 1.
                        intent3.putExtra("locationID", regions.get(1).getVal());
                        startActivityForResult(intent3, TO_SELECT_CITY);
                        break;
                }
            }

            @Override
            public void onClick(View view, int pos, BaseBean data) {

            }
        });
    }
}

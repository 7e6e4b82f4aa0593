/*
 * Lists the user's stations page by page from HTTPAPI.QueryStations, 20 per page, ordered by
 * whichever of four header columns was last tapped. Each header tap flips that column between an
 * ascending and a " DESC" sort string, stores it in searchType and reloads page 1.
 * Pull-to-refresh, load-more, returning to the screen and a confirmed delete all reload through
 * getStationList with the stored sort. The role extra decides which title-bar button is shown and
 * is forwarded to the detail, edit and search screens. The first load comes from initListener's
 * simulated tap on the create-time header, which is why onResume skips its first call.
 */
package com.jaltarex.enver.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.StationListAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.StationListResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.customview.PullRecyclerView;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class StationListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * image1 to image4 are the underlines under the four headers, and the imageB views are their
     * sort arrows; both sets follow the column order time, kWh, today, total.
     */
    private ImageView add, detail, search, left, image1, image2, image3, image4, imageBTime, imageBkwh, imageBtoday, imageBtotal;
    private EditText searchContent;
    private TextView createTime, kWPower, dayPower, state, title;
    private Button add2;
    private PullRecyclerView recyclerView;
    private LinearLayout noStation;
    private StationListAdapter adapter;
    /**
     * Page 1 replaces this reference with the response list and later pages append to it, so the
     * adapter is handed the list again with setData after every load.
     */
    private List<StationListResult.DataBean> data = new ArrayList<>();
    /**
     * bTime : true
     * bKWH : true
     * bTotal : true
     * bToday : true
     */

    private boolean bTime = true;
    /**
     * Like bTime above, each flag belongs to one column: true means the next tap on that column
     * asks for the ascending sort. A flag is left as it is when another column is tapped, so going
     * back to a column continues its own alternation.
     */
    private boolean bKWH = true;
    private boolean bTotal = true;
    private boolean bToday = true;
    /**
     * searchType stays empty until the create-time tap in initListener sets it; role is only read
     * from the intent in initData.
     */
    private String role, searchType = "";
    /**
     * Lets onResume skip the resume that follows onCreate, because the list is already being
     * loaded by then.
     */
    private boolean isFirst = true;
    /**
     * 1-based number of the last requested page; load-more raises it before asking, and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    private ProgressDialogManager dialogManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_list);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        } else {
            // Later resumes, such as coming back from the add, edit or detail screens, start again
            // from page 1 with the current sort.
            page = 1;
            getStationList(searchType, page);
        }
    }


    /**
     * 初始化View
     */
    private void initView() {
        left = (ImageView) findViewById(R.id.iv_titlebar_left);
        add = (ImageView) findViewById(R.id.iv_titlebar_right);
        detail = (ImageView) findViewById(R.id.iv_titlebar_right2);
        search = (ImageView) findViewById(R.id.search);
        searchContent = (EditText) findViewById(R.id.search_content);
        createTime = (TextView) findViewById(R.id.create_time);
        kWPower = (TextView) findViewById(R.id.kw_power);
        dayPower = (TextView) findViewById(R.id.day_power);
        state = (TextView) findViewById(R.id.state);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        image4 = (ImageView) findViewById(R.id.image4);
        imageBTime = (ImageView) findViewById(R.id.b1);
        imageBkwh = (ImageView) findViewById(R.id.b2);
        imageBtoday = (ImageView) findViewById(R.id.b3);
        imageBtotal = (ImageView) findViewById(R.id.b4);
        noStation = (LinearLayout) findViewById(R.id.no_station);
        add2 = (Button) findViewById(R.id.add2);
        title = (TextView) findViewById(R.id.title);
        recyclerView = (PullRecyclerView) findViewById(R.id.recycle);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        role = getIntent().getStringExtra("role");
        // Role "4" shows the add button and hides the all-stations detail button; any other role
        // gets the reverse.
        if(role.equals("4")){
            detail.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
        }else{
            detail.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
        }

        // Shown only while a delete request runs.
        dialogManager = new ProgressDialogManager(this, "");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is always on, while load-more is switched on and off by setHasMore in
        // getStationList.
        recyclerView.setRefreshEnable(true);
        // The adapter starts with the same list instance, but that link breaks once getStationList
        // replaces data.
        adapter = new StationListAdapter(this, data);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        left.setOnClickListener(this);
        add.setOnClickListener(this);
        detail.setOnClickListener(this);
        search.setOnClickListener(this);
        createTime.setOnClickListener(this);
        kWPower.setOnClickListener(this);
        dayPower.setOnClickListener(this);
        state.setOnClickListener(this);
        add2.setOnClickListener(this);

        // Positions index into data, which after every successful load is the same list the
        // adapter was given. That keeps a position mapped to the station shown in that row.
        adapter.setMyOnClickListener(new StationListAdapter.MyOnClickListener() {
            @Override
            public void into(View v, int position) {
                // into opens the station's detail screen with ID, name and role; edit passes only
                // ID and role; delete goes through the confirmation dialog first.
                startActivity(new Intent(StationListActivity.this, StationDetailActivity.class)
                        .putExtra("StationID", data.get(position).getStationID())
                        .putExtra("StationName",data.get(position).getStationName())
                        .putExtra("role", role));
            }

            @Override
            public void edit(View v, int position) {
                startActivity(new Intent(StationListActivity.this, EditStationActivity.class)
                        .putExtra("StationID", data.get(position).getStationID())
                        .putExtra("role", role));
            }

            @Override
            public void delete(View v, int position) {
                showHintDialog(data.get(position).getStationID());
            }
        });

        // Simulated tap: with bTime still true this selects the create-time column ascending, sets
        // searchType to "CREATETIME" and requests page 1. It has to run after the click listeners
        // and the adapter above are in place.
        createTime.performClick();

        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //只监听搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(mContext, SearchResultActivity.class);
                    intent.putExtra("searchContext", searchContent.getText().toString().trim());
                    intent.putExtra("role", role);
                    startActivity(intent);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        recyclerView.setOnPullRefreshListener(new PullRecyclerView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getStationList(searchType, page);
            }

            @Override
            public void onLoadMore() {
                // Advances before the request; the page number is passed along so the response and
                // any failure are handled against it.
                page = page+1;
                getStationList(searchType, page);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.iv_titlebar_right2:
                // The title-bar add icon and the add2 button both open AddStationActivity.
                startActivity(new Intent(StationListActivity.this, StationAllDetailActivity.class));
                break;
            case R.id.iv_titlebar_right:
                startActivity(new Intent(StationListActivity.this, AddStationActivity.class));
                break;
            case R.id.create_time:
                changeText(createTime,kWPower,dayPower,state);
                changeBottomLine(image1, image2, image3, image4);
                // Example: the first tap, from initListener, finds bTime true, shows the arrow
                // drawable, clears bTime and sorts by "CREATETIME". The next tap finds it false,
                // shows arrow1 and sorts by "CREATETIME DESC". The other three cases follow the
                // same pattern with their own flag and sort key.
                if (bTime) {
                    changeBooleanColor(true, imageBTime, imageBkwh, imageBtoday, imageBtotal);
                    bTime = false;
                    searchType = "CREATETIME";
                } else {
                    changeBooleanColor(false, imageBTime, imageBkwh, imageBtoday, imageBtotal);
                    bTime = true;
                    searchType = "CREATETIME DESC";
                }
                // Every sort change restarts at page 1, so the response replaces the old list
                // instead of appending to it.
                page = 1;
                getStationList(searchType, page);
                break;
            case R.id.kw_power:
                changeText(kWPower,createTime,dayPower,state);
                changeBottomLine(image2, image1, image3, image4);
                if (bKWH) {
                    changeBooleanColor(true, imageBkwh, imageBTime, imageBtoday, imageBtotal);
                    bKWH = false;
                    searchType = "KWENERGY";
                } else {
                    changeBooleanColor(false, imageBkwh, imageBTime, imageBtoday, imageBtotal);
                    bKWH = true;
                    searchType = "KWENERGY DESC";
                }
                page = 1;
                getStationList(searchType, page);
                break;
            case R.id.day_power:
                changeText(dayPower,createTime, kWPower, state);
                changeBottomLine(image3, image2, image1, image4);
                if (bToday) {
                    changeBooleanColor(true, imageBtoday, imageBkwh, imageBTime, imageBtotal);
                    bToday = false;
                    searchType = "ETODAY";
                } else {
                    changeBooleanColor(false, imageBtoday, imageBkwh, imageBTime, imageBtotal);
                    bToday = true;
                    searchType = "ETODAY DESC";
                }
                page = 1;
                getStationList(searchType, page);
                break;
            case R.id.state:
                changeText(state, createTime,kWPower, dayPower);
                changeBottomLine(image4, image2, image3, image1);
                if (bTotal) {
                    changeBooleanColor(true, imageBtotal, imageBkwh, imageBtoday, imageBTime);
                    bTotal = false;
                    searchType = "ETOTAL";
                } else {
                    changeBooleanColor(false, imageBtotal, imageBkwh, imageBtoday, imageBTime);
                    bTotal = true;
                    searchType = "ETOTAL DESC";
                }
                page = 1;
                getStationList(searchType, page);
                break;
            case R.id.add2:
                startActivity(new Intent(StationListActivity.this, AddStationActivity.class));
                break;
        }

    }

    /**
     * The first view is the selected header, drawn blue; the other three go back to text_black.
     */
    private void changeText(TextView tv1, TextView tv2, TextView tv3, TextView tv4) {
        tv1.setTextColor(Utils.getColor(R.color.blue));
        tv2.setTextColor(Utils.getColor(R.color.text_black));
        tv3.setTextColor(Utils.getColor(R.color.text_black));
        tv4.setTextColor(Utils.getColor(R.color.text_black));
    }

    /**
     * Puts the xiahuaxian2 background under the selected header and a white background under the
     * other three.
     */
    private void changeBottomLine(ImageView iv1, ImageView iv2, ImageView iv3, ImageView iv4) {
        iv1.setBackgroundResource(R.drawable.xiahuaxian2);
        iv2.setBackgroundColor(Utils.getColor(R.color.white));
        iv3.setBackgroundColor(Utils.getColor(R.color.white));
        iv4.setBackgroundColor(Utils.getColor(R.color.white));
    }

    /**
     * The selected column's arrow shows arrow when isChange is true (ascending request) and arrow1
     * when false (DESC request); the other three columns show arrow2.
     */
    private void changeBooleanColor(boolean isChange, ImageView iv1, ImageView iv2, ImageView iv3, ImageView iv4) {
        if (isChange) {
            iv1.setImageDrawable(Utils.getDrawalbe(R.drawable.arrow));
        } else {
            iv1.setImageDrawable(Utils.getDrawalbe(R.drawable.arrow1));
        }
        iv2.setImageDrawable(Utils.getDrawalbe(R.drawable.arrow2));
        iv3.setImageDrawable(Utils.getDrawalbe(R.drawable.arrow2));
        iv4.setImageDrawable(Utils.getDrawalbe(R.drawable.arrow2));
    }

    /**
     * Only the confirm button calls deleteStation; both buttons close the dialog.
     */
    private void showHintDialog(final String id) {
        final Dialog dialog = new Dialog(StationListActivity.this, R.style.mydialog);
        View inflate = LayoutInflater.from(StationListActivity.this).inflate(R.layout.dialog_hint, null);
        dialog.setContentView(inflate);
        Button confirm = (Button) inflate.findViewById(R.id.confirm);
        Button cancel = (Button) inflate.findViewById(R.id.cancel);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteStation(id);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The page parameter shadows the field. Because of that, the callback judges each response by
     * the page it requested, even if the field has moved on since.
     */
    public void getStationList(String searchType,final int page) {

        // Arguments in order: an empty first string, the sort string, the page number as text and
        // a page size of "20", the same 20 that setHasMore relies on below.
        HTTPAPI.getInstance().QueryStations("",searchType,String.valueOf(page),"20",new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule cbm) {
                // A response that is not a success leaves the list and the load-more flag as they
                // were; only the indicator is stopped below.
                if (cbm.isSuccess()) {
                    StationListResult result = cbm.toBean(StationListResult.class);
                    if(page != 1){
                        // A page without stations, or one after an empty page 1, adds nothing.
                        if (data != null && result.getData() != null)
                            data.addAll(result.getData());
                    }else{
                        // An empty or null page 1 leaves data empty or null, and the branches
                        // below then show the no-station view.
                        data = result.getData();
                    }

                    if (data != null) {
                        if (data.size() > 0) {
                            adapter.setData(data);
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            noStation.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noStation.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noStation.setVisibility(View.VISIBLE);
                    }
                }
                // Load-more is on while every page so far came back full (20 stations), so a short
                // page switches it off.
                if (cbm.isSuccess())
                    recyclerView.setHasMore(data != null && data.size() == page * 20);
                if (recyclerView != null)
                    recyclerView.refreshOrLoadComplete();
            }

            @Override
            public void onFailure(String e) {
                // On a network failure the list stays as it was and a failed load-more gives its
                // page back, so the next one asks for it again; the indicator is stopped.
                if (page > 1)
                    StationListActivity.this.page = page - 1;
                if (recyclerView != null)
                    recyclerView.refreshOrLoadComplete();
            }
        });

    }

    /**
     * The progress dialog stays up for the whole request and is dismissed in every outcome. A
     * successful delete shows a toast and reloads page 1 with the current sort. An error status
     * shows ErrorCode's message for that status, and a network failure only closes the dialog.
     */
    private void deleteStation(String StationID) {
        dialogManager.show();
        HTTPAPI.getInstance().DeleteStation(StationID,new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule cbm) {
                if (cbm.isSuccess()) {
                    showShort(Utils.getString(R.string.delete_success));
                    page = 1;
                    getStationList(searchType, page);
                }else{
                    showShort(ErrorCode.getInstance().errorMsg(cbm.getStatus()));
                }
                dialogManager.dismiss();
            }

            @Override
            public void onFailure(String e) {
                dialogManager.dismiss();
            }
        });
    }
}

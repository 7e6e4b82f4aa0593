/*
 * Shows a station's device page with a gateway picker, an inverter picker, a grid of inverters,
 * summary figures and a web-rendered daily power curve for one inverter on one date. onLoad
 * resolves the station ID and calls getDevices. Its callback fills the bridge list, the shown and
 * full inverter lists and their alias lists, then loads the curve for the first inverter. The two
 * popups and the date dialog read and rewrite shared state (data2, inverterNumberList, sn and the
 * selected date), which keeps the grid, the alias popup and the chart tied to the same list. Every
 * curve load goes through getUrl, with the date in year-month-day form.
 */
package com.jaltarex.enver.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.activity.APowerActivity;
import com.jaltarex.enver.adapter.EquipmentGirdAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseFragment;
import com.jaltarex.enver.bean.DevicesResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.ElectricPowerFormat;
import com.jaltarex.enver.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EquipmentFragment extends BaseFragment implements View.OnClickListener {

    private TextView number, time, power, income, eToday, eTotal;
    private TextView noInverter;
    private Button choose, chooseNum, chooseTime;
    private RecyclerView recyclerView;
    private WebView webView;
    private ProgressDialogManager progressDialogManager;
    private EquipmentGirdAdapter adapter;
    /**
     * Bridges from the last response. When the response has none, this is replaced with an empty
     * list so the count label can still read its size.
     */
    private List<DevicesResult.DataBean.BridgesBean> data = new ArrayList<>();
    /**
     * Inverters currently in the grid. inverterNumberList holds their aliases at the same indexes,
     * and both the second popup and the grid click map positions back into this list.
     */
    private List<DevicesResult.DataBean.BridgesBean.InvertersBean> data2 = new ArrayList<>();
    /**
     * Every inverter of every bridge, copied into data2 when the trailing all entry is picked.
     */
    private List<DevicesResult.DataBean.BridgesBean.InvertersBean> dataall = new ArrayList<>();
    /**
     * Gateway aliases in bridge order, followed by one all entry, so index i matches data.get(i)
     * and the last index means all bridges.
     */
    private List<String> bridgesNumberList = new ArrayList<>();
    private List<String> inverterNumberList = new ArrayList<>();
    /**
     * Selected date. mMonth is zero-based as Calendar and DatePicker give it, so it is printed
     * plus one.
     */
    private int mYear, mMonth, mDay;
    private String the_date;
    /**
     * sn is the inverter whose curve is shown; stationID is set by onLoad and is sent with the
     * device request and to other screens.
     */
    private String sn, stationID;
    private TextView tvTotalMppt, tvActiveMppt;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_equipment;
    }

    @Override
    protected void initView() {
        number = (TextView) mRootView.findViewById(R.id.number);
        time = (TextView) mRootView.findViewById(R.id.time);
        power = (TextView) mRootView.findViewById(R.id.power);
        income = (TextView) mRootView.findViewById(R.id.income);
        eToday = (TextView) mRootView.findViewById(R.id.etoday);
        eTotal = (TextView) mRootView.findViewById(R.id.etotal);
        choose = (Button) mRootView.findViewById(R.id.choose);
        chooseNum = (Button) mRootView.findViewById(R.id.choose_num);
        chooseTime = (Button) mRootView.findViewById(R.id.choose_time);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycle);
        webView = (WebView) mRootView.findViewById(R.id.webview);
        noInverter = (TextView) mRootView.findViewById(R.id.no_inverter);
        tvTotalMppt = (TextView) mRootView.findViewById(R.id.tvTotalMppt);
        tvActiveMppt = (TextView) mRootView.findViewById(R.id.tvActiveMppt);
    }

    @Override
    protected void initListener() {
        choose.setOnClickListener(this);
        chooseTime.setOnClickListener(this);
        chooseNum.setOnClickListener(this);
        adapter.setMyOnClickListener(new EquipmentGirdAdapter.MyOnClickListener() {
            @Override
            public void click(View view, int position) {
                // position indexes data2, the list the adapter was last given, so the SN matches
                // the tapped cell.
                startActivity(new Intent(getActivity(), APowerActivity.class)
                        .putExtra("sn", data2.get(position).getSN())
                        .putExtra("StationID", stationID));
            }
        });
        WebSettings webSettings = webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    protected void initData() {
        progressDialogManager = new ProgressDialogManager(getActivity(), "");
        // The adapter starts with this data2 instance, and later refreshes hand a list over again
        // through setData, so any code that reassigns data2 must also pass it to the adapter.
        adapter = new EquipmentGirdAdapter(getActivity(), data2);
        // Four cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(adapter);
        final Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The display date follows the language: year-month-day for zh-cn, otherwise
        // day/month/year. In both forms month index 0 prints as 1, and each string ends with a
        // space.
        StringBuffer time;
        if ("zh-cn".equals(Utils.getLanguage())) {
            time = new StringBuffer()
                    .append(mYear)
                    .append("-")
                    .append(mMonth + 1)
                    .append("-")
                    .append(mDay)
                    .append(" ");
        } else {
            time = new StringBuffer()
                    .append(mDay)
                    .append("/")
                    .append(mMonth + 1)
                    .append("/")
                    .append(mYear)
                    .append(" ");
        }
        the_date = time.toString();
        chooseTime.setText(the_date);

    }

    public void onLoad() {
        String role = getActivity().getIntent().getStringExtra("role");
        // Role "4" or "5" takes the station from the fragment arguments; any other role, including
        // none, takes it from the hosting activity's intent.
        if ("4".equals(role) | "5".equals(role)) {
            stationID = getArguments().getString("StationID");
        } else {
            stationID = getActivity().getIntent().getStringExtra("StationID");
        }
        // Each call refetches the whole device list.
        getDevices();
    }

    @Override
    public void onClick(View view) {
        // Each popup is sized to the width of the button it drops from.
        switch (view.getId()) {
            case R.id.choose:
                showPopWindow(choose.getWidth());
                break;
            case R.id.choose_time:
                showDateDialog();
                break;
            case R.id.choose_num:
                showPopWindow2(chooseNum.getWidth());
                break;
        }
    }

    public void showDateDialog() {
        // The dialog opens on the current selection and reports the choice to myDateListener.
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                myDateListener, mYear, mMonth, mDay);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // Future days cannot be picked; the limit is the moment the dialog opens.
        datePicker.setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    /**
     * 日期选择监听
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // The picked date replaces the stored one, so later inverter picks and reloads use it
            // too.
            mYear = year;
            mMonth = month;
            mDay = dayOfMonth;
            StringBuffer time;
            if ("zh-cn".equals(Utils.getLanguage())) {
                time = new StringBuffer()
                        .append(mYear)
                        .append("-")
                        .append(mMonth + 1)
                        .append("-")
                        .append(mDay)
                        .append(" ");
            } else {
                time = new StringBuffer()
                        .append(mDay)
                        .append("/")
                        .append(mMonth + 1)
                        .append("/")
                        .append(mYear)
                        .append(" ");
            }
            the_date = time.toString();
            chooseTime.setText(the_date);
            // The request date is always year-month-day whatever the display language, so month
            // index 11 is sent as 12.
            StringBuffer buffer = new StringBuffer()
                    .append(mYear)
                    .append("-")
                    .append(mMonth + 1)
                    .append("-")
                    .append(mDay)
                    .append(" ");
            // Reloads the curve for the current sn on the new date without refetching devices.
            webView.loadUrl(getUrl(sn, 198, buffer.toString()));
        }
    };

    /**
     * 选择逆变器数据
     *
     * @param width
     */
    public void showPopWindow(int width) {
        // Lists the gateway aliases with the all entry last. Picking one rebuilds the inverter
        // grid and the alias list for that gateway.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null);
        ListView listView = (ListView) contentView.findViewById(R.id.pop_listView);
        listView.setAdapter(new ArrayAdapter(mContext, R.layout.item_pop, bridgesNumberList));
        // 创建PopupWindow对象
        final PopupWindow pop = new PopupWindow(mContext);
        pop.setContentView(contentView);
        pop.setWidth(width);
        // Height is set to the anchor width, which makes the popup square.
        pop.setHeight(width);
        // A transparent background together with focus and outside touch lets a tap outside the
        // popup dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // 显示列表
        pop.showAsDropDown(choose, 0, Utils.dip2px(0.5f));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String content = bridgesNumberList.get(position);
                choose.setText(content);
                /*获取这个逆变设备下的所有逆变器*/
                if (position == bridgesNumberList.size() - 1) {
                    data2 = new ArrayList<>(dataall);
                } else {
                    data2 = data.get(position).getInverters();
                }
                if (data2.size() > 0) {
                    if (inverterNumberList == null) {
                        inverterNumberList = new ArrayList<>();
                    }
                    // Rebuilt so the second popup lists this gateway's inverter aliases in data2
                    // order.
                    inverterNumberList.clear();
                    for (int i = 0; i < data2.size(); i++) {
                        inverterNumberList.add(data2.get(i).getInvAlias());
                    }
                    tvTotalMppt.setText("" + data2.size());
                    int active = 0;
                    for (DevicesResult.DataBean.BridgesBean.InvertersBean bean : data2) {
                        // Counts inverters whose status text is exactly "0" for the active label;
                        // statuses 0, 1 and 0 give 2 of 3.
                        if ("0".equals(bean.getStatus())) {
                            active += 1;
                        }
                    }
                    tvActiveMppt.setText("" + active);
                    // The second button shows the first alias, but sn and the chart keep their
                    // previous inverter until one is picked from the second list.
                    chooseNum.setText(data2.get(0).getInvAlias());
                    adapter.setData(data2);
                    adapter.notifyDataSetChanged();
                    noInverter.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    // The grid is hidden and the empty text shown; the alias list and the count
                    // labels are left unchanged.
                    noInverter.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                pop.dismiss();
            }
        });
    }


    /**
     * 选择逆变器数据
     *
     * @param width
     */
    public void showPopWindow2(int width) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null);
        ListView listView = (ListView) contentView.findViewById(R.id.pop_listView);
        // Indexes here line up with data2 because both were filled from it in the same order.
        listView.setAdapter(new ArrayAdapter(mContext, R.layout.item_pop, inverterNumberList));
        // 创建PopupWindow对象
        final PopupWindow pop = new PopupWindow(mContext);
        pop.setContentView(contentView);
        pop.setWidth(width);
        pop.setHeight(width);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // 显示列表
        pop.showAsDropDown(chooseNum, 0, Utils.dip2px(0.5f));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String content = inverterNumberList.get(position);
                // Later date changes reuse this sn when reloading the curve. inverterNumberList
                // holds the aliases of data2, index-aligned, so the SN comes from data2.
                sn = data2.get(position).getSN();
                chooseNum.setText(content);
                /*图形数据*/
                StringBuffer buffer = new StringBuffer()
                        .append(mYear)
                        .append("-")
                        .append(mMonth + 1)
                        .append("-")
                        .append(mDay)
                        .append(" ");
                // Loads the curve for the picked inverter on the stored date.
                webView.loadUrl(getUrl(sn, 198, buffer.toString()));
                pop.dismiss();
            }
        });
    }

    /*总览数据*/
    private void getDevices() {
        // The dialog is dismissed in both callback paths.
        progressDialogManager.show();
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    DevicesResult result = callBackModule.toBean(DevicesResult.class);
                    // data becomes the response's list while the other lists are cleared in place,
                    // so data2 keeps its instance and the adapter still holds it.
                    data = result.getData().getBridges();
                    data2.clear();
                    dataall.clear();
                    bridgesNumberList.clear();
                    inverterNumberList.clear();
                    // A null bridge list is replaced by an empty one so data.size() below gives 0;
                    // the selector then holds only the all entry.
                    if (data != null) {
                        if (data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                // data2 and dataall both start as every inverter, in bridge order.
                                data2.addAll(data.get(i).getInverters());
                                dataall.addAll(data.get(i).getInverters());
                                bridgesNumberList.add(data.get(i).getGatewayAlias());
                            }
                            // The all entry goes last only when there is at least one gateway,
                            // which matches the last-index check in showPopWindow.
                            bridgesNumberList.add(Utils.getString(R.string.all));
                        }
                    }else {
                        data = new ArrayList<>();
                        bridgesNumberList.add(Utils.getString(R.string.all));
                    }
                    for (int j = 0; j < data2.size(); j++) {
                        inverterNumberList.add(data2.get(j).getInvAlias());
                    }
                    if (data2.size() > 0) {
                        tvTotalMppt.setText("" + data2.size());
                        int active = 0;
                        for (DevicesResult.DataBean.BridgesBean.InvertersBean bean : data2) {
                            if ("0".equals(bean.getStatus())) {
                                active += 1;
                            }
                        }
                        tvActiveMppt.setText("" + active);
                        adapter.setData(data2);
                        adapter.notifyDataSetChanged();
                        /*图形数据*/
                        sn = data2.get(0).getSN();
                        chooseNum.setText(data2.get(0).getInvAlias());
                        noInverter.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        noInverter.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    // Counts gateways, not inverters.
                    number.setText(String.valueOf(data.size()));
                    // Power is divided by 1000.0 before formatting, so 2500 becomes 2.5.
                    power.setText(ElectricPowerFormat.toFormat2D0(result.getData().getPower() / 1000.0));
                    income.setText(result.getData().getIncome());
                    eToday.setText(ElectricPowerFormat.toFormat2D0(result.getData().getEToday()));
                    eTotal.setText(ElectricPowerFormat.toFormat2D0(result.getData().getETotal()));
                    time.setText(result.getData().getSiteTime());
                    StringBuffer buffer = new StringBuffer()
                            .append(mYear)
                            .append("-")/*月从0开始的，所以*/
                            .append(mMonth + 1)
                            .append("-")
                            .append(mDay)
                            .append(" ");
                    // The curve date is the stored selection, which is today until the user picks
                    // another.
                    webView.loadUrl(getUrl(sn, 198, buffer.toString()));
                } else {
                    // On a failed status, the error text for that status code is shown as a short
                    // message and nothing on screen changes.
                    showShort(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                }
                progressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String error) {
                // A transport failure only closes the dialog; the screen keeps its previous data.
                progressDialogManager.dismiss();
            }
        };
        HTTPAPI.getInstance().Devices(stationID, callBack);
    }

    /**
     * Builds the curve page address from HTTPAPI.CURVE with the inverter SN, the chart height, the
     * language string resource as culture and the date text, each appended as given.
     */
    private String getUrl(String sn, int height, String dateTime) {
        return HTTPAPI.CURVE + "/" +
                "InverterDayPower?sn=" + sn + "&height=" + height + "&culture=" + Utils.getString(R.string.language) +
                "&dateTime=" + dateTime;
    }

}

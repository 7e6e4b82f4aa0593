/*
 * Shows a power station's output charts in a WebView, with tabs for day, month, year and total
 * energy plus month and year comparisons, and a header of station details. Tab clicks in onClick
 * set page and styling, then call display(). display() clamps the selected date (mYear, mMonth,
 * mDay) to a real day no later than the day captured when the fragment was created, writes it into
 * tvDate and calls getData(). getData() builds the chart URL for the current page and loads it.
 * The left and right buttons and the date dialog move the selected date and go through the same
 * display() call, while onLoad sets stationID, reloads the day chart and requests the header info
 * through HTTPAPI.
 */
package com.jaltarex.enver.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseFragment;
import com.jaltarex.enver.bean.ChartTopResult;
import com.jaltarex.enver.customview.MyRoundView;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CurveFragment extends BaseFragment implements View.OnClickListener {

    /**
     * ca is read once when the fragment is created. theYear, theMonth and theDay below are that
     * moment's date and are the latest date that the right button, display() clamping and the
     * initial selection allow. theMonth is 0-based as Calendar returns it, so January is 0.
     */
    private final Calendar ca = Calendar.getInstance();
    private final int theYear = ca.get(Calendar.YEAR);// 获取当前年份

    private final int theMonth = ca.get(Calendar.MONTH);// 获取当前月份

    private final int theDay = ca.get(Calendar.DAY_OF_MONTH);// 获取当前日子

    private Button energy, contrast;
    private LinearLayout linearEnergy, linearContrast, linearTime;
    /**
     * rongliang shows the capacity value that getInfo receives.
     */
    private TextView day, month, year, all, contrastMonth, contrastYear, tvDate, rongliang, stationName, address, time;
    private Button left;
    private Button right;
    private MyRoundView roundView;
    private WebView webView;


    /**
     * Last chart URL built by getData(). A page outside 1 to 6 leaves it unchanged, and that old
     * value is loaded again.
     */
    private String url;
    /**
     * Pixel height of the WebView, set once by the layout listener in initListener and 0 until
     * that listener runs. getData sends 92 percent of it through Utils.px2dip.
     */
    private int height;
    /**
     * Which chart is shown: 1 day, 2 month, 3 year, 4 total, 5 month comparison, 6 year
     * comparison, as set in onClick and onLoad and mapped to endpoints in getData. It also decides
     * how left and right step the date and how tvDate is written.
     */
    private int page;

    /**
     * Holds the zero-padded yyyy-MM-dd text from initData. Nothing else in this class reads it.
     */
    private StringBuffer the_date;


    private String stationID;//电站Id

    /**
     * Selected date for the charts. mMonth is 0-based like Calendar, so every label and URL adds
     * 1. It changes only through initData, left, right, the date dialog and display() clamping.
     */
    private int mYear, mMonth, mDay;// 年，月，日

    @Override
    protected void initView() {
        // initListener, initData and onClick all dereference these fields, so the lookups must
        // have run before any of them.
        energy = (Button) mRootView.findViewById(R.id.energy);
        contrast = (Button) mRootView.findViewById(R.id.contrast);
        day = (TextView) mRootView.findViewById(R.id.day);
        month = (TextView) mRootView.findViewById(R.id.month);
        year = (TextView) mRootView.findViewById(R.id.year);
        all = (TextView) mRootView.findViewById(R.id.all);
        contrastMonth = (TextView) mRootView.findViewById(R.id.controst_month);
        contrastYear = (TextView) mRootView.findViewById(R.id.contrast_year);

        linearContrast = (LinearLayout) mRootView.findViewById(R.id.linear_controst);
        linearEnergy = (LinearLayout) mRootView.findViewById(R.id.linear_energy);

        left = (Button) mRootView.findViewById(R.id.left);
        right = (Button) mRootView.findViewById(R.id.right);
        tvDate = (TextView) mRootView.findViewById(R.id.tv_date);
        linearTime = (LinearLayout) mRootView.findViewById(R.id.linear_time);
        roundView = (MyRoundView) mRootView.findViewById(R.id.myround);
        webView = (WebView) mRootView.findViewById(R.id.webview);
        rongliang = (TextView) mRootView.findViewById(R.id.rongliang);
        stationName = (TextView) mRootView.findViewById(R.id.stationName);
        address = (TextView) mRootView.findViewById(R.id.address);
        time = (TextView) mRootView.findViewById(R.id.time);
    }

    @Override
    protected void initListener() {
        energy.setOnClickListener(this);
        contrast.setOnClickListener(this);
        day.setOnClickListener(this);
        month.setOnClickListener(this);
        year.setOnClickListener(this);
        all.setOnClickListener(this);
        contrastMonth.setOnClickListener(this);
        contrastYear.setOnClickListener(this);

        left.setOnClickListener(this);
        right.setOnClickListener(this);
        tvDate.setOnClickListener(this);

        // The listener removes itself on the first layout pass, so height records only the first
        // rendered height and later size changes do not update it.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        height = webView.getHeight();
                    }
                });//获取渲染之后的实际高度

        // Simulating an energy click runs the energy case, which in turn clicks day, sets page 1
        // and loads the day chart. If no layout pass has happened yet, that first URL is built
        // from a height of 0.
        energy.performClick();

    }

    @Override
    protected void initData() {
        // Starts the selection at the date held by ca, the same moment that theYear, theMonth and
        // theDay came from.
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);

        // This first label is zero-padded, unlike the unpadded labels that display() writes. The
        // next display() call replaces it.
        String time = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date());
        the_date = new StringBuffer(time);
        tvDate.setText(the_date);//显示日期

        roundView.setColor(Utils.getColor(R.color.curve_color), Utils.getColor(R.color.curve_color_s));
        // Configures the WebView that getData() loads chart pages into.
        setWebView();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_curve;
    }

    /**
     * Binds the fragment to a station. It picks the station id, resets to the day tab the same way
     * the day case of onClick does, reloads the chart and fetches the header info.
     */
    public void onLoad() {
        String name = getActivity().getIntent().getStringExtra("role");
        // Roles "4" and "5" take the id from this fragment's arguments. Any other role, including
        // a missing extra, takes it from the activity intent. The single | evaluates both equals
        // calls, which gives the same result as || here.
        boolean totalRole = "4".equals(name) | "5".equals(name);
        if (totalRole) {
            stationID = getArguments().getString("StationID");
        } else {
            stationID = getActivity().getIntent().getStringExtra("StationID");
        }
        day.setBackgroundResource(R.drawable.left);
        month.setBackgroundColor(Utils.getColor(R.color.bg_color));
        year.setBackgroundColor(Utils.getColor(R.color.bg_color));
        all.setBackgroundResource(R.drawable.right_one);

        changeColor(day, month, year, all);
        page = 1;

        display();
        linearTime.setVisibility(View.VISIBLE);

        // The header fields fill in only when the request answers. display() above has already
        // started the chart load.
        getInfo(stationID);

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        // Chart pages run with JavaScript on and the app cache off. Wide viewport together with
        // overview mode scales each page to the WebView's width.
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        /* 设置允许访问内容数据 */

        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(false);
        /* 隐藏缩放控件 */
        settings.setBuiltInZoomControls(false);
        /* 设置在页面加载时使用广角视图 */
        settings.setUseWideViewPort(true);
        /* 设置概览屏幕模式 */
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    @Override
    public void onClick(View v) {
        // Every tab case sets page, restyles its tab group and calls display(). left and right
        // move the date by one unit of the current page, then call display().
        switch (v.getId()) {

            // The simulated day click runs first. It sets page 1 and loads the day chart before
            // the energy tab itself is styled and its panel is shown.
            case R.id.energy:
                day.performClick();
                energy.setTextColor(Utils.getColor(R.color.blue));
                energy.setBackgroundResource(R.drawable.button2);

                contrast.setTextColor(Utils.getColor(R.color.text_blue));
                contrast.setBackgroundResource(R.drawable.button);
                linearEnergy.setVisibility(View.VISIBLE);
                linearContrast.setVisibility(View.GONE);
                break;

            // The simulated month-comparison click sets page 5 and loads that chart first. The
            // contrast panel then replaces the energy panel.
            case R.id.contrast:
                contrastMonth.performClick();

                contrast.setTextColor(Utils.getColor(R.color.blue));
                contrast.setBackgroundResource(R.drawable.button2);

                energy.setTextColor(Utils.getColor(R.color.text_blue));
                energy.setBackgroundResource(R.drawable.button);
                linearContrast.setVisibility(View.VISIBLE);
                linearEnergy.setVisibility(View.GONE);
                break;

            case R.id.day:
                // changeColor gives the selected label white text and the other three dark text.
                // The day and all backgrounds use drawables for the two ends of the tab row.
                day.setBackgroundResource(R.drawable.left);
                month.setBackgroundColor(Utils.getColor(R.color.bg_color));
                year.setBackgroundColor(Utils.getColor(R.color.bg_color));
                all.setBackgroundResource(R.drawable.right_one);

                changeColor(day, month, year, all);
                page = 1;

                display();
                linearTime.setVisibility(View.VISIBLE);
                break;

            case R.id.month:
                day.setBackgroundResource(R.drawable.left_one);
                month.setBackgroundColor(Utils.getColor(R.color.blue));
                year.setBackgroundColor(Utils.getColor(R.color.bg_color));
                all.setBackgroundResource(R.drawable.right_one);
                changeColor(month, day, year, all);

                page = 2;
                display();
                linearTime.setVisibility(View.VISIBLE);
                break;

            case R.id.year:
                day.setBackgroundResource(R.drawable.left_one);
                month.setBackgroundColor(Utils.getColor(R.color.bg_color));
                year.setBackgroundColor(Utils.getColor(R.color.blue));
                all.setBackgroundResource(R.drawable.right_one);
                changeColor(year, day, month, all);

                page = 3;
                display();
                linearTime.setVisibility(View.VISIBLE);
                break;

            // The total chart takes no date, so the row holding left, right and the date label is
            // hidden. getData also leaves dateTime out of this page's URL.
            case R.id.all:
                day.setBackgroundResource(R.drawable.left_one);
                month.setBackgroundColor(Utils.getColor(R.color.bg_color));
                year.setBackgroundColor(Utils.getColor(R.color.bg_color));
                all.setBackgroundResource(R.drawable.right);
                changeColor(all, day, month, year);

                page = 4;
                display();
                linearTime.setVisibility(View.GONE);
                break;

            // Month comparison shares the page-2 stepping in left and right but uses the
            // MonthComparison endpoint.
            case R.id.controst_month:
                contrastMonth.setBackgroundResource(R.drawable.left_two);
                contrastMonth.setTextColor(Utils.getColor(R.color.white));

                contrastYear.setBackgroundResource(R.drawable.right_one);
                contrastYear.setTextColor(Utils.getColor(R.color.text_black));

                page = 5;
                display();

                linearTime.setVisibility(View.VISIBLE);
                break;

            // Year comparison shares the page-3 stepping but uses the YearComparison endpoint.
            case R.id.contrast_year:
                contrastYear.setBackgroundResource(R.drawable.right_two);
                contrastYear.setTextColor(Utils.getColor(R.color.white));

                contrastMonth.setBackgroundResource(R.drawable.left_one);
                contrastMonth.setTextColor(Utils.getColor(R.color.text_black));

                page = 6;
                display();
                linearTime.setVisibility(View.VISIBLE);
                break;

            case R.id.left:

                // Day page: step back one day. On day 1 the new day is the length of the previous
                // month, chosen from the 0-based month being left. Index 0 wraps to December 31 of
                // the previous year. Index 2 goes to February with 29 days when mYear divides by
                // 4, else 28. Indexes 1, 3, 5, 7, 8 and 10 follow months of 31 days, and the rest
                // follow months of 30. Example: day 1 of mMonth 8 becomes mMonth 7, day 31.
                if (page == 1) {
                    if (mDay == 1) {
                        if (mMonth == 0) {
                            mYear--;
                            mMonth = 11;
                            mDay = 31;
                        } else {
                            if (mMonth == 2) {
                                mMonth = mMonth - 1;
                                if (mYear % 4 == 0) {
                                    mDay = 29;
                                } else {
                                    mDay = 28;
                                }
                            } else {
                                if (mMonth == 1 || mMonth == 3 || mMonth == 5
                                        || mMonth == 7 || mMonth == 8
                                        || mMonth == 10) {
                                    mMonth--;
                                    mDay = 31;
                                } else {
                                    mMonth = mMonth - 1;
                                    mDay = 30;
                                }
                            }
                        }
                    } else {
                        mDay = mDay - 1;
                    }

                    // 显示当前日期
                    if ("zh-cn".equals(Utils.getLanguage())) {
                        tvDate.setText(new StringBuffer().append(mYear)
                                .append("-").append(mMonth + 1).append("-")
                                .append(mDay).append(" "));
                    } else {
                        tvDate.setText(new StringBuffer().append(mDay)
                                .append("/").append(mMonth + 1).append("/")
                                .append(mYear).append(" "));
                    }
                }

                // Month and month-comparison pages step back one month, wrapping index -1 to
                // December (11) of the previous year. Both branches write the same label. The day
                // is kept, so day 31 can land in a shorter month until display() trims it.
                if (page == 2 || page == 5) {
                    mMonth = mMonth - 1;
                    if (mMonth == -1) {
                        mYear--;
                        mMonth = 11;

                        // 显示当前日期
                        if ("zh-cn".equals(Utils.getLanguage())) {
                            tvDate.setText(new StringBuffer().append(mYear)
                                    .append("-").append(mMonth + 1).append(" "));
                        } else {
                            tvDate.setText(new StringBuffer().append(mMonth + 1)
                                    .append("/").append(mYear).append(" "));
                        }
                    } else {
                        // 显示当前日期
                        if ("zh-cn".equals(Utils.getLanguage())) {
                            tvDate.setText(new StringBuffer().append(mYear)
                                    .append("-").append(mMonth + 1).append(" "));
                        } else {
                            tvDate.setText(new StringBuffer().append(mMonth + 1)
                                    .append("/").append(mYear).append(" "));
                        }
                    }
                }

                // Year pages step back one year with no lower limit. On page 4 the left button
                // changes nothing but still reloads.
                if (page == 3 || page == 6) {
                    mYear--;
                    tvDate.setText(new StringBuffer().append(mYear));
                }
                // display() runs after every left step, whatever the page, and also after steps
                // that changed nothing: it brings a day past the new month's end back into range
                // and reloads the chart.
                display();
                break;


            case R.id.right:
                // Day page: step forward only while the selection is before today. Any other year
                // passes, as does an earlier month of this year or an earlier day of this month.
                // Example: with theDay 10, day 9 of the current month steps to 10, and a second
                // press then leaves the date unchanged.
                if (page == 1) {
                    if (mYear != theYear || mMonth != theMonth || mDay < theDay) {

                        // Month ends: December 31 rolls to January 1 of the next year. Indexes 3,
                        // 5, 8 and 10 end on day 30, and the other non-February months end on day
                        // 31. February, in the else branch, ends on 29 when mYear divides by 4,
                        // else 28.
                        if (mMonth != 1) {
                            if (mMonth == 11) {
                                if (mDay == 31) {
                                    mDay = 1;
                                    mMonth = 0;
                                    mYear = mYear + 1;
                                } else {
                                    mDay = mDay + 1;
                                }

                            } else {
                                if (mMonth == 3 || mMonth == 5 || mMonth == 8
                                        || mMonth == 10) {

                                    if (mDay == 30) {
                                        mDay = 1;
                                        mMonth = mMonth + 1;
                                    } else {
                                        mDay = mDay + 1;
                                    }

                                } else {

                                    if (mDay == 31) {
                                        mDay = 1;
                                        mMonth = mMonth + 1;
                                    } else {
                                        mDay = mDay + 1;
                                    }

                                }
                            }
                        } else {
                            if (mYear % 4 == 0) {
                                if (mDay == 29) {
                                    mDay = 1;
                                    mMonth = mMonth + 1;
                                } else {
                                    mDay = mDay + 1;
                                }
                            } else {
                                if (mDay == 28) {
                                    mDay = 1;
                                    mMonth = mMonth + 1;
                                } else {
                                    mDay = mDay + 1;
                                }
                            }
                        }

                        // 显示当前日期
                        if ("zh-cn".equals(Utils.getLanguage())) {
                            tvDate.setText(new StringBuffer().append(mYear)
                                    .append("-").append(mMonth + 1).append("-")
                                    .append(mDay).append(" "));
                        } else {
                            tvDate.setText(new StringBuffer().append(mDay)
                                    .append("/").append(mMonth + 1).append("/")
                                    .append(mYear).append(" "));
                        }
                    }
                }

                // Steps forward one month only while the selection is before the current month.
                // December (11) rolls to January (0) of the next year.
                if (page == 2 || page == 5) {
                    if (mYear != theYear || mMonth < theMonth) {
                        mMonth = mMonth + 1;
                        if (mMonth > 11) {
                            mMonth = 0;
                            mYear++;

                            // 显示当前日期
                            if ("zh-cn".equals(Utils.getLanguage())) {
                                tvDate.setText(new StringBuffer().append(mYear)
                                        .append("-").append(mMonth + 1)
                                        .append(" "));
                            } else {
                                tvDate.setText(new StringBuffer()
                                        .append(mMonth + 1).append("/")
                                        .append(mYear).append(" "));
                            }
                        } else {
                            // 显示当前日期
                            if ("zh-cn".equals(Utils.getLanguage())) {
                                tvDate.setText(new StringBuffer().append(mYear)
                                        .append("-").append(mMonth + 1)
                                        .append(" "));
                            } else {
                                tvDate.setText(new StringBuffer()
                                        .append(mMonth + 1).append("/")
                                        .append(mYear).append(" "));
                            }
                        }
                    }
                }

                // Year pages step forward only while the selection is before the current year.
                if (page == 3 || page == 6) {
                    // 显示当前日期
                    if (mYear < theYear) {
                        mYear = mYear + 1;
                        tvDate.setText(new StringBuffer().append(mYear));
                    }
                }

                // As after a left step, display() keeps the date in range, not past today.
                display();
                break;

            case R.id.tv_date:
                // Tapping the date label opens the picker.
                showDateDialog();
                break;


            default:
                break;
        }

    }

    /**
     * 修改文字颜色
     *
     */
    private void changeColor(TextView textView1, TextView textView2,
                             TextView textView3, TextView textView4) {
        // The first argument is the selected tab. Backgrounds are left to the callers.
        textView1.setTextColor(Utils.getColor(R.color.white));
        textView2.setTextColor(Utils.getColor(R.color.text_black));
        textView3.setTextColor(Utils.getColor(R.color.text_black));
        textView4.setTextColor(Utils.getColor(R.color.text_black));

    }

    /**
     * 显示日期选择对话框
     */

    public void showDateDialog() {
        // The picker opens on the current selection and cannot go past the moment it was opened. A
        // picked day still goes through display() clamping against the day the fragment was
        // created.
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                R.style.MyDatePickerDialogTheme, myDateListener, mYear, mMonth,
                mDay);
        // 设置可以选择的最大值
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();

    }

    /**
     * 日期选择监听对象
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            // 在TextView上显示当前日期
            mYear = year;
            // The picked month is 0-based, like mMonth. The same picked date is used whichever
            // page is shown, and display() formats it for that page and loads the chart.
            mMonth = month;
            mDay = dayOfMonth;

            display();

        }
    };

    /**
     * 按当前页面和日期加载曲线
     */

    private void getData() {
        // dateTime is always the full year-month-day, unpadded and ending in a space, even on
        // month and year pages. Example: mMonth 2 and mDay 7 are written as month 3, day 7. The
        // height sent is 92 percent of height: 1000 pixels become 920.0 before Utils.px2dip
        // converts them. The culture value comes from the R.string.language resource.
        String date = String.valueOf(new StringBuffer().append(mYear).append(
                "-").append(mMonth + 1).append("-").append(mDay).append(" "));

        if (page == 1) {
            url = HTTPAPI.CURVE + "/StationDayPower?stationID="
                    + stationID
                    + "&height="
                    + Utils.px2dip((float) (height * .92))
                    + "&culture="
                    + Utils.getString(R.string.language)
                    + "&dateTime=" + date;
        }
        if (page == 2) {
            url = HTTPAPI.CURVE + "/StationMonthChart?stationID="
                    + stationID
                    + "&height="
                    + Utils.px2dip((float) (height * .92))
                    + "&culture="
                    + Utils.getString(R.string.language) + "&dateTime=" + date;
        }

        if (page == 3) {
            url = HTTPAPI.CURVE + "/StationYearChart?stationID="
                    + stationID
                    + "&height="
                    + Utils.px2dip((float) (height * .92))
                    + "&culture="
                    + Utils.getString(R.string.language) + "&dateTime=" + date;
        }

        // The total chart sends no dateTime.
        if (page == 4) {
            url = HTTPAPI.CURVE + "/StationTotalChart?stationID="
                    + stationID
                    + "&height="
                    + Utils.px2dip((float) (height * .92))
                    + "&culture="
                    + Utils.getString(R.string.language);
        }

        if (page == 5) {
            url = HTTPAPI.CURVE + "/MonthComparison?stationID="
                    + stationID
                    + "&height="
                    + Utils.px2dip((float) (height * .92))
                    + "&culture="
                    + Utils.getString(R.string.language) + "&dateTime=" + date;
        }
        if (page == 6) {
            url = HTTPAPI.CURVE + "/YearComparison?stationID="
                    + stationID
                    + "&height="
                    + Utils.px2dip((float) (height * .92))
                    + "&culture="
                    + Utils.getString(R.string.language) + "&dateTime=" + date;
        }
        // Loads the chart into the WebView. If page is outside 1 to 6, the previous url is loaded
        // again.
        webView.loadUrl(url);

    }

    /**
     * Brings the selection back into range, labels it for the current page and reloads the chart.
     */
    public void display() {
        // First the day is trimmed to the month's length: February to 29 when mYear divides by 4,
        // else 28, and indexes 3, 5, 8 and 10 to 30. Example: mMonth 1, mDay 31 in a year not
        // divisible by 4 becomes day 28.
        if (mYear % 4 == 0) {
            if (mMonth == 1) {
                if (mDay > 29) {
                    mDay = 29;
                }
            }
        } else {
            if (mMonth == 1) {
                if (mDay > 28) {
                    mDay = 28;
                }
            }
        }

        if (mMonth == 3 || mMonth == 5 || mMonth == 8 || mMonth == 10) {
            if (mDay > 30) {
                mDay = 30;
            }
        }

        // Within the current month, the day cannot pass the day the fragment was created on.
        if (mYear == theYear && mMonth == theMonth) {
            if (mDay > theDay) {
                mDay = theDay;
            }
        }
        // This clamp runs after the day checks above, so a month pulled back to the current one
        // also pulls the day back to today.
        if (mYear == theYear) {
            if (mMonth > theMonth) {
                mMonth = theMonth;
                if (mDay > theDay) {
                    mDay = theDay;
                }
            }
        }

        // The label follows the page: the full date on page 1, month and year on pages 2 and 5,
        // and the year alone on pages 3, 4 and 6. On page 4 the row holding the label is hidden.
        if (page == 1) {
            // 显示当前日期
            if ("zh-cn".equals(Utils.getLanguage())) {
                tvDate.setText(new StringBuffer().append(mYear).append("-")
                        .append(mMonth + 1).append("-").append(mDay)
                        .append(" "));
            } else {
                tvDate.setText(new StringBuffer().append(mDay).append("/")
                        .append(mMonth + 1).append("/").append(mYear)
                        .append(" "));
            }
        }

        if (page == 2) {
            // 显示当前日期
            if ("zh-cn".equals(Utils.getLanguage())) {
                tvDate.setText(new StringBuffer().append(mYear).append("-")
                        .append(mMonth + 1).append(" "));
            } else {
                tvDate.setText(new StringBuffer().append(mMonth + 1).append("/")
                        .append(mYear).append(" "));
            }
        }

        if (page == 3) {
            tvDate.setText(new StringBuffer().append(mYear));
        }

        if (page == 4) {
            tvDate.setText(new StringBuffer().append(mYear));
        }

        if (page == 5) {
            // 显示当前日期
            if ("zh-cn".equals(Utils.getLanguage())) {
                tvDate.setText(new StringBuffer().append(mYear).append("-")
                        .append(mMonth + 1).append(" "));
            } else {
                tvDate.setText(new StringBuffer().append(mMonth + 1).append("/")
                        .append(mYear).append(" "));
            }
        }

        if (page == 6) {
            tvDate.setText(new StringBuffer().append(mYear));
        }

        // Every display() call ends in a chart reload, even when the date did not change.
        getData();
    }

    private void getInfo(String sid) {
        // Requests header info for the station. On success it fills the name, the address (city
        // and province, then a bar and the country), the capacity and the creation time string. A
        // failure, or a response that is not a success, leaves the header as it was.
        HTTPAPI.getInstance().GetChartTopStationInfo(sid, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    ChartTopResult result = module.toBean(ChartTopResult.class);
                    stationName.setText(result.getData().getStationName());
                    address.setText(result.getData().getCity() + " " + result.getData().getProvince() + " | " + result.getData().getCountry());
                    rongliang.setText(String.valueOf(result.getData().getCapacity()));
                    time.setText(result.getData().getStrCreateTime());

                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

}

/*
 * Shows one inverter's power readings for today at a station. initData reads sn and StationID from
 * the intent and builds today's date, then getPowerList fetches the inverter list and the day's
 * power rows in one request. The response fills inverterList and powerList, which the seek bar and
 * all three dialogs read; the seek bar position is a powerList index, and nowTime and nowPower
 * hold the row last picked. The power and time dialogs pick a row, while the inverter dialog picks
 * a new sn and reloads the same date. Each tab click highlights its tab, and dismissDialog greys
 * it again.
 */
package com.jaltarex.enver.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.DialogListAdapter;
import com.jaltarex.enver.adapter.DialogListAdapter2;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.PowerListResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class APowerActivity extends BaseActivity implements View.OnClickListener {
  private ImageView left;
  private ImageView imageList, imagePower, imageTime;
  private TextView textList, textPower, textTime;
  private LinearLayout linearPower, linearList, linearTime;
  private TextView inverterName;
  private TextView inverterPower;
  private TextView power2;
  private TextView tvTime;
  private SeekBar seekBar;
  private ProgressDialogManager progressDialogManager;
  /**
   * Serial of the inverter being shown. It starts from the intent and is overwritten as soon as a
   * row is clicked in the inverter dialog, even if that dialog is then cancelled.
   */
  private String sn;
  private String StationID;
  /**
   * nowTime and nowPower hold the row last chosen by a load, the seek bar or a dialog; the
   * dialogs' confirm buttons copy them to the readout.
   */
  private String nowTime;
  private String nowPower;
  /**
   * Both lists are replaced on every successful load. inverterList is never left null there, but
   * powerList stays null when the response carries no powers.
   */
  private List<PowerListResult.DataBean.InvertersBean> inverterList = new ArrayList<>();
  private List<PowerListResult.DataBean.PowersBean> powerList = new ArrayList<>();
  /**
   * The list the inverter dialog shows, filtered or not; a pick's position indexes it.
   */
  private List<PowerListResult.DataBean.InvertersBean> dialogList;
  /**
   * Sent with every load but set only once in initData, so a reload after picking another inverter
   * asks for the same day.
   */
  private String the_date;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_a_power);
    // initView must run before initData, because initData starts a load whose callback writes into
    // those views.
    initView();
    initData();
    initListener();
  }

  private void initView() {
    left = (ImageView) this.findViewById(R.id.iv_titlebar_left);
    imageList = (ImageView) this.findViewById(R.id.image_list);
    imagePower = (ImageView) this.findViewById(R.id.image_power);
    imageTime = (ImageView) this.findViewById(R.id.image_time);
    textPower = (TextView) this.findViewById(R.id.text_power);
    textList = (TextView) this.findViewById(R.id.text_list);
    textTime = (TextView) this.findViewById(R.id.text_time);
    linearPower = (LinearLayout) this.findViewById(R.id.linear_power);
    linearList = (LinearLayout) this.findViewById(R.id.linear_list);
    linearTime = (LinearLayout) this.findViewById(R.id.linear_time);
    inverterName = (TextView) this.findViewById(R.id.inverter_name);
    inverterPower = (TextView) this.findViewById(R.id.power_val);
    power2 = (TextView) this.findViewById(R.id.power2);
    tvTime = (TextView) this.findViewById(R.id.time);
    seekBar = (SeekBar) this.findViewById(R.id.bar2);
  }

  private void initData() {
    progressDialogManager = new ProgressDialogManager(mContext, "");
    sn = getIntent().getStringExtra("sn");
    StationID = getIntent().getStringExtra("StationID");

    Calendar calendar = Calendar.getInstance();
    int curYear = calendar.get(Calendar.YEAR);
    int curMonth = calendar.get(Calendar.MONTH);
    int curDay = calendar.get(Calendar.DAY_OF_MONTH);
    // Calendar.MONTH is zero-based, so curMonth 2 becomes 3. Parts are not zero-padded and a
    // trailing space is kept, giving a form like year-3-5 followed by a space.
    StringBuffer sb = new StringBuffer().append(curYear).append("-")
      .append(curMonth + 1).append("-").append(curDay).append(" ");

    the_date = sb.toString();
    getPowerList(sn, StationID, the_date);
  }

  private void initListener() {
    left.setOnClickListener(this);
    linearPower.setOnClickListener(this);
    linearList.setOnClickListener(this);
    linearTime.setOnClickListener(this);
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Before the first load, or after a load without readings, there is no row to show.
        if (powerList != null && progress < powerList.size()) {
          // progress is used directly as a powerList index; getPowerList sets the seek bar max
          // to size - 1.
          nowTime = powerList.get(progress).getStrSiteTime();
          nowPower = String.valueOf(powerList.get(progress).getPower());
          tvTime.setText(nowTime);
          power2.setText(nowPower);
          inverterPower.setText(nowPower + "W");
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });
  }

  @Override
  public void onClick(View v) {
    // Each tab first turns its label blue and swaps in its active icon; dismissDialog restores the
    // grey style when the dialog closes.
    switch (v.getId()) {
      case R.id.iv_titlebar_left:
        finish();
        break;
      case R.id.linear_power:
        imagePower.setImageDrawable(Utils.getDrawalbe(R.drawable.power3));
        textPower.setTextColor(Utils.getColor(R.color.text_blue));
        showPowerDialog();
        break;
      case R.id.linear_list:
        textList.setTextColor(Utils.getColor(R.color.text_blue));
        imageList.setImageDrawable(Utils.getDrawalbe(R.drawable.list3));
        showListDialog();
        break;
      case R.id.linear_time:
        textTime.setTextColor(Utils.getColor(R.color.text_blue));
        imageTime.setImageDrawable(Utils.getDrawalbe(R.drawable.time));
        showTimeDialog();
        break;
    }
  }

  private void showPowerDialog() {
    final Dialog dialog = new Dialog(this, R.style.mydialog);
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_power, null);
    dialog.setContentView(view);
    dialog.setTitle("");
    TextView cancel = (TextView) view.findViewById(R.id.cancel);
    TextView confirm = (TextView) view.findViewById(R.id.confirm);
    ImageView cancel2 = (ImageView) view.findViewById(R.id.cancel2);
    ListView myList = (ListView) view.findViewById(R.id.mylist);
    TextView noContent = (TextView) view.findViewById(R.id.no_content);

    // Only a null powerList shows the no-content text; an empty list shows an empty ListView
    // instead.
    if (powerList != null) {
      noContent.setVisibility(View.GONE);
      myList.setVisibility(View.VISIBLE);

      // The adapter gets mode 1 here; the time dialog passes 2 for the same rows.
      DialogListAdapter2 adapter = new DialogListAdapter2(this, powerList, 1);
      myList.setAdapter(adapter);
      dialog.setCanceledOnTouchOutside(false);
      adapter.setOnMyClickListener(new DialogListAdapter2.MyOnClickListener() {
        @Override
        public void onClick(View view, int position) {
          nowTime = powerList.get(position).getStrSiteTime();
          nowPower = String.valueOf(powerList.get(position).getPower());
          // Moving the seek bar fires its listener, which shows this row at once when the position
          // changes. Confirm writes the same values again, so a pick at the current position still
          // appears.
          seekBar.setProgress(position);
        }
      });
    } else {
      noContent.setVisibility(View.VISIBLE);
      myList.setVisibility(View.GONE);
    }

    // Cancel and the close icon only close the dialog. They do not undo a pick, which has already
    // moved the seek bar.
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissDialog(dialog, textPower, imagePower, 1);
      }
    });

    confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no pick made, this shows the values from the last load or seek-bar move.
        tvTime.setText(nowTime);
        power2.setText(nowPower);
        inverterPower.setText(nowPower + "W");
        dismissDialog(dialog, textPower, imagePower, 1);
      }
    });

    cancel2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissDialog(dialog, textPower, imagePower, 1);
      }
    });

    dialog.show();
  }

  /**
   * 选择逆变器
   */
  private void showListDialog() {
    final Dialog dialog = new Dialog(this, R.style.mydialog);
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_list, null);
    dialog.setContentView(view);
    dialog.setTitle("");
    TextView cancel = (TextView) view.findViewById(R.id.cancel);
    TextView confirm = (TextView) view.findViewById(R.id.confirm);
    ImageView cancel2 = (ImageView) view.findViewById(R.id.cancel2);
    ListView myList = (ListView) view.findViewById(R.id.mylist);
    final EditText search = (EditText) view.findViewById(R.id.search);

    // The adapter starts on the full list, and dialogList is reset to it so click positions match
    // the rows shown.
    final DialogListAdapter adapter = new DialogListAdapter(this, inverterList);
    dialogList = inverterList;
    myList.setAdapter(adapter);
    dialog.setCanceledOnTouchOutside(false);
    //过滤
    search.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Matching is a case-sensitive substring test on the alias. Blank or space-only text
        // restores the full list.
        String content = s.toString().trim();
        List<PowerListResult.DataBean.InvertersBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
          for (int i = 0; i < inverterList.size(); i++) {
            if (inverterList.get(i).getInvAlias().contains(content)) {
              // Matches are new beans carrying alias, SN and power, so the filtered list holds no
              // beans from inverterList.
              PowerListResult.DataBean.InvertersBean bean = new PowerListResult.DataBean.InvertersBean();
              bean.setInvAlias(inverterList.get(i).getInvAlias());
              bean.setSN(inverterList.get(i).getSN());
              bean.setPower(inverterList.get(i).getPower());
              list.add(bean);
            }
          }
          adapter.setData(list);
          dialogList = list;
        } else {
          adapter.setData(inverterList);
          dialogList = inverterList;
        }
        // The refresh runs after both the adapter data and dialogList are swapped, which keeps
        // click positions in step with the rows.
        Utils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            adapter.notifyDataSetChanged();
          }
        });
      }
    });

    adapter.setOnMyClickListener(new DialogListAdapter.MyOnClickListener() {
      @Override
      public void onClick(View view, int position) {
        // position indexes dialogList, the list currently shown, not inverterList.
        sn = dialogList.get(position).getSN();
      }
    });

    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissDialog(dialog, textList, imageList, 2);
      }
    });

    confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The reload uses the field sn, which keeps its old value if no row was clicked.
        dismissDialog(dialog, textList, imageList, 2);
        //重新加载数据
        // The search text only filters the list by alias; the picked sn is sent.
        getPowerList(sn, StationID, the_date);
      }
    });

    cancel2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissDialog(dialog, textList, imageList, 2);
      }
    });
    dialog.show();
  }

  //时间
  private void showTimeDialog() {
    final Dialog dialog = new Dialog(this, R.style.mydialog);
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_power, null);
    dialog.setContentView(view);
    dialog.setTitle("");
    TextView name = (TextView) view.findViewById(R.id.name);
    TextView cancel = (TextView) view.findViewById(R.id.cancel);
    TextView confirm = (TextView) view.findViewById(R.id.confirm);
    ImageView cancel2 = (ImageView) view.findViewById(R.id.cancel2);
    ListView myList = (ListView) view.findViewById(R.id.mylist);
    TextView noContent = (TextView) view.findViewById(R.id.no_content);

    // Uses the same layout as the power dialog; only the title, adapter mode 2 and the tab passed
    // to dismissDialog differ.
    name.setText(Utils.getString(R.string.time_1));

    if (powerList != null) {
      noContent.setVisibility(View.GONE);
      myList.setVisibility(View.VISIBLE);
      DialogListAdapter2 adapter = new DialogListAdapter2(this, powerList, 2);
      myList.setAdapter(adapter);
      dialog.setCanceledOnTouchOutside(false);
      adapter.setOnMyClickListener(new DialogListAdapter2.MyOnClickListener() {
        @Override
        public void onClick(View view, int position) {
          nowTime = powerList.get(position).getStrSiteTime();
          nowPower = String.valueOf(powerList.get(position).getPower());
          seekBar.setProgress(position);
        }
      });
    } else {
      noContent.setVisibility(View.VISIBLE);
      myList.setVisibility(View.GONE);
    }

    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissDialog(dialog, textTime, imageTime, 3);
      }
    });

    confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        tvTime.setText(nowTime);
        power2.setText(nowPower);
        inverterPower.setText(nowPower + "W");
        dismissDialog(dialog, textTime, imageTime, 3);
      }
    });

    cancel2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissDialog(dialog, textTime, imageTime, 3);
      }
    });

    dialog.show();
  }

  /**
   * type 1 restores the power tab and 2 the list tab; any other value restores the time tab.
   */
  private void dismissDialog(Dialog dialog, TextView text, ImageView image, int type) {
    dialog.dismiss();
    text.setTextColor(Utils.getColor(R.color.text_grey));
    if (type == 1) {
      image.setImageDrawable(Utils.getDrawalbe(R.drawable.power4));
    } else if (type == 2) {
      image.setImageDrawable(Utils.getDrawalbe(R.drawable.list2));
    } else {
      image.setImageDrawable(Utils.getDrawalbe(R.drawable.time2));
    }
  }

  //获取具体数据
  private void getPowerList(String sn, String stationID, String time) {
    // The progress dialog is dismissed in both callbacks, for success and error responses alike.
    progressDialogManager.show();
    HTTPAPI.getInstance().GetInverterPowersAndList(sn, stationID, time, new HttpCallBack() {
      @Override
      public void onResponse(CallBackModule result) {
        if (result.isSuccess()) {
          PowerListResult powerListResult = result.toBean(PowerListResult.class);
          // A null inverter list becomes empty so that the search filter can iterate it.
          inverterList = powerListResult.getData().getInverters();
          if (inverterList == null) {
            inverterList = new ArrayList<>();
          }
          // powerList may stay null here; the seek bar listener and the dialogs check for that.
          powerList = powerListResult.getData().getPowers();
          inverterName.setText(powerListResult.getData().getSNAlias());

            //为设置当前值
            if (powerList != null && !powerList.isEmpty()) {
              nowTime = powerList.get(0).getStrSiteTime();
              nowPower = String.valueOf(powerList.get(0).getPower());
              tvTime.setText(nowTime);
              power2.setText(nowPower);
              inverterPower.setText(nowPower + "W");
              // Max is size - 1 so every progress value is a valid index; 24 rows give 0 to 23.
              // The text is set above because setProgress(0) does not notify when progress is
              // already 0.
              seekBar.setMax(powerList.size() - 1);
              seekBar.setProgress(0);
            } else {
              nowTime = "";
              nowPower = "0.0";
              tvTime.setText(nowTime);
              power2.setText(nowPower);
              inverterPower.setText(nowPower + "W");
              // Max 0 pins the bar at 0, and the listener's size check then ignores it because 0 <
              // 0 is false.
              seekBar.setMax(0);
            }
        } else {
          // The server status is mapped to a message through ErrorCode, and the views keep their
          // previous data.
          showShort(ErrorCode.getInstance().errorMsg(result.getStatus()));
        }
        progressDialogManager.dismiss();
      }

      @Override
      public void onFailure(String errorMsg) {
        // errorMsg is not shown, and the screen keeps whatever it showed before.
        progressDialogManager.dismiss();
      }
    });
  }
}

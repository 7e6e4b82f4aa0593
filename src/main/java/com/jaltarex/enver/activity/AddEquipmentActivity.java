/*
 * Lets the user register a device at a station. The station ID comes from the intent, and the
 * typed serial is trimmed and sent with it through HTTPAPI.AddGateway. A success toast closes the
 * screen, while an error status shows a message and leaves the screen open.
 */
package com.jaltarex.enver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.Utils;

/**
 * 添加设备
 */
public class AddEquipmentActivity extends BaseActivity implements View.OnClickListener {
  private ImageView left;
  private EditText number;
  private Button confirm;
  private ProgressDialogManager progressDialogManager;
  private String StationID;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_equipment);
    initView();
    initData();
    initListener();
  }

  private void initView() {
    left = (ImageView) this.findViewById(R.id.iv_titlebar_left);
    number = (EditText) this.findViewById(R.id.number);
    confirm = (Button) this.findViewById(R.id.confirm);
  }

  private void initData() {
    progressDialogManager = new ProgressDialogManager(mContext, "");
    // Read once in initData; every add request uses this value.
    StationID=getIntent().getStringExtra("StationID");
  }

  private void initListener() {
    left.setOnClickListener(this);
    confirm.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_titlebar_left:
        finish();
        break;
      case R.id.confirm:
        // The trimmed text is sent as is, even when empty; no check is made here.
        addDevice(number.getText().toString().trim());
        break;
    }
  }

  /**
   * 增加设备
   */
  private void addDevice(String sn) {
    progressDialogManager.show();
    HTTPAPI.getInstance().AddGateway(StationID, sn, new HttpCallBack() {
      @Override
      public void onResponse(CallBackModule result) {
        if (result.isSuccess()) {
          showShort(Utils.getString(R.string.add_success));
          // The screen closes only on success. On an error status it stays open with the message,
          // so the entry can be edited and sent again.
          finish();
        } else {
          showShort(ErrorCode.getInstance().errorMsg(result.getStatus()));
        }
        progressDialogManager.dismiss();
      }

      @Override
      public void onFailure(String errorMsg) {
        // A network failure only hides the progress dialog; no message is shown.
        progressDialogManager.dismiss();
      }
    });
  }
}

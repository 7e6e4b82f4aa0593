/*
 * Runs the sign-up screen, where the user enters an email, asks for a verification code, then
 * submits email, password and code. onCreate binds the views, sets the title, builds the progress
 * dialog and registers this activity as the one click listener. onClick then routes each tap by
 * view id to going back, requesting a code, toggling password visibility or submitting. Both
 * network calls go through the HTTPAPI singleton with an HttpCallBack and report results through
 * showShort. Only registration shows the progress dialog, and a successful registration closes the
 * screen.
 */
package com.jaltarex.enver.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.Utils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private Button getVer,confirm;
    private ImageView hide;
    private TextView agreement, title;
    private EditText email, ver, password;
    /**
     * False until the first tap on the eye icon, so that first tap switches the field to plain
     * text; each later tap flips it back.
     */
    private boolean isSee;
    private ImageView left;
    /**
     * Built in initData and shown only for the register request; both of its callback paths
     * dismiss it.
     */
    private ProgressDialogManager progressDialogManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // initView must run first because initData and initListener both dereference the view
        // fields it fills.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        left = (ImageView) findViewById(R.id.iv_titlebar_left);
        title = findViewById(R.id.tv_title);
        email = findViewById(R.id.email);
        password = findViewById(R.id.pass);
        ver = findViewById(R.id.ver);
        getVer = findViewById(R.id.get_ver);
        confirm = findViewById(R.id.confirm);
        hide = findViewById(R.id.hide);
        agreement = findViewById(R.id.agreement);
    }

    private void initData() {
        title.setText(Utils.getString(R.string.fast_register));
        progressDialogManager = new ProgressDialogManager(this,"");
    }

    private void initListener() {
        getVer.setOnClickListener(this);
        hide.setOnClickListener(this);
        agreement.setOnClickListener(this);
        confirm.setOnClickListener(this);
        left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titlebar_left://返回键
                finish();
                break;
            case R.id.get_ver://获得验证码
                String mail = email.getText().toString().trim();
                // Only a blank or whitespace-only email is rejected here, with no format check; in
                // that case neither the request nor the countdown starts.
                if (TextUtils.isEmpty(mail)) {
                    showShort(Utils.getString(R.string.email_is_no_be_empty));
                    return;
                }
                sendVerCode(mail);
                // The 60 s countdown starts as soon as the request is sent, whatever the response
                // is. It ticks every 1000 ms. At 45000 ms left the button reads 45 followed by the
                // resend text.
                new CountDownTimer(60 * 1000, 1000) {
                    // A tick keeps the button unclickable, so a second code request cannot start
                    // until onFinish runs.
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getVer.setClickable(false);
                        getVer.setText((millisUntilFinished / 1000) + Utils.getString(R.string.resend));
                        getVer.setBackgroundResource(R.drawable.resend);
                        getVer.setTextColor(Utils.getColor(R.color.white));
                    }

                    @Override
                    public void onFinish() {
                        // Restores the clickable state, label, background and text colour that the
                        // ticks replaced.
                        getVer.setClickable(true);
                        getVer.setText(Utils.getString(R.string.get_ver));
                        getVer.setBackgroundResource(R.drawable.verification);
                        getVer.setTextColor(Utils.getColor(R.color.text_black));
                    }
                }.start();
                break;
            case R.id.hide:
                // isSee and the icon change together, so the icon always matches the current
                // masking state.
                if (isSee) {
                    isSee = false;
                    hide.setImageResource(R.drawable.hide);
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isSee = true;
                    hide.setImageResource(R.drawable.display);
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;

            case R.id.confirm:
                // Values are only trimmed before sending; an empty field still goes to the server,
                // and any rejection comes back as a status that the callback maps through
                // ErrorCode.
                String registerEmail = email.getText().toString().trim();
                String registerPass = password.getText().toString().trim();
                String registerVerCode = ver.getText().toString().trim();
                register(registerEmail,registerPass,registerVerCode);
                break;
            default:break;
        }
    }

    //发送验证码
    public void sendVerCode(String registerEmail) {
        HTTPAPI.getInstance().SendRegisterValCodeEmail(registerEmail, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule moduleData) {
                // A failed status is turned into readable text by the ErrorCode singleton; the
                // countdown already running is left alone.
                if (moduleData.isSuccess()) {
                    showShort(Utils.getString(R.string.val_send_success));
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(moduleData.getStatus()));
                }
            }

            // A transport failure shows its message; the countdown keeps running regardless.
            @Override
            public void onFailure(String errorMsg) {
                showShort(errorMsg);
            }
        });
    }

    //注册
    public void register(String email,String password,String valCode) {
        // Shown before the request starts and dismissed in both onResponse and onFailure, so it
        // never outlives the call.
        progressDialogManager.show();
        HTTPAPI.getInstance().Register(email, password, valCode, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule moduleData) {
                if (moduleData.isSuccess()) {
                    showShort(Utils.getString(R.string.register_success));
                    // finish only schedules the close, so the dismiss call below still runs in
                    // this callback.
                    finish();
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(moduleData.getStatus()));
                }
                progressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                showShort(errorMsg);
                progressDialogManager.dismiss();
            }
        });
    }
}

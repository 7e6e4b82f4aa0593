/*
 * Screen for requesting a password reset by email. Pressing the verification button only starts a
 * 60-second countdown on that button, during which it cannot be clicked. Pressing confirm sends
 * the trimmed email to ForgetPwd; on success a toast is shown and the screen closes, otherwise the
 * server's message is shown.
 */
package com.jaltarex.enver.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.Utils;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Button confirm, getVer;
    private EditText password, ver, email;
    private TextView  tishi, title;
    private ImageView left;

    private ProgressDialogManager dialogManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        email = findViewById(R.id.email);
        ver = findViewById(R.id.ver);
        password = findViewById(R.id.pass);
        getVer = findViewById(R.id.get_ver);
        confirm = findViewById(R.id.confirm);
        tishi = findViewById(R.id.tishi);
        left = findViewById(R.id.iv_titlebar_left);
        title = findViewById(R.id.tv_title);
    }

    private void initData() {
        title.setText(Utils.getString(R.string.find_pass));
        dialogManager=new ProgressDialogManager(this,"");
    }

    private void initListener() {
        getVer.setOnClickListener(this);
        confirm.setOnClickListener(this);
        left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_ver:
                // Counts down 60 seconds in 1-second ticks. The button stays unclickable and
                // restyled until onFinish restores it.
                CountDownTimer timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getVer.setClickable(false);
                        // Integer division truncates, so 59500 ms remaining shows as 59 followed
                        // by the resend label.
                        getVer.setText(millisUntilFinished / 1000 + Utils.getString(R.string.resend));
                        getVer.setBackgroundResource(R.drawable.resend);
                        getVer.setTextColor(Utils.getColor(R.color.white));
                    }

                    @Override
                    public void onFinish() {
                        getVer.setClickable(true);
                        getVer.setText(Utils.getString(R.string.get_ver));
                        getVer.setBackgroundResource(R.drawable.verification);
                        getVer.setTextColor(Utils.getColor(R.color.text_black));
                    }
                };
                timer.start();
                break;
            case R.id.confirm:
                // Only the email is sent; the code and new-password fields are not read here.
                ForgetPassword(email.getText().toString().trim());
                break;
            case R.id.iv_titlebar_left:
                finish();
                break;
        }
    }

    /**
     * Shows the progress dialog and dismisses it in every callback path.
     */
    public void ForgetPassword(String email){
        dialogManager.show();
        HTTPAPI.getInstance().ForgetPwd(email, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    showShort(Utils.getString(R.string.pass_send_to_email));
                    finish();
                } else {
                    // On an error the server's own message is shown, not the ErrorCode mapping the
                    // other screens use.
                    showShort(result.getMessage());
                }
                dialogManager.dismiss();
            }

            @Override
            public void onFailure(String errorMessage) {
                showShort(errorMessage);
                dialogManager.dismiss();
            }
        });
    }
}

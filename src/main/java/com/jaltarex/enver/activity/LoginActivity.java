/*
 * Login screen that can remember the user name and password in the "enverappdata"
 * SharedPreferences. The saved values fill the fields on start when the "isSave" flag is true. On
 * login, both trimmed fields must be non-empty; the remember checkbox then decides whether the
 * credentials are stored or cleared, and getToken is called. A successful token response stores
 * the token under "x_token" and opens the next screen based on the role and station count.
 */
package com.jaltarex.enver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.GetTokenResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.SPUtil;
import com.jaltarex.enver.utils.Utils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText userName, password;
    private CheckBox rememberPassword;
    private TextView forgetPassword, version;
    private Button login, register;
    private ImageView hide;
    private ProgressDialogManager mProgressDialogManager;
    private boolean isSee;
    private boolean isSave;
    private SharedPreferences sharedPreferences;
    /**
     * Hold either the saved credentials loaded in initData or the trimmed field values read on the
     * last login click.
     */
    private String user, pass;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        userName = findViewById(R.id.user);
        password = findViewById(R.id.pass);
        rememberPassword = findViewById(R.id.remember_pass);
        forgetPassword = findViewById(R.id.forget_pass);
        login = findViewById(R.id.login);
        register = findViewById(R.id.register);
        hide = findViewById(R.id.hide);
        version = findViewById(R.id.version);
    }

    private void initData() {
        mProgressDialogManager = new ProgressDialogManager(this, "");
        // Same preferences file and keys ("username", "password", "isSave") that onClick writes on
        // login.
        sharedPreferences = getSharedPreferences("enverappdata", Context.MODE_PRIVATE);
        isSave = sharedPreferences.getBoolean("isSave", false);
        if (isSave) {
            user = sharedPreferences.getString("username", "");
            pass = sharedPreferences.getString("password", "");
            rememberPassword.setChecked(true);
            userName.setText(user);
            password.setText(pass);
        }
        // Shows the current version label followed by the value from Utils.getVersion().
        version.setText(Utils.getString(R.string.current_version) + Utils.getVersion());
    }

    private void initListener() {
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        hide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pass:
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                break;
            case R.id.login:
                user = userName.getText().toString().trim();
                pass = password.getText().toString().trim();
                // The fields are trimmed first, so input made only of spaces counts as empty.
                if (!isNoEmpty(user, pass)) {
                    showShort(Utils.getString(R.string.noempty));
                } else {
                    // Checked: store both values and set isSave so initData fills them in next
                    // time. Unchecked: overwrite them with "" and clear the flag.
                    if (rememberPassword.isChecked()) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("username", user);
                        editor.putString("password", pass);
                        editor.putBoolean("isSave", true);
                        editor.apply();
                    } else {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("username", "");
                        editor.putString("password", "");
                        editor.putBoolean("isSave", false);
                        editor.apply();
                    }
                    // Credentials are saved or cleared before the request, whether or not login
                    // then succeeds.
                    getToken(user, pass);
                }
                break;
            case R.id.register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.hide:
                // isSee tracks whether the password is shown, and each tap flips it, swapping both
                // the icon and the input type.
                if (isSee) {
                    isSee = false;
                    hide.setImageResource(R.drawable.hide);
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    isSee = true;
                    hide.setImageResource(R.drawable.display);
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
        }
    }

    /**
     * True only when both strings are non-null and non-empty, which is how TextUtils.isEmpty
     * treats null and "".
     */
    private boolean isNoEmpty(String username, String password) {
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            return true;
        } else {
            return false;
        }
    }


    private void getToken(String username, String password) {
        mProgressDialogManager.show();
        HTTPAPI.getInstance().getToken(username, password, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    GetTokenResult tokenResult = result.toBean(GetTokenResult.class);
                    // The token is stored before routing so the next screen can send it.
                    SPUtil.getInstance().addString("x_token", tokenResult.getData().getToken());
                    int stationCount = tokenResult.getData().getStationCount();
                    // Role "4" opens the station detail screen with the station count when it is
                    // above 0, and opens AddStation when the count is 0.
                    if (tokenResult.getData().getRole().equals("4")) {
                        if (stationCount > 0) {
                            startActivity(
                                    new Intent(LoginActivity.this, StationDetailActivity.class)
                                            .putExtra("role", tokenResult.getData().getRole())
                                            .putExtra("count", stationCount)
                            );
                        } else {
                            startActivity(new Intent(LoginActivity.this, AddStationActivity.class));
                        }
                    } else if (tokenResult.getData().getRole().equals("5")) {
                        // Role "5" always opens the station detail screen with a count of 1,
                        // whatever count the server sent.
                        startActivity(
                                new Intent(LoginActivity.this, StationDetailActivity.class)
                                        .putExtra("role", tokenResult.getData().getRole())
                                        .putExtra("count", 1)
                        );
                    } else {
                        // Every other role opens the station list.
                        startActivity(
                                new Intent(LoginActivity.this, StationListActivity.class)
                                        .putExtra("role", tokenResult.getData().getRole())
                        );
                    }
                } else {
                    // A non-success response shows the message ErrorCode maps from the status
                    // code; the progress dialog is dismissed in both cases.
                    showShort(ErrorCode.getInstance().errorMsg(result.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String errorMessage) {
                showShort(errorMessage);
                mProgressDialogManager.dismiss();
            }
        });

    }
}

/*
 * Opens LoginActivity at once and finishes, so the launcher leaves the back stack and Back from
 * login leaves the app.
 */
package com.jaltarex.enver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jaltarex.enver.base.BaseActivity;

/**
 * The launcher: goes straight on to the login screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}

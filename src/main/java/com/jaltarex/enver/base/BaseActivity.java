/*
 * Base activity that locks the screen to portrait and makes the status bar translucent, with
 * content padded by fitsSystemWindows. It keeps this as both mContext and mActivity and offers
 * toast helpers.
 */
package com.jaltarex.enver.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {

    protected Context mContext;//上下文
    protected Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //强制竖屏，不随动传感器
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        mActivity = this;

        //高版本手机的系统栏效果（状态栏半透明）
        highApiEffects();

        // The window is configured before super.onCreate, so the flags are already in place when
        // subclasses call setContentView after it.
        super.onCreate(savedInstanceState);
    }

    /**
     * 4.4以上支持 状态栏半透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void highApiEffects() {
        // With the status bar translucent, fitsSystemWindows on the decor view pads the content so
        // it does not draw under the bar.
        getWindow().getDecorView().setFitsSystemWindows(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    protected void showShort(CharSequence text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    protected void showLong(CharSequence text) {
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }

    /**
     * duration is passed straight to Toast, for example Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    protected void showToast(CharSequence msg, int duration) {
        Toast.makeText(mContext, msg, duration).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}

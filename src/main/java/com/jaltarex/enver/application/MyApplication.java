/*
 * Sets up process-wide state at startup and relaunches the app after a crash. onCreate stores the
 * application as a static context, together with the main thread's id and a main-thread Handler.
 * It then installs a crash handler and starts Bugly. The crash handler schedules SplashActivity
 * through AlarmManager one second ahead and kills the process. getResources keeps the font scale
 * at 1.
 */
package com.jaltarex.enver.application;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;

import com.jaltarex.enver.activity.SplashActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.Locale;

public class MyApplication extends Application {

    private final static String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    private static Context mContext;
    private static int mainTid;
    private static Handler handler;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZXingLibrary.initDisplayOpinion(this);
        mContext = this;
        // onCreate runs on the main thread, so comparing Process.myTid() with getMainTid() tells
        // whether a caller is on that thread.
        mainTid = android.os.Process.myTid();
        handler = new Handler();
        // Installed before Bugly, which hands crashes on to the handler it finds.
        Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
        initBugly();
    }


    /**
     * 限制字体不因为系统设置大小而变化
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Example: a system fontScale of 1.3 is rewritten to 1.0 and applied, so sp-sized text
        // keeps its default size. When the scale is already 1, no update is made.
        if (configuration.fontScale != 1f) {
            configuration.fontScale = 1f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public static Context getContext() {
        return mContext;
    }

    public static int getMainTid() {
        return mainTid;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * 初始化Bugly
     */
    private void initBugly() {
        Bugly.init(getApplicationContext(), BUGLY_APP_ID, false);
        //设置保存的其他数据（非crash数据）
        CrashReport.putUserData(getApplicationContext(), "系统语言", Locale.getDefault().getLanguage());
    }

    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // Every uncaught exception reaching this handler, from any thread, leads to a restart;
            // the throwable is neither logged nor rethrown.
            restartAPP();
        }
    };

    /**
     * 异常退出 重启APP
     */
    private void restartAPP() {
        Intent intent = new Intent(this, SplashActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000L, restartIntent); // 1秒钟后重启应用
        // The alarm is held by AlarmManager, not by this process, so it still fires after the
        // process is killed here.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}

/*
 * Static helpers that all go through the application context MyApplication holds: resources, the
 * install id, the app version, dp/px conversion, JPEG to Base64, running on the main thread and a
 * UTC timestamp. getUUID stores its id through SPUtil, which takes its context from this class
 * too.
 */
package com.jaltarex.enver.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;

import com.jaltarex.enver.R;
import com.jaltarex.enver.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * App-wide helpers on the application context that MyApplication keeps.
 */
public class Utils {

    public static Context getContext() {
        return MyApplication.getContext();
    }

    public static String getString(int id) {
        return getContext().getResources().getString(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public static Drawable getDrawalbe(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * The culture sent to the server, "en-us" or "zh-cn".
     */
    public static String getLanguage() {
        // Read from a string resource, so the value follows the resource set Android picks for the
        // device's locale.
        return getString(R.string.language);
    }

    /**
     * An id for this installation, made once and kept.
     */
    public static String getUUID() {
        // SPUtil gives an empty string on first use, which triggers making an id; storing it makes
        // later calls and later starts return the same one.
        String uuid = SPUtil.getInstance().getString("uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtil.getInstance().addString("uuid", uuid);
        }
        return uuid;
    }

    public static String getVersion() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string if the package cannot be found.
            return "";
        }
    }

    public static int px2dip(float px) {
        // Adding 0.5 before the cast rounds to nearest: dip2px(11) at density 1.5 is 16.5 + 0.5 =
        // 17.
        return (int) (px / getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dip) {
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String bitmap2Base64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 keeps no transparency; NO_WRAP puts the Base64 text on one line with
        // no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable r) {
        // Compares the calling thread's id with the main thread id MyApplication recorded: on the
        // main thread r has run when this returns, otherwise it runs later.
        if (android.os.Process.myTid() == MyApplication.getMainTid()) {
            r.run();
        } else {
            MyApplication.getHandler().post(r);
        }
    }

    /**
     * The present UTC time, as the server expects it in the token of calls made before login.
     */
    public static String timeFormat() {
        // A new formatter on each call, since SimpleDateFormat is not safe to share between
        // threads; with UTC, 14:30 in UTC+2 is written as 12:30:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}

/*
 * Drives the app's start in Robolectric: the launch screen must hand over to the login screen,
 * which must carry its controls and version text. A crash passed to the default uncaught-exception
 * handler must schedule an alarm that reopens the launch screen. The login test also dumps the
 * visible widgets through print, which walks the view tree depth first.
 */
package com.jaltarex.enver;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltarex.enver.activity.LoginActivity;
import com.jaltarex.enver.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the launcher goes on to the login screen. Run alone, it prints what that screen
 * shows: mvn -q test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensLogin() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The launch screen opens login by an intent, and Robolectric records it rather than
        // starting it, so the login activity is built from that same intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // findViewById returns null for an id the inflated layout lacks, so each control is
        // checked to exist.
        for (int id : new int[]{R.id.user, R.id.pass, R.id.remember_pass, R.id.login, R.id.register, R.id.forget_pass, R.id.hide}) {
            assertNotNull(login.findViewById(id));
        }
        assertEquals("Version 1.0.0", ((TextView) login.findViewById(R.id.version)).getText().toString());
        System.out.println("Screen: " + login.getClass().getSimpleName());
        print(login.getWindow().getDecorView(), "  ");
    }

    @Test
    public void aCrashRestartsTheApp() {
        // Calls the handler directly instead of throwing, so the test thread survives; whatever
        // handler is installed at this point must schedule the restart.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is unwrapped through its shadow to read the intent it would
        // fire.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with its whole subtree, so only what a person could
        // see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // EditText and Button are TextViews too, so fields show their text, or their hint in
            // brackets when empty.
            System.out.println(indent + view.getClass().getSimpleName() + ": " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view.getId() != View.NO_ID && !(view instanceof ViewGroup)) {
            // Leaf views that are not text but have an id print their resource entry name; groups
            // print nothing themselves.
            System.out.println(indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent is passed on unchanged, so the output is a flat list in layout order.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

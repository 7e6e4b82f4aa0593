/*
 * Holds one ProgressDialog, which the user cannot cancel, per instance. show and dismiss first
 * check the dialog's state, so a second show or dismiss in a row does nothing.
 */
package com.jaltarex.enver.customview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The busy dialog shown while a request runs.
 */
public class ProgressDialogManager {

    private final Context context;
    private final ProgressDialog dialog;

    public ProgressDialogManager(Context context) {
        this(context, "");
    }

    public ProgressDialogManager(Context context, String message) {
        this.context = context;
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
    }

    public void show() {
        // Showing on an activity that is finishing would fail for lack of a window, so nothing is
        // shown then; other contexts are checked only for an open dialog.
        if (!dialog.isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Pads a content view at the bottom by the height the soft keyboard covers, recomputing it on
 * every global layout of the window's decor view while the patch is enabled. enable and disable
 * add and remove the same listener instance, so callers pair them over the screen's life.
 */
package com.jaltarex.enver.customview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps the fields of a view above the soft keyboard: while enabled, the view is padded at the
 * bottom by the height the keyboard covers.
 */
public class KeyboardPatch {

    private final View decorView;
    private final View contentView;

    private final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            // Root height minus the bottom of the visible frame: with a 1920 px root and a frame
            // ending at 1100, 820 px are covered.
            int covered = decorView.getRootView().getHeight() - visible.bottom;
            int padding = covered > 0 ? covered : 0;
            // Padding is changed only when it differs, because new padding lays the view out again
            // and fires this listener once more.
            if (contentView.getPaddingBottom() != padding) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), padding);
            }
        }
    };

    public KeyboardPatch(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
    }

    public void enable() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void disable() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}

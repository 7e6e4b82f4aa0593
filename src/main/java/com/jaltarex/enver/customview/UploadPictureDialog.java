/*
 * Builds a simple dialog in code. builder makes one clickable TextView for each given label in a
 * white vertical layout, and a tap reports that label's index to the listener. builder must run
 * before show or dismiss, since both use the dialog it creates, and each call to builder makes a
 * new dialog.
 */
package com.jaltarex.enver.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.enver.R;

/**
 * A dialog listing where the station picture comes from; a tap reports the item's position.
 */
public class UploadPictureDialog {

    private final Context context;
    private Dialog dialog;
    private OnItemClick onItemClick;

    public UploadPictureDialog(Context context) {
        this.context = context;
    }

    public UploadPictureDialog builder(String[] items) {
        dialog = new Dialog(context, R.style.mydialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        for (int i = 0; i < items.length; i++) {
            // A final copy of i, so each listener keeps its own index: tapping the second label
            // reports 1.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setPadding(48, 36, 48, 36);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set before or after builder;
                    // with none set, a tap does nothing and the dialog stays open.
                    if (onItemClick != null) {
                        onItemClick.onClick(v, position);
                    }
                }
            });
            layout.addView(item);
        }
        dialog.setContentView(layout);
        return this;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnItemClick {
        void onClick(View view, int position);
    }
}

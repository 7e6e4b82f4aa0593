package com.jaltarex.enver.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress view of the home page; nothing sets it up yet.
 */
public class ProgressView extends View {

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

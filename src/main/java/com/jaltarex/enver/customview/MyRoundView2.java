/*
 * Draws an online-of-total ring: a full background circle, then an arc in the curve colour
 * starting at the top and sweeping clockwise over the share online/total of 360 degrees, with the
 * text "online/total" centred inside. setNumber stores the counts and redraws.
 */
package com.jaltarex.enver.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaltarex.enver.R;

/**
 * The online ring of the all-station overview: the arc is online of total, the text "online/total".
 */
public class MyRoundView2 extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int online, total;

    public MyRoundView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int online, int total) {
        this.online = online;
        this.total = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width, and the ring's bounds are inset by that much: a 200
        // px wide view gets a 20 px stroke on a rect from 20 to 180.
        float stroke = getWidth() / 10f;
        RectF ring = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(getResources().getColor(R.color.bg_color));
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.curve_color));
        // 360f makes the division a float one, so 1 of 3 sweeps 120 degrees; a total of 0 sweeps
        // nothing instead of dividing by zero.
        canvas.drawArc(ring, -90, total > 0 ? 360f * online / total : 0, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.text_black));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 6f);
        // Adding a third of the text size lowers the baseline so the digits look vertically
        // centred.
        canvas.drawText(online + "/" + total, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}

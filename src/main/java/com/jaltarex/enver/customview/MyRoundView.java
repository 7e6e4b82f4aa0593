/*
 * Draws two filled circles centred in the view: first the ring colour at half the smaller side,
 * then the inner colour at 80% of that radius. This leaves a band 20% of the radius wide in the
 * ring colour. setColor stores both colours and redraws.
 */
package com.jaltarex.enver.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring in two colours: the outer ring and the disc inside it.
 */
public class MyRoundView extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both start as 0, which is fully transparent, so nothing shows until setColor is called.
     */
    private int ringColor, innerColor;

    public MyRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int ringColor, int innerColor) {
        this.ringColor = ringColor;
        this.innerColor = innerColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ringColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(innerColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * .8f, paint);
    }
}

package com.jaltarex.enver.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltarex.enver.R;

/**
 * The tab bar of the station screen. Its children are the tabs (id_tab_bottom_home, _curve,
 * _device, _alert, _setting); a tap marks that tab and reports its id.
 */
public class MyBottomLayout extends LinearLayout implements View.OnClickListener {

    private ICallbackListener listener;

    public MyBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void setOnCallbackListener(ICallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(tab == v);
            tab.setBackgroundColor(getResources().getColor(tab == v ? R.color.bg_color : R.color.white));
        }
        if (listener != null) {
            listener.click(v.getId());
        }
    }

    public interface ICallbackListener {
        void click(int id);
    }
}

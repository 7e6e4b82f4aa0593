package com.jaltarex.enver.inter;

import android.view.View;

import com.jaltarex.enver.base.BaseBean;

/**
 * A tap on a list row, with its position and, where the list has one, its bean.
 */
public interface ListOnClickListener {

    void onClick(View view, int position);

    void onClick(View view, int position, BaseBean data);
}

/*
 * Wraps one RecyclerView row together with a Context. Each getter looks its view up by id on every
 * call and casts it, so a row that reads a view often should keep the result.
 */
package com.jaltarex.enver.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for BaseRecyclerViewAdapter rows; the row's views are looked up by id when asked for.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
    }

    public TextView getTextView(int id) {
        // Null when the row has no view with this id; a view of another type fails the cast.
        return (TextView) itemView.findViewById(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) itemView.findViewById(id);
    }

    public EditText getEditText(int id) {
        return (EditText) itemView.findViewById(id);
    }
}

/*
 * Shows the static page in activity_company_profile, setting its title from the com_jieshao string
 * resource, and loads nothing else. The left title-bar icon finishes the activity, returning to
 * the screen that opened it.
 */
package com.jaltarex.enver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.utils.Utils;

public class CompanyProfileActivity extends BaseActivity{
    private ImageView left;
    private TextView title;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_profile);
        left=findViewById(R.id.iv_titlebar_left);
        title=findViewById(R.id.tv_title);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(Utils.getString(R.string.com_jieshao));
    }
}

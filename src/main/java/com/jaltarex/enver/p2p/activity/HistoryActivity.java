/*
 * Lets the user pick a year and month for history data: the label starts at the current
 * year-month, and a tap opens a date picker whose choice replaces it, with the day dropped.
 */
package com.jaltarex.enver.p2p.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jaltarex.enver.R;

import java.util.Calendar;

public class HistoryActivity extends AppCompatActivity implements View.OnClickListener,DatePickerDialog.OnDateSetListener{
    private TextView dateText;
    private Calendar calendar = Calendar.getInstance();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_history_data);
        init();
    }

    private void init(){
        dateText= (TextView) findViewById(R.id.historyDate);
        // Calendar months start at 0, hence the +1: index 0 shows as 1 and index 11 as 12, with no
        // zero padding.
        dateText.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1));
        dateText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The picker always opens on today's date, not on the month shown in the label.
        Calendar cal = Calendar.getInstance();

        DatePickerDialog dialog = new DatePickerDialog(HistoryActivity.this,HistoryActivity.this,
                    cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        dateText.setText(year+"-"+(month+1));
    }
}

/*
 * Robolectric tests that drive the local monitoring screens. Each test starts one activity through
 * JobTest.start, reads rows straight from list and grid adapters, clicks views, and checks the
 * Intent that JobTest.next returns for the screen that would open. No test here stores data first,
 * so the expected counts and texts come from the screens alone.
 */
package com.jaltarex.enver;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltarex.enver.p2p.activity.HistoryActivity;
import com.jaltarex.enver.p2p.activity.PointLoginActivity;
import com.jaltarex.enver.p2p.activity.PointMonitorOverviewActivity;
import com.jaltarex.enver.p2p.activity.PointWeiniDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.jaltarex.enver.JobTest.click;
import static com.jaltarex.enver.JobTest.next;
import static com.jaltarex.enver.JobTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under RobolectricTestRunner directly and borrows only JobTest's static start, next and
 * click, without extending JobTest.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMonitoringJobsTest {

    /**
     * A missing id fails with a NullPointerException, and a view that is not a TextView fails with
     * a ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * No recycled view is passed, so each call binds the position into a new view that is not
     * attached to the list.
     */
    private static View item(android.widget.AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theSecondLauncherEntryListsTheMonitorsAndOpensTheOverview() {
        // Collects the class of every activity in the app's package that answers MAIN with
        // LAUNCHER, so the login screen must be one of the entry points.
        List<String> launchers = new ArrayList<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.jaltarex.enver"), 0)) {
            launchers.add(info.activityInfo.name);
        }
        assertTrue(launchers.contains(PointLoginActivity.class.getName()));

        Activity monitors = start(PointLoginActivity.class, new Intent());
        ListView list = monitors.findViewById(R.id.monitoringList);
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("3.626558", text(item(list, 3), R.id.monitoringName));
        // Position and id are both 5, and the tap must open the overview.
        list.performItemClick(item(list, 5), 5, 5);
        assertEquals(PointMonitorOverviewActivity.class.getName(), next(monitors).getComponent().getClassName());
    }

    @Test
    public void overviewShowsItsTilesAndOpensHistoryAndInverters() {
        Activity overview = start(PointMonitorOverviewActivity.class, new Intent());
        assertEquals("监控概览", ((TextView) overview.findViewById(R.id.tatileName)).getText().toString());
        GridView tiles = overview.findViewById(R.id.pointItem);
        assertEquals(4, tiles.getAdapter().getCount());
        assertEquals("100", text(item(tiles, 2), R.id.monitorTotalPower));
        assertEquals("总发电量（kWh）", text(item(tiles, 2), R.id.itmeName));
        // next is read after each click, so each assertion sees the intent that click started.
        click(overview, R.id.historySelect);
        assertEquals(HistoryActivity.class.getName(), next(overview).getComponent().getClassName());
        click(overview, R.id.shezhiBt);
        assertEquals(PointWeiniDataActivity.class.getName(), next(overview).getComponent().getClassName());
    }

    @Test
    public void historyShowsTheMonthPicked() {
        Activity history = start(HistoryActivity.class, new Intent());
        Calendar now = Calendar.getInstance();
        TextView date = history.findViewById(R.id.historyDate);
        // Calendar months count from 0, so 1 is added, and the month is not zero-padded; for
        // example, March 2024 reads "2024-3".
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), date.getText().toString());
        date.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months also count from 0, so month 1 is February; the label keeps only the
        // year and month, giving "2024-2".
        dialog.updateDate(2024, 1, 20);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the dialog posted before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-2", date.getText().toString());
    }

    @Test
    public void microInvertersAreAddedAndDeleted() {
        Activity inverters = start(PointWeiniDataActivity.class, new Intent());
        ListView list = inverters.findViewById(R.id.weiniListView);
        assertEquals(11, list.getAdapter().getCount());
        View third = item(list, 2);
        assertEquals("554455872", text(third, R.id.weiniName));
        assertEquals("56.32V", text(third, R.id.zhiliuV));
        assertEquals("13.162kWh", text(third, R.id.totalPower));

        // Two rounds open the add dialog and press its cancel button; the count of 12 after the
        // single add below shows that neither round added a row.
        for (int i = 0; i < 2; i++) {
            inverters.findViewById(R.id.titleRightBut).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.okCancelBut).performClick();
        }
        // The dialog opened a third time stays up until a name is typed and the add button is
        // pressed, and the new inverter is appended at index 11.
        inverters.findViewById(R.id.titleRightBut).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.addWeiniName)).setText("Garage");
        ShadowDialog.getLatestDialog().findViewById(R.id.okaddBut).performClick();
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Garage", text(item(list, 11), R.id.weiniName));

        // The delete prompt embeds the row's name; after confirming, the count is back to 11 and
        // the row that followed moves up to index 2.
        item(list, 2).findViewById(R.id.btnDelete).performClick();
        assertEquals("删除554455872微逆?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.delTishi));
        ShadowDialog.getLatestDialog().findViewById(R.id.delOkBut).performClick();
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("554455873", text(item(list, 2), R.id.weiniName));
    }
}

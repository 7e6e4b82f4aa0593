/*
 * Robolectric tests of the station screen an owner reaches after login, covering its home, curve,
 * alarm and settings tabs. ownerStation stores one station with a single reading on GW1 and logs
 * in again, so the login's intent opens StationDetailActivity. tab then clicks a bottom tab and
 * returns the fragment of the wanted type from the fragment manager. Curve checks read the URL
 * last loaded into the chart WebView and fetch it with JobTest.get, and date stepping is checked
 * through the tv_date label.
 */
package com.jaltarex.enver;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltarex.enver.activity.CompanyProfileActivity;
import com.jaltarex.enver.activity.EditStationActivity;
import com.jaltarex.enver.activity.EquipmentManageActivity;
import com.jaltarex.enver.activity.LoginActivity;
import com.jaltarex.enver.activity.StationDetailActivity;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.fragment.CurveFragment;
import com.jaltarex.enver.fragment.HomePageFragment;
import com.jaltarex.enver.fragment.SettingFragment;
import com.jaltarex.enver.fragment.WarningFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static com.jaltarex.enver.ManagerJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StationDetailJobsTest extends JobTest {

    /**
     * The tab is clicked before the lookup so that its fragment is present; if several fragments
     * match, the first in the manager's list wins.
     */
    static <T extends Fragment> T tab(StationDetailActivity detail, int tabId, Class<T> type) {
        click(detail, tabId);
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** An owner with one station and 100 kWh of readings logs in; returns the station screen. */
    static StationDetailActivity ownerStation() throws Exception {
        addUser("owner@example.com", "pw", "4", null);
        // The first login comes before any station exists. The second is checked to lead to
        // StationDetailActivity, whereas an owner without a station is sent to AddStationActivity,
        // as StationFormJobsTest asserts.
        login("owner@example.com", "pw");
        createStation("Roof", "10", "GW1");
        upload("GW1", "INV1", 6000000, 1);
        Intent intent = login("owner@example.com", "pw");
        assertEquals(StationDetailActivity.class.getName(), intent.getComponent().getClassName());
        StationDetailActivity detail = start(StationDetailActivity.class, intent);
        // tab needs at least one fragment in the manager, and they appear only after start.
        waitUntil(() -> detail.getSupportFragmentManager().getFragments().size() > 0);
        return detail;
    }

    @Test
    public void homeShowsTheStationFigures() throws Exception {
        StationDetailActivity detail = ownerStation();
        HomePageFragment home = tab(detail, R.id.id_tab_bottom_home, HomePageFragment.class);
        // The one reading of 6000000 shows as 6000.00 power and 100.00 energy, a factor of 60,
        // just as Shed's 60000 gives 60.00 and 1.00 below. The 0.10 is 100 × 0.997 / 1000 rounded
        // to two places.
        waitUntil(() -> text(home, R.id.epower).equals("6000.00"));
        assertEquals("100.00", text(home, R.id.eday));
        assertEquals("100.00", text(home, R.id.etotal));
        assertEquals("0.10", text(home, R.id.co2_total));
        assertEquals(detail.getString(R.string.station_gaikuang), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        // Shed is created under the owner's session. A manager then logs in and opens it directly
        // with its StationID, name and role "2" extras.
        String second = createStation("Shed", "2", "GW2");
        upload("GW2", "INV2", 60000, 1);
        addUser("manager@example.com", "pw", "2", null);
        login("manager@example.com", "pw");
        StationDetailActivity managed = start(StationDetailActivity.class, new Intent()
                .putExtra("StationID", second).putExtra("StationName", "Shed").putExtra("role", "2"));
        waitUntil(() -> managed.getSupportFragmentManager().getFragments().size() > 0);
        HomePageFragment shed = tab(managed, R.id.id_tab_bottom_home, HomePageFragment.class);
        waitUntil(() -> text(shed, R.id.epower).equals("60.00"));
        assertEquals("1.00", text(shed, R.id.eday));
    }

    @Test
    public void curveLoadsTheChartPagesOfEachView() throws Exception {
        StationDetailActivity detail = ownerStation();
        CurveFragment curve = tab(detail, R.id.id_tab_bottom_curve, CurveFragment.class);
        // The header shows the station name, address, capacity as a decimal, and today's ISO date.
        waitUntil(() -> text(curve, R.id.stationName).equals("Roof"));
        assertEquals("Utrecht Utrecht | Netherlands", text(curve, R.id.address));
        assertEquals("10.0", text(curve, R.id.rongliang));
        assertEquals(LocalDate.now().toString(), text(curve, R.id.time));
        WebView web = curve.getView().findViewById(R.id.webview);
        LocalDate today = LocalDate.now();
        // The URL's date is year-month-day, unpadded and followed by a space, for example
        // "2024-3-5 ".
        String date = today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth() + " ";
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(HTTPAPI.CURVE + "/StationDayPower?stationID="));
        assertTrue(url.endsWith("&culture=en-us&dateTime=" + date));
        // get fetches the chart page itself, and the day page must list the 6000.00 reading.
        assertTrue(get(url).contains("<td>6000.00</td>"));

        // buttons[i] must load pages[i], and each of these pages lists the 100.00 total.
        String[] pages = {"StationMonthChart", "StationYearChart", "StationTotalChart", "MonthComparison", "YearComparison"};
        int[] buttons = {R.id.month, R.id.year, R.id.all, R.id.contrast, R.id.contrast_year};
        for (int i = 0; i < pages.length; i++) {
            curve.getView().findViewById(buttons[i]).performClick();
            url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.startsWith(HTTPAPI.CURVE + "/" + pages[i] + "?stationID="));
            assertTrue(pages[i], get(url).contains("<td>100.00</td>"));
        }
    }

    /**
     * DatePicker months count from 0, so month 2 is March; idling the main looper lets the
     * fragment take the chosen date before the label is read.
     */
    private static void pickDate(CurveFragment curve, int year, int month, int day) {
        curve.getView().findViewById(R.id.tv_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The label is compared after trimming. Day view reads day/month/year, month view reads
     * month/year, and year view reads the year alone, with 1-based unpadded numbers.
     */
    private static void step(CurveFragment curve, int arrow, String label) {
        curve.getView().findViewById(arrow).performClick();
        assertEquals(label, text(curve, R.id.tv_date).trim());
    }

    @Test
    public void curveDateStepsAcrossMonthAndYearEndsButNotPastToday() throws Exception {
        StationDetailActivity detail = ownerStation();
        CurveFragment curve = tab(detail, R.id.id_tab_bottom_curve, CurveFragment.class);
        WebView web = curve.getView().findViewById(R.id.webview);
        LocalDate today = LocalDate.now();
        // Stepping right from today leaves the label on today.
        step(curve, R.id.right, today.getDayOfMonth() + "/" + today.getMonthValue() + "/" + today.getYear());
        // From 1 March 2024, one step back lands on 29 February, a leap day, and the URL follows
        // the label; a step right returns to 1 March.
        pickDate(curve, 2024, 2, 1);
        step(curve, R.id.left, "29/2/2024");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("dateTime=2024-2-29 "));
        step(curve, R.id.right, "1/3/2024");
        // The same checks run around February in 2023, a non-leap year, then across a year end,
        // and from 1 May back to 30 April.
        pickDate(curve, 2023, 2, 1);
        step(curve, R.id.left, "28/2/2023");
        step(curve, R.id.right, "1/3/2023");
        pickDate(curve, 2024, 0, 1);
        step(curve, R.id.left, "31/12/2023");
        step(curve, R.id.right, "1/1/2024");
        pickDate(curve, 2023, 4, 1);
        step(curve, R.id.left, "30/4/2023");
        step(curve, R.id.right, "1/5/2023");

        // In month view, 31 March 2024 steps back to February, and the URL's day is clamped to 29,
        // the last day of that month.
        curve.getView().findViewById(R.id.month).performClick();
        pickDate(curve, 2024, 2, 31);
        step(curve, R.id.left, "2/2024");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("dateTime=2024-2-29 "));
        // 15 January 2024 steps back across the year end to December 2023 and forward again.
        pickDate(curve, 2024, 0, 15);
        step(curve, R.id.left, "12/2023");
        step(curve, R.id.right, "1/2024");
        curve.getView().findViewById(R.id.year).performClick();
        step(curve, R.id.left, "2023");
        step(curve, R.id.right, "2024");
        // Stepping right in year view from 31 December of last year lands in the current year,
        // with the URL date clamped to today rather than 31 December.
        pickDate(curve, today.getYear() - 1, 11, 31);
        step(curve, R.id.right, String.valueOf(today.getYear()));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("dateTime=" + today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth() + " "));
        // In the current year, or in month view in the current month, stepping right leaves the
        // label unchanged.
        pickDate(curve, today.getYear(), today.getMonthValue() - 1, 1);
        step(curve, R.id.right, String.valueOf(today.getYear()));
        curve.getView().findViewById(R.id.month).performClick();
        step(curve, R.id.right, today.getMonthValue() + "/" + today.getYear());
    }

    @Test
    public void alarmsOfTodayAreListed() throws Exception {
        StationDetailActivity detail = ownerStation();
        // With no alarms stored, the alert tab shows its empty-state view.
        WarningFragment empty = tab(detail, R.id.id_tab_bottom_alert, WarningFragment.class);
        waitUntil(() -> empty.getView().findViewById(R.id.no_warning).getVisibility() == View.VISIBLE);

        // INV1 raises one alarm with state 1 and one with state 0. Calling tab again clicks the
        // alert tab after both exist, and the count label must read the total_warnning string
        // followed by 2.
        alarm("GW1", "INV1", "1", "grid fault");
        alarm("GW1", "INV1", "0", "grid fault cleared");
        WarningFragment alarms = tab(detail, R.id.id_tab_bottom_alert, WarningFragment.class);
        waitUntil(() -> text(alarms, R.id.number).equals(detail.getString(R.string.total_warnning) + "2"));
        assertEquals("Roof", text(alarms, R.id.stationName));
        assertEquals(detail.getString(R.string.warning_info), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = alarms.getView().findViewById(R.id.recycle);
        View first = row(list, 0);
        assertEquals("INV1", ((TextView) first.findViewById(R.id.number)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.state)).getText().toString());
        assertEquals("grid fault", ((TextView) first.findViewById(R.id.mgm1)).getText().toString());
        assertEquals("slave ok", ((TextView) first.findViewById(R.id.mgm2)).getText().toString());
        // The alarm time starts with today's ISO date.
        assertTrue(((TextView) first.findViewById(R.id.date)).getText().toString().startsWith(LocalDate.now().toString()));
    }

    @Test
    public void settingsOpenTheStationScreensAndLogOut() throws Exception {
        StationDetailActivity detail = ownerStation();
        SettingFragment settings = tab(detail, R.id.id_tab_bottom_setting, SettingFragment.class);
        assertEquals(detail.getString(R.string.setting), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // Reads the station's ID through QueryStations, taking the first match by name, to compare
        // with the StationID extras.
        String id = form("/api/station/QueryStations", token(), "stationName=Roof&orderByField=&page=1&perPage=20")
                .getAsJsonArray("Data").get(0).getAsJsonObject().get("StationID").getAsString();
        // rows[i] must open screens[i], and only the first two pass the StationID; the add-station
        // row opens EditStationActivity.
        int[] rows = {R.id.equip_manage, R.id.add_station, R.id.company_profile};
        Class<?>[] screens = {EquipmentManageActivity.class, EditStationActivity.class, CompanyProfileActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.getView().findViewById(rows[i]).performClick();
            Intent opened = next(detail);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            if (i < 2) {
                assertEquals(id, opened.getStringExtra("StationID"));
            }
        }
        // The phone row starts ACTION_DIAL with a tel: URI rather than placing a call.
        settings.getView().findViewById(R.id.tel).performClick();
        Intent dial = next(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:5550100123"), dial.getData());
        // Logging out starts LoginActivity with exactly NEW_TASK and CLEAR_TASK and finishes the
        // station screen.
        settings.getView().findViewById(R.id.log_out).performClick();
        Intent login = next(detail);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(detail.isFinishing());
    }
}

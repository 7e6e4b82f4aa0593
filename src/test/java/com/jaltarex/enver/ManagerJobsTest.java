/*
 * Robolectric tests of the manager's station list, search results and all-station overview. Each
 * test first stores users, stations and readings through JobTest's addUser, login, createStation,
 * upload and alarm helpers, and the manager logs in last, inside managerList, before
 * StationListActivity starts with that login's intent. Rows are bound straight from the
 * RecyclerView adapter, and checks that depend on loaded data go through waitUntil. The static
 * helpers recycler, row, text and names are reused by the station detail and station form tests.
 */
package com.jaltarex.enver;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltarex.enver.activity.AddStationActivity;
import com.jaltarex.enver.activity.EditStationActivity;
import com.jaltarex.enver.activity.SearchResultActivity;
import com.jaltarex.enver.activity.StationAllDetailActivity;
import com.jaltarex.enver.activity.StationDetailActivity;
import com.jaltarex.enver.activity.StationListActivity;
import com.jaltarex.enver.customview.MyRoundView2;
import com.jaltarex.enver.customview.PullRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ManagerJobsTest extends JobTest {

    /**
     * Returns the view itself when it is a RecyclerView, or else its first direct child that is
     * one. Deeper descendants are not searched, and a view that is neither a RecyclerView nor a
     * ViewGroup fails the cast.
     */
    static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) ((ViewGroup) view).getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    /** Row i as the list's adapter binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int i) {
        // Builds a fresh holder of the item's view type and binds position i into it. The view is
        // therefore detached from the list, but clicks on it reach what the adapter bound for row
        // i's data.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Binds every row on each call, so inside waitUntil it re-reads the current adapter data
        // each time the condition is checked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.stationName));
        }
        return names;
    }

    /** Logs in as an owner and makes the stations; then a manager logs in; returns the list screen. */
    private StationListActivity managerList() throws Exception {
        // A role "2" user is sent to StationListActivity, as the assertion checks, whereas the
        // role "4" owners elsewhere land on a station screen.
        addUser("manager@example.com", "pw", "2", null);
        Intent intent = login("manager@example.com", "pw");
        assertEquals(StationListActivity.class.getName(), intent.getComponent().getClassName());
        return start(StationListActivity.class, intent);
    }

    private void ownerWithStations() throws Exception {
        // Alpha and Beta get capacity 10 and Gamma gets 1, and the readings differ per station, so
        // the sort test below gets distinct orders for each header.
        addUser("owner@example.com", "pw", "4", null);
        login("owner@example.com", "pw");
        createStation("Alpha", "10", "GA");
        createStation("Beta", "10", "GB");
        createStation("Gamma", "1", "GC");
        upload("GA", "IA", 120000, 1);
        upload("GB", "IB", 60000, 1);
        upload("GB", "IB", 300000, 24 * 60);
        upload("GC", "IC", 30000, 1);
    }

    @Test
    public void stationListShowsTheStationsAndOpensThem() throws Exception {
        ownerWithStations();
        // A zero-power second inverter under Beta and an alarm on Gamma go with the "Partly
        // offline" and "Alarm" states, and the second owner's Delta, which has no readings, shows
        // "Offline".
        upload("GB", "IB2", 0, 120);
        alarm("GC", "IC", "1", "grid fault");
        addUser("owner2@example.com", "pw", "4", null);
        login("owner2@example.com", "pw");
        createStation("Delta", "5", "GD");

        StationListActivity list = managerList();
        RecyclerView rows = recycler(list.findViewById(R.id.recycle));
        // Delta belongs to another owner yet is listed, so the manager sees stations across
        // owners.
        waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma", "Delta"), names(rows));
        View alpha = row(rows, 0);
        assertEquals("Online", text(alpha, R.id.state));
        // For Alpha, the 0.20 asserted below equals the 2.00 energy divided by the capacity of 10
        // given to createStation, which is also the 10.00 shown.
        assertEquals("120.00", text(alpha, R.id.power));
        assertEquals("2.00", text(alpha, R.id.etoday));
        assertEquals("2.00", text(alpha, R.id.etotal));
        assertEquals("0.20", text(alpha, R.id.ekw));
        assertEquals("10.00", text(alpha, R.id.total_power));
        // Creation time starts with today's ISO date, yyyy-MM-dd.
        assertTrue(text(alpha, R.id.create_time).startsWith(java.time.LocalDate.now().toString()));
        assertEquals("Partly offline", text(row(rows, 1), R.id.state));
        assertEquals("6.00", text(row(rows, 1), R.id.etotal));
        assertEquals("Alarm", text(row(rows, 2), R.id.state));
        assertEquals("Offline", text(row(rows, 3), R.id.state));

        // The all and edit buttons of row 1 open the detail and edit screens for one station: the
        // detail intent names Beta, and both intents carry the same StationID.
        row(rows, 1).findViewById(R.id.all).performClick();
        Intent detail = next(list);
        assertEquals(StationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Beta", detail.getStringExtra("StationName"));
        row(rows, 1).findViewById(R.id.edit).performClick();
        Intent edit = next(list);
        assertEquals(EditStationActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(detail.getStringExtra("StationID"), edit.getStringExtra("StationID"));
        // The second title-bar icon opens the all-station overview.
        click(list, R.id.iv_titlebar_right2);
        assertEquals(StationAllDetailActivity.class.getName(), next(list).getComponent().getClassName());
    }

    @Test
    public void headersSortBothWays() throws Exception {
        ownerWithStations();
        StationListActivity list = managerList();
        RecyclerView rows = recycler(list.findViewById(R.id.recycle));
        // Stations first arrive in creation order, and one click on create_time reverses them.
        waitUntil(() -> names(rows).equals(Arrays.asList("Alpha", "Beta", "Gamma")));
        // headers[0] is handled before the loop. ascending.get(i - 1) is the order after the first
        // click on headers[i], and a second click on the same header must give exactly the
        // reverse; for example, kw_power gives Beta, Alpha, Gamma and then Gamma, Alpha, Beta.
        int[] headers = {R.id.create_time, R.id.kw_power, R.id.day_power, R.id.state};
        List<List<String>> ascending = Arrays.asList(Arrays.asList("Beta", "Alpha", "Gamma"),
                Arrays.asList("Gamma", "Beta", "Alpha"), Arrays.asList("Gamma", "Alpha", "Beta"));
        click(list, R.id.create_time);
        waitUntil(() -> names(rows).equals(Arrays.asList("Gamma", "Beta", "Alpha")));
        for (int i = 1; i < headers.length; i++) {
            List<String> up = ascending.get(i - 1);
            List<String> down = new ArrayList<>(up);
            java.util.Collections.reverse(down);
            click(list, headers[i]);
            waitUntil(() -> names(rows).equals(up));
            click(list, headers[i]);
            waitUntil(() -> names(rows).equals(down));
        }
    }

    @Test
    public void pagesLoadAtTheEndAndRefreshStartsAgain() throws Exception {
        addUser("owner@example.com", "pw", "4", null);
        login("owner@example.com", "pw");
        for (int i = 1; i <= 25; i++) {
            createStation("Station " + i, "10");
        }
        StationListActivity list = managerList();
        PullRecyclerView pull = list.findViewById(R.id.recycle);
        RecyclerView rows = recycler(pull);
        // The first page holds 20 of the 25 stations; the width of an attached child must match
        // the parent.
        waitUntil(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, rows.getChildAt(0).getLayoutParams().width);
        // With QueryStations failing, scrolling to the end starts a load that fails, and
        // PullRecyclerView's private loading flag must still clear; calls then succeed again.
        failCalls("/api/station/QueryStations");
        rows.scrollBy(0, 100000);
        waitUntil(() -> !(Boolean) ReflectionHelpers.getField(pull, "loading"));
        failCalls(null);
        // Scrolling up a little and back to the end starts a new load that adds the remaining 5
        // rows, the last being "Station 25".
        rows.scrollBy(0, -100);
        rows.scrollBy(0, 100000);
        waitUntil(() -> rows.getAdapter().getItemCount() == 25);
        assertEquals("Station 25", names(rows).get(24));
        // A refresh starts again from page one, so the count drops back to 20.
        pull.onRefresh();
        waitUntil(() -> rows.getAdapter().getItemCount() == 20);
    }

    @Test
    public void deleteAfterConfirmingAndEmptyList() throws Exception {
        addUser("owner@example.com", "pw", "4", null);
        login("owner@example.com", "pw");
        createStation("Alpha", "10");
        String beta = createStation("Beta", "10");
        StationListActivity list = managerList();
        PullRecyclerView pull = list.findViewById(R.id.recycle);
        RecyclerView rows = recycler(pull);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 0).findViewById(R.id.delete).performClick();
        // Cancelling keeps Alpha; the second delete of row 0 is confirmed and leaves only Beta.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        row(rows, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitForToast(list.getString(R.string.delete_success));
        waitUntil(() -> names(rows).equals(Arrays.asList("Beta")));

        // Beta is deleted through the API directly, so the list's own delete of that row gets the
        // server's message as a toast. A refresh then shows the empty-state view, whose add button
        // opens AddStationActivity.
        form("/api/station/DeleteStation", token(), "id=" + beta);
        row(rows, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitForToast("This station does not exist");
        pull.onRefresh();
        waitUntil(() -> list.findViewById(R.id.no_station).getVisibility() == View.VISIBLE);
        click(list, R.id.add2);
        assertEquals(AddStationActivity.class.getName(), next(list).getComponent().getClassName());
    }

    @Test
    public void searchOpensTheMatchingStations() throws Exception {
        ownerWithStations();
        StationListActivity list = managerList();
        EditText search = list.findViewById(R.id.search_content);
        // "amm" occurs only in "Gamma", so one row comes back; the text travels as the
        // searchContext extra.
        search.setText("amm");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = next(list);
        assertEquals("amm", intent.getStringExtra("searchContext"));
        Activity results = start(SearchResultActivity.class, intent);
        RecyclerView rows = recycler(results.findViewById(R.id.recycle));
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Gamma", text(row(rows, 0), R.id.stationName));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, row(rows, 0).getLayoutParams().width);
        row(rows, 0).findViewById(R.id.all).performClick();
        assertEquals("Gamma", next(results).getStringExtra("StationName"));

        // A search with no match, opened directly with role "2", shows the no-result view.
        Activity none = start(SearchResultActivity.class, new Intent().putExtra("searchContext", "Omega").putExtra("role", "2"));
        waitUntil(() -> none.findViewById(R.id.no_station2).getVisibility() == View.VISIBLE);
    }

    @Test
    public void overviewAddsUpAllStations() throws Exception {
        addUser("owner@example.com", "pw", "4", null);
        login("owner@example.com", "pw");
        createStation("Alpha", "10", "GA");
        createStation("Beta", "10", "GB");
        createStation("Gamma", "10", "GC");
        // Only Alpha and Beta get readings and Beta also gets an alarm, which gives 2 online, 1
        // offline and 1 warning out of 3 stations.
        upload("GA", "IA", 120000, 1);
        upload("GB", "IB", 60000, 1);
        alarm("GB", "IB", "1", "grid fault");
        StationListActivity list = managerList();
        click(list, R.id.iv_titlebar_right2);
        Activity overview = start(StationAllDetailActivity.class, next(list));
        waitUntil(() -> text(overview.getWindow().getDecorView(), R.id.stationNum).equals("3"));
        View v = overview.getWindow().getDecorView();
        assertEquals("2", text(v, R.id.online_num));
        assertEquals("1", text(v, R.id.offline));
        assertEquals("1", text(v, R.id.warning_num));
        // Each energy figure is 3.0, the sum of Alpha's 2 and Beta's 1. From that total, the tree
        // figure is 3 × 0.997 / 18.3 and the CO2 figure is 3 × 0.997 / 1000.
        for (int id : new int[]{R.id.eday, R.id.emonth, R.id.eyear, R.id.etotal}) {
            assertEquals(3.0, Double.parseDouble(text(v, id)), 1e-9);
        }
        assertEquals(3 * 0.997 / 18.3, Double.parseDouble(text(v, R.id.tree_total)), 1e-9);
        assertEquals(3 * 0.997 / 1000, Double.parseDouble(text(v, R.id.co2_today)), 1e-9);
        MyRoundView2 ring = overview.findViewById(R.id.roundview);
        // The ring's private online and total fields are read by reflection and must hold the same
        // 2 and 3.
        assertEquals(2, (int) ReflectionHelpers.getField(ring, "online"));
        assertEquals(3, (int) ReflectionHelpers.getField(ring, "total"));
    }
}

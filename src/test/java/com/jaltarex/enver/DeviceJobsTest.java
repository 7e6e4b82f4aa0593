/*
 * Walks an owner's device jobs against the station server: the device tab's totals, inverter grid
 * and curve, the readings screen with its time bar and inverter picker, and equipment management
 * with rename, delete, add, scan and add-gateway. Each test first builds the same station through
 * ownerStation and keeps its id and INV1's reading times in fields. Screens are then started
 * directly with Robolectric, and each server-backed change is awaited with waitUntil before the
 * next step. Dialogs and popups are reached as the latest one shown, so the steps must run in
 * order.
 */
package com.jaltarex.enver;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaltarex.enver.activity.APowerActivity;
import com.jaltarex.enver.activity.AddEquipmentActivity;
import com.jaltarex.enver.activity.EquipmentManageActivity;
import com.jaltarex.enver.activity.StationDetailActivity;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.fragment.EquipmentFragment;
import com.jaltarex.enver.fragment.HomePageFragment;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import static com.jaltarex.enver.ManagerJobsTest.row;
import static com.jaltarex.enver.StationDetailJobsTest.tab;
import static com.jaltarex.enver.StationDetailJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceJobsTest extends JobTest {

    /**
     * Id of the station that ownerStation creates, passed to server calls and intent extras.
     */
    private String station;
    /**
     * INV1's two reading times, older first, each formatted as yyyy-MM-dd HH:mm:ss.
     */
    private String[] times;

    /**
     * An owner's station: gateway GW1 with INV1 (online, 1 kWh) and INV2 "South" (offline, 0 kWh),
     * GW2 with INV3 (online, 2 kWh) and INV4 (no readings).
     */
    private void ownerStation() throws Exception {
        // The user must exist on the server before login stores the token that the later calls
        // send.
        addUser("owner@example.com", "pw", "4", null);
        login("owner@example.com", "pw");
        station = createStation("Roof", "10", "GW1", "GW2");
        // 60000 W held for one minute is 1 kWh by upload's watts / 60000; INV3's 120000 W gives 2
        // kWh, so the station's day total is 3 kWh.
        times = upload("GW1", "INV1", 60000, 1);
        upload("GW1", "INV2", 0, 40);
        upload("GW2", "INV3", 120000, 1);
        // INV4 is registered under GW2 without any upload, so it has no readings.
        form("/api/station/ImportDevice", token(), "pid=" + station + "&gatewaysn=GW2&sn=INV4");
        // The alias is set by inverter id, which is only known from the server's overview, hence
        // inverterId.
        form("/api/station/SetInverterAlias", token(), "id=" + inverterId("INV2") + "&alias=South");
    }

    private String inverterId(String sn) throws Exception {
        // Searches each gateway's Inverters array in the overview and returns the id of the first
        // inverter whose serial matches.
        for (com.google.gson.JsonElement gateway : form("/api/station/GetDeviceOverview", token(), "id=" + station).getAsJsonArray("Data")) {
            for (com.google.gson.JsonElement inverter : gateway.getAsJsonObject().getAsJsonArray("Inverters")) {
                if (inverter.getAsJsonObject().get("InverterSN").getAsString().equals(sn)) {
                    return inverter.getAsJsonObject().get("InverterID").getAsString();
                }
            }
        }
        // A missing serial fails the test at once instead of returning null.
        throw new AssertionError("no inverter " + sn);
    }

    private static void pickFromPopup(View anchor, int position) {
        anchor.performClick();
        // The popup that the anchor's click showed is the latest one the application has recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.pop_listView);
        // With no row view, the click reaches the list's item listener with just the position,
        // which is passed as the id too.
        list.performItemClick(null, position, position);
    }

    @Test
    public void deviceTabShowsTheGatewaysInvertersAndCurves() throws Exception {
        ownerStation();
        StationDetailActivity detail = start(StationDetailActivity.class, login("owner@example.com", "pw"));
        // The tab fragments are added after setup, so the test waits for the first before
        // switching.
        waitUntil(() -> detail.getSupportFragmentManager().getFragments().size() > 0);
        EquipmentFragment devices = tab(detail, R.id.id_tab_bottom_device, EquipmentFragment.class);
        // Two gateways; seeing that count means the device data has arrived.
        waitUntil(() -> text(devices, R.id.number).equals("2"));
        // INV1's and INV3's 180000 W together show as 180.00; income is 3 kWh at the station price
        // of 0.5, so 1.50 EUR.
        assertEquals("180.00", text(devices, R.id.power));
        assertEquals("1.50 EUR", text(devices, R.id.income));
        assertEquals("3.00", text(devices, R.id.etoday));
        assertEquals("3.00", text(devices, R.id.etotal));
        assertTrue(text(devices, R.id.time).startsWith(String.valueOf(LocalDate.now().getYear())));
        // Four inverters in all, of which INV1 and INV3 count as active.
        assertEquals("4", text(devices, R.id.tvTotalMppt));
        assertEquals("2", text(devices, R.id.tvActiveMppt));
        RecyclerView grid = devices.getView().findViewById(R.id.recycle);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Row 1 is INV2, listed under its alias.
        assertEquals("South", ((TextView) row(grid, 1).findViewById(R.id.number)).getText().toString());
        assertEquals("2.00kWh", ((TextView) row(grid, 2).findViewById(R.id.power)).getText().toString());
        WebView web = devices.getView().findViewById(R.id.webview);
        // The curve opens on the first inverter, INV1.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(HTTPAPI.CURVE + "/InverterDayPower?sn=INV1&height=198"));

        // Popup position 1 narrows the grid to GW1's two inverters, one of them active; position 2
        // brings all four back.
        pickFromPopup(devices.getView().findViewById(R.id.choose), 1);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("2", text(devices, R.id.tvTotalMppt));
        assertEquals("1", text(devices, R.id.tvActiveMppt));
        pickFromPopup(devices.getView().findViewById(R.id.choose), 2);
        assertEquals(4, grid.getAdapter().getItemCount());
        // A fifth inverter is added on the server only; leaving the tab and returning must reload
        // it.
        form("/api/station/ImportDevice", token(), "pid=" + station + "&gatewaysn=GW2&sn=INV5");
        tab(detail, R.id.id_tab_bottom_home, HomePageFragment.class);
        tab(detail, R.id.id_tab_bottom_device, EquipmentFragment.class);
        // Waits for any change from 4, then checks that the new count is exactly 5.
        waitUntil(() -> !text(devices, R.id.tvTotalMppt).equals("4"));
        assertEquals("5", text(devices, R.id.tvTotalMppt));
        assertEquals(5, grid.getAdapter().getItemCount());

        pickFromPopup(devices.getView().findViewById(R.id.choose_num), 2);
        // The page behind the new curve URL is fetched from the server and must list 120.00,
        // INV3's value.
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("<td>120.00</td>"));
        // Position 1 picks INV2, so the picker shows its alias and the curve switches to sn=INV2.
        pickFromPopup(devices.getView().findViewById(R.id.choose_num), 1);
        assertEquals("South", text(devices, R.id.choose_num));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(HTTPAPI.CURVE + "/InverterDayPower?sn=INV2&"));
        devices.getView().findViewById(R.id.choose_time).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from zero, so month 1 is February and the URL carries 2024-2-29
        // without zero padding; the trailing space is part of the expected URL.
        dialog.updateDate(2024, 1, 29);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the button click finish before the URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(HTTPAPI.CURVE + "/InverterDayPower?sn=INV2&"));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("dateTime=2024-2-29 "));

        // Tapping row 2, INV3, opens its readings screen with its serial and the station id.
        row(grid, 2).findViewById(R.id.relative).performClick();
        Intent readings = next(detail);
        assertEquals(APowerActivity.class.getName(), readings.getComponent().getClassName());
        assertEquals("INV3", readings.getStringExtra("sn"));
        assertEquals(station, readings.getStringExtra("StationID"));
    }

    private static View listRow(ListView list, int position) {
        // Builds a fresh row with no view to recycle, so clicks go to that row's own listeners,
        // not through the list.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void inverterReadingsAndTheInverterPicker() throws Exception {
        ownerStation();
        // The readings screen is started directly with the extras the device grid passes.
        APowerActivity power = start(APowerActivity.class, new Intent().putExtra("sn", "INV1").putExtra("StationID", station));
        waitUntil(() -> "INV1".equals(((TextView) power.findViewById(R.id.inverter_name)).getText().toString()));
        assertEquals("60000.0W", ((TextView) power.findViewById(R.id.power_val)).getText().toString());
        // substring(11) skips the 11 characters of the date and its space, leaving HH:mm:ss, the
        // form the screen shows.
        assertEquals(times[0].substring(11), ((TextView) power.findViewById(R.id.time)).getText().toString());
        ((SeekBar) power.findViewById(R.id.bar2)).setProgress(1);
        // Once the bar is at step 1, the later reading's time shows.
        assertEquals(times[1].substring(11), ((TextView) power.findViewById(R.id.time)).getText().toString());

        click(power, R.id.linear_power);
        // linear_power opens a dialog listing readings; choosing row 0 and confirming goes back to
        // the first reading.
        ListView powers = ShadowDialog.getLatestDialog().findViewById(R.id.mylist);
        listRow(powers, 0).findViewById(R.id.linear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(times[0].substring(11), ((TextView) power.findViewById(R.id.time)).getText().toString());

        click(power, R.id.linear_list);
        EditText search = ShadowDialog.getLatestDialog().findViewById(R.id.search);
        ListView inverters = ShadowDialog.getLatestDialog().findViewById(R.id.mylist);
        // The search text filters the inverter list by alias; idling the looper lets the filter
        // publish before the count is read.
        search.setText("Sou");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, inverters.getAdapter().getCount());
        listRow(inverters, 0).findViewById(R.id.linear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitUntil(() -> "South".equals(((TextView) power.findViewById(R.id.inverter_name)).getText().toString()));

        // INV4 has no readings today, and the bar is not at its start
        ((SeekBar) power.findViewById(R.id.bar2)).setProgress(1);
        click(power, R.id.linear_list);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.search)).setText("INV4");
        shadowOf(Looper.getMainLooper()).idle();
        listRow(ShadowDialog.getLatestDialog().findViewById(R.id.mylist), 0).findViewById(R.id.linear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitUntil(() -> "INV4".equals(((TextView) power.findViewById(R.id.inverter_name)).getText().toString()));
        // No readings give 0.0W and an empty time, even with the bar left at step 1.
        assertEquals("0.0W", ((TextView) power.findViewById(R.id.power_val)).getText().toString());
        assertEquals("", ((TextView) power.findViewById(R.id.time)).getText().toString());
    }

    private static View group(ExpandableListView list, int group) {
        // A fresh group row drawn as expanded, built straight from the adapter like listRow.
        return list.getExpandableListAdapter().getGroupView(group, true, null, list);
    }

    private static View child(ExpandableListView list, int group, int child) {
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    private static void answer(int button, String text) {
        // Null leaves the dialog's field as it is, for dialogs that only need a button.
        if (text != null) {
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.content)).setText(text);
        }
        // Always acts on the latest dialog, so the click that opens it must come first.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void equipmentManagementRenamesDeletesAndAdds() throws Exception {
        ownerStation();
        EquipmentManageActivity manage = start(EquipmentManageActivity.class, new Intent().putExtra("StationID", station));
        ExpandableListView list = manage.findViewById(R.id.expanded_list);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("GW1", ((TextView) group(list, 0).findViewById(R.id.xuliehao)).getText().toString());
        // GW1 carries two inverters; its second child is INV2, shown by alias with the serial
        // beneath.
        assertEquals("2", ((TextView) group(list, 0).findViewById(R.id.number)).getText().toString());
        assertEquals("South", ((TextView) child(list, 0, 1).findViewById(R.id.name)).getText().toString());
        assertEquals("INV2", ((TextView) child(list, 0, 1).findViewById(R.id.number)).getText().toString());
        // 1 kWh from INV1's two 60000 W readings, printed here with one decimal.
        assertEquals("1.0kWh", ((TextView) child(list, 0, 0).findViewById(R.id.power)).getText().toString());

        // Renames the gateway, then the first inverter; each step waits for the list to redraw
        // with the new name.
        group(list, 0).findViewById(R.id.edit).performClick();
        answer(R.id.confirm, "Garage");
        waitUntil(() -> ((TextView) group(list, 0).findViewById(R.id.xuliehao)).getText().toString().equals("Garage"));
        child(list, 0, 0).findViewById(R.id.edit).performClick();
        answer(R.id.confirm, "East");
        waitUntil(() -> ((TextView) child(list, 0, 0).findViewById(R.id.name)).getText().toString().equals("East"));

        // Cancelling a delete keeps the child; only confirming removes INV2, leaving one inverter
        // under the gateway.
        child(list, 0, 1).findViewById(R.id.delete).performClick();
        answer(R.id.cancel, null);
        child(list, 0, 1).findViewById(R.id.delete).performClick();
        answer(R.id.confirm, null);
        waitUntil(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);

        // GW2 goes from two inverters to three with INV9; INV1 is then refused because GW1 still
        // holds it.
        group(list, 1).findViewById(R.id.add).performClick();
        answer(R.id.confirm, "INV9");
        waitUntil(() -> list.getExpandableListAdapter().getChildrenCount(1) == 3);
        group(list, 1).findViewById(R.id.add).performClick();
        answer(R.id.confirm, "INV1");
        waitForToast("This inverter is already in use");

        // Deleting GW2 and then the last gateway empties the list, which then shows the no_device
        // view.
        group(list, 1).findViewById(R.id.delete).performClick();
        answer(R.id.confirm, null);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        group(list, 0).findViewById(R.id.delete).performClick();
        answer(R.id.confirm, null);
        waitUntil(() -> manage.findViewById(R.id.no_device).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anInverterNumberIsScanned() throws Exception {
        ownerStation();
        EquipmentManageActivity manage = start(EquipmentManageActivity.class, new Intent().putExtra("StationID", station));
        ExpandableListView list = manage.findViewById(R.id.expanded_list);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        group(list, 1).findViewById(R.id.add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView).performClick();
        // The first tap must request the camera permission; once it is granted, the second tap
        // starts the capture screen.
        assertEquals(Manifest.permission.CAMERA, shadowOf(manage).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView).performClick();
        Intent scan = next(manage);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The QR code is drawn into a 200 by 200 RGB image, black where the matrix is set and
        // white elsewhere, and saved as a PNG.
        BitMatrix code = new QRCodeWriter().encode("MI-2026-00012345", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage frame = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                frame.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("frame", ".png");
        ImageIO.write(frame, "png", file);
        // The capture screen started next is expected to take its camera frame from the file this
        // property names.
        System.setProperty("enver.camera.frame", file.getPath());
        Activity scanner = start(CaptureActivity.class, scan);
        // Robolectric does not pass results between activities, so the scanner's result is handed
        // to the management screen by hand.
        shadowOf(manage).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Only the trailing 00012345 of the scanned text must land in the add dialog.
        assertEquals("00012345", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        answer(R.id.confirm, null);
        waitUntil(() -> list.getExpandableListAdapter().getChildrenCount(1) == 3);
        assertEquals("00012345", ((TextView) child(list, 1, 2).findViewById(R.id.number)).getText().toString());

        // The property now names a file the test never writes, so the scan finds no code and the
        // app must show its parsing failure toast.
        System.setProperty("enver.camera.frame", new File(file.getParent(), "none.png").getPath());
        group(list, 1).findViewById(R.id.add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView).performClick();
        Intent again = next(manage);
        Activity blind = start(CaptureActivity.class, again);
        shadowOf(manage).receiveResult(again, shadowOf(blind).getResultCode(), shadowOf(blind).getResultIntent());
        assertEquals(manage.getString(R.string.parsing_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addGatewayAndTheRefusedNumber() throws Exception {
        ownerStation();
        EquipmentManageActivity manage = start(EquipmentManageActivity.class, new Intent().putExtra("StationID", station));
        ExpandableListView list = manage.findViewById(R.id.expanded_list);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        // The title bar button starts the add-gateway screen; its intent is kept to route the
        // result back.
        click(manage, R.id.iv_titlebar_right);
        Intent request = next(manage);
        AddEquipmentActivity add = start(AddEquipmentActivity.class, request);
        type(add, R.id.number, "GW1");
        click(add, R.id.confirm);
        waitForToast("This gateway is already in use");
        // A refused serial keeps the screen open for another try.
        assertFalse(add.isFinishing());
        type(add, R.id.number, "GW3");
        click(add, R.id.confirm);
        waitForToast(add.getString(R.string.add_success));
        assertTrue(add.isFinishing());
        // The result arrives as cancelled with no data, and the list must still reload to three
        // gateways.
        shadowOf(manage).receiveResult(request, Activity.RESULT_CANCELED, null);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        // GW3 is appended as the third group.
        assertEquals("GW3", ((TextView) group(list, 2).findViewById(R.id.xuliehao)).getText().toString());
    }
}

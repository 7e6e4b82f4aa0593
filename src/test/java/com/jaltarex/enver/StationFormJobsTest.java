/*
 * Robolectric tests of the station form in its add and edit screens, of the pickers it opens, and
 * of what the server stores after saving. Robolectric only records a started activity, so
 * pickZone, pickRegion and cancelCrop start or answer each request themselves and hand results
 * back with receiveResult. After a save, info reads the stored station back through the
 * QueryStations and GetStationInfoForEdit APIs. Assertions therefore compare stored codes such as
 * NL-UT with the labels the form showed.
 */
package com.jaltarex.enver;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltarex.enver.activity.AddStationActivity;
import com.jaltarex.enver.activity.EditStationActivity;
import com.jaltarex.enver.activity.SelectCountryActivity;
import com.jaltarex.enver.activity.SelectRegionsActivity;
import com.jaltarex.enver.activity.TimeZoneActivity;
import com.jaltarex.enver.bean.ZoneListResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static com.jaltarex.enver.ManagerJobsTest.row;
import static com.jaltarex.enver.ManagerJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StationFormJobsTest extends JobTest {

    /**
     * Binds each row in turn and returns the first index whose text passes the predicate; if
     * nothing matches, the test fails with an AssertionError.
     */
    private static int find(RecyclerView list, int textId, Predicate<String> wanted) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (wanted.test(text(row(list, i), textId))) {
                return i;
            }
        }
        throw new AssertionError("no such row");
    }

    /** Picks the zone in the time zone screen that the form opens. */
    static void pickZone(Activity form, String zone) {
        click(form, R.id.choose_time_zone);
        Intent request = next(form);
        TimeZoneActivity picker = start(TimeZoneActivity.class, request);
        RecyclerView list = picker.findViewById(R.id.recycle);
        // The zone list fills after start, so the row search waits for at least one item.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Zone labels end with "- " and the zone name. The click goes to the row's layout view,
        // and the picker must finish after it.
        row(list, find(list, R.id.tv_timezone, key -> key.endsWith("- " + zone))).findViewById(R.id.layout).performClick();
        assertTrue(picker.isFinishing());
        // The result reaches the form only through this call, which is where its time_zone label
        // changes.
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks a country, then its province, in the region screens that the form opens. */
    static void pickRegion(Activity form, String country, String province) {
        click(form, R.id.choose_country);
        Intent request = next(form);
        // Row 0 of the level screen picks the country and row 1 the province, and the country is
        // always picked first.
        SelectCountryActivity levels = start(SelectCountryActivity.class, request);
        RecyclerView rows = levels.findViewById(R.id.rec_region_select);
        String[] names = {country, province};
        for (int level = 0; level < 2; level++) {
            row(rows, level).performClick();
            Intent pick = next(levels);
            SelectRegionsActivity picker = start(SelectRegionsActivity.class, pick);
            RecyclerView list = picker.findViewById(R.id.rec_regions);
            waitUntil(() -> list.getAdapter().getItemCount() > 0);
            // Each level's result is fed back to the level screen before the next level opens.
            row(list, find(list, R.id.tv_region, names[level]::equals)).performClick();
            shadowOf(levels).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        // The title bar's back button ends the level screen, whose result code and intent are then
        // passed to the form.
        click(levels, R.id.iv_titlebar_left);
        shadowOf(form).receiveResult(request, shadowOf(levels).getResultCode(), shadowOf(levels).getResultIntent());
    }

    static void pickCurrency(Activity form, String key) {
        // The popup lists the form's private currencyList, so the click waits until that list has
        // loaded.
        waitUntil(() -> !((List<?>) ReflectionHelpers.getField(form, "currencyList")).isEmpty());
        click(form, R.id.choose_currency);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches each item's key rather than its shown text; performItemClick gets no view,
            // only position and id i.
            if (((ZoneListResult.DataBean) list.getAdapter().getItem(i)).getKey().equals(key)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no currency " + key);
    }

    private static JsonObject info(String name) throws Exception {
        // Takes the first station found by name. Its StationID loads the edit data and is added as
        // "id" so that callers can query its devices or picture.
        JsonArray found = form("/api/station/QueryStations", token(), "stationName=" + name + "&orderByField=&page=1&perPage=20").getAsJsonArray("Data");
        String id = found.get(0).getAsJsonObject().get("StationID").getAsString();
        JsonObject info = form("/api/station/GetStationInfoForEdit", token(), "id=" + id).getAsJsonObject("Data");
        info.addProperty("id", id);
        return info;
    }

    private static AddStationActivity ownerWithoutStation() throws Exception {
        // Login sends a new owner without a station to AddStationActivity, as checked here.
        addUser("owner@example.com", "pw", "4", null);
        Intent intent = login("owner@example.com", "pw");
        assertEquals(AddStationActivity.class.getName(), intent.getComponent().getClassName());
        return start(AddStationActivity.class, intent);
    }

    @Test
    public void createStationWithItsGatewaysAndPickedValues() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The permission, an enabled GPS provider and a last known fix let the form fill in its
        // location, shown as "52.09,5.12".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.09);
        fix.setLongitude(5.12);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        AddStationActivity form = ownerWithoutStation();
        waitUntil(() -> "52.09,5.12".equals(((TextView) form.findViewById(R.id.tv_location)).getText().toString()));
        RecyclerView sns = form.findViewById(R.id.rec_station_set);
        ((EditText) sns.getChildAt(0).findViewById(R.id.edt_sn)).setText("GW-1");
        sns.getChildAt(0).findViewById(R.id.iv_sn_add_subtract).performClick();
        waitUntil(() -> sns.getChildCount() == 3);
        ((EditText) sns.getChildAt(1).findViewById(R.id.edt_sn)).setText("GW-2");
        sns.getChildAt(0).findViewById(R.id.iv_sn_add_subtract).performClick();
        waitUntil(() -> sns.getChildCount() == 4);
        assertEquals("GW-1", ((EditText) sns.getChildAt(0).findViewById(R.id.edt_sn)).getText().toString());
        assertEquals("GW-2", ((EditText) sns.getChildAt(2).findViewById(R.id.edt_sn)).getText().toString());
        sns.getChildAt(1).findViewById(R.id.iv_sn_add_subtract).performClick();
        waitUntil(() -> sns.getChildCount() == 3);

        type(form, R.id.et_stationname, "Sunny");
        type(form, R.id.et_capacity, "12.5");
        type(form, R.id.et_dianjia, "0.3");
        type(form, R.id.et_city, "Utrecht");
        type(form, R.id.et_street, "Main street 1");
        type(form, R.id.et_name, "Installer Ltd");
        type(form, R.id.et_tel, "555");
        ((CheckBox) form.findViewById(R.id.check_public)).setChecked(true);
        // Labels such as "Netherlands.Utrecht" and "EUR Euro" are shown, while the server keeps
        // NL, NL-UT, EUR and the zone name as TimeZoneCode.
        pickZone(form, "Europe/Amsterdam");
        assertTrue(((TextView) form.findViewById(R.id.time_zone)).getText().toString().endsWith("- Europe/Amsterdam"));
        pickRegion(form, "Netherlands", "Utrecht");
        assertEquals("Netherlands.Utrecht", ((TextView) form.findViewById(R.id.country)).getText().toString());
        pickCurrency(form, "EUR Euro");
        assertEquals("EUR Euro", ((TextView) form.findViewById(R.id.choose_currency)).getText().toString());

        // Saving shows the create_success toast and finishes the form.
        click(form, R.id.iv_titlebar_right);
        waitForToast(form.getString(R.string.create_success));
        assertTrue(form.isFinishing());
        JsonObject info = info("Sunny");
        assertEquals(12.5, info.get("Capacity").getAsDouble(), 0);
        assertEquals(0.3, info.get("Price").getAsDouble(), 0);
        assertEquals("EUR", info.get("Currency").getAsString());
        assertEquals("Europe/Amsterdam", info.get("TimeZoneCode").getAsString());
        assertEquals("NL", info.get("CountryID").getAsString());
        assertEquals("NL-UT", info.get("ProvinceID").getAsString());
        assertEquals("Main street 1", info.get("Street").getAsString());
        assertEquals("52.09", info.get("Lat").getAsString());
        assertEquals("5.12", info.get("Lng").getAsString());
        // The Devices API lists the station's gateways, and only the two typed SNs are stored, in
        // the order they were entered.
        JsonArray bridges = form("/api/station/Devices", token(), "id=" + info.get("id").getAsString()).getAsJsonObject("Data").getAsJsonArray("Bridges");
        assertEquals(2, bridges.size());
        assertEquals("GW-1", bridges.get(0).getAsJsonObject().get("GatewaySN").getAsString());
        assertEquals("GW-2", bridges.get(1).getAsJsonObject().get("GatewaySN").getAsString());
    }

    @Test
    public void formRefusesMissingChoicesAndKeepsDefaultLocation() throws Exception {
        AddStationActivity form = ownerWithoutStation();
        type(form, R.id.et_stationname, "Sunny");
        // Each save reports one missing choice as a toast, in the order time zone, currency, then
        // country. The TotalCount of 0 shows that nothing is stored until all three are set.
        click(form, R.id.iv_titlebar_right);
        assertEquals(form.getString(R.string.choose_timezone), ShadowToast.getTextOfLatestToast());
        pickZone(form, "Europe/Amsterdam");
        click(form, R.id.iv_titlebar_right);
        assertEquals(form.getString(R.string.choose_currency), ShadowToast.getTextOfLatestToast());
        pickCurrency(form, "EUR Euro");
        click(form, R.id.iv_titlebar_right);
        assertEquals(form.getString(R.string.choose_country), ShadowToast.getTextOfLatestToast());
        assertEquals(0, form("/api/station/QueryStations", token(), "stationName=&orderByField=&page=1&perPage=20").get("TotalCount").getAsInt());

        // Without location permission, the form keeps its default coordinates, and those are
        // stored as Lat and Lng.
        pickRegion(form, "Germany", "Bavaria");
        click(form, R.id.iv_titlebar_right);
        waitForToast(form.getString(R.string.create_success));
        JsonObject info = info("Sunny");
        assertEquals("31.288732", info.get("Lat").getAsString());
        assertEquals("120.461099", info.get("Lng").getAsString());
        assertEquals("DE-BY", info.get("ProvinceID").getAsString());
    }

    @Test
    public void regionsAreSortedAndTheSideBarJumps() throws Exception {
        addUser("owner@example.com", "pw", "4", null);
        login("owner@example.com", "pw");
        // Opens the country level of the region picker directly with its type and title extras.
        SelectRegionsActivity picker = start(SelectRegionsActivity.class, new Intent()
                .putExtra("type", SelectCountryActivity.TO_SELECT_COUNTRY).putExtra("titlename", "Country"));
        RecyclerView list = picker.findViewById(R.id.rec_regions);
        // More than 200 countries are listed, and initials keeps the first character of each
        // label.
        waitUntil(() -> list.getAdapter().getItemCount() > 200);
        List<String> initials = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            initials.add(text(row(list, i), R.id.tv_region).substring(0, 1));
        }
        // String.compareTo orders by character code, and "Å" sits above every ASCII letter, so the
        // pair at indexes 0 and 1 is skipped and order is checked from index 1 on.
        assertEquals("Å", initials.get(0));
        for (int i = 2; i < initials.size(); i++) {
            assertTrue(initials.get(i - 1).compareTo(initials.get(i)) <= 0);
        }
        View bar = picker.findViewById(R.id.sideBar);
        // The touch lands mid-way down slot 13 of 27 equal slots, for example at 135 px on a 270
        // px bar, and that slot must scroll the list to the first country starting with N.
        float y = bar.getHeight() * 13.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        waitUntil(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == initials.indexOf("N"));
    }

    /** Picks a gallery photo for the form, then cancels its crop. */
    private static void cancelCrop(Activity form, File photo) {
        // Granting first lets the picture button go straight to the gallery, so next yields the
        // pick intent and then the crop intent.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(form, R.id.down_picture);
        // The dialog's content root holds the choices, and its first child is the gallery item.
        ViewGroup items = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        items.getChildAt(0).performClick();
        shadowOf(form).receiveResult(next(form), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(form).receiveResult(next(form), Activity.RESULT_CANCELED, null);
    }

    @Test
    public void pictureFromTheGalleryIsCroppedAndSent() throws Exception {
        AddStationActivity form = ownerWithoutStation();
        click(form, R.id.down_picture);
        ViewGroup items = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        items.getChildAt(0).performClick();
        // Without the permission, the gallery item requests it; the answer is delivered by calling
        // onRequestPermissionsResult directly with code 5000.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        form.onRequestPermissionsResult(5000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial only shows the permission_is_disabled toast, and a grant then starts
        // ACTION_PICK.
        assertEquals(form.getString(R.string.permission_is_disabled), ShadowToast.getTextOfLatestToast());
        form.onRequestPermissionsResult(5000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = next(form);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(form.getCacheDir(), "photo.png");
        // A real PNG is written so that the picked file can be read; the form answers with a crop
        // intent for that file that names its output in EXTRA_OUTPUT.
        ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = next(form);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(photo), crop.getData());
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The cropped image must exist at that output path before the OK result is delivered.
        ImageIO.write(new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB), "png", cropped);
        ImageView picture = form.findViewById(R.id.picture);
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Picasso clears the picture, then shows the cropped file once it is read
        waitUntil(() -> picture.getDrawable() != null);
        // a crop cancelled afterwards leaves that picture in place
        cancelCrop(form, photo);

        type(form, R.id.et_stationname, "Sunny");
        // The remaining required choices are made so that the save goes through; the server's img
        // path for the station id must then return a non-empty body.
        pickZone(form, "Europe/Berlin");
        pickCurrency(form, "EUR Euro");
        pickRegion(form, "Germany", "Berlin");
        click(form, R.id.iv_titlebar_right);
        waitForToast(form.getString(R.string.create_success));
        assertTrue(get(SERVER + "/img/" + info("Sunny").get("id").getAsString()).length() > 0);
    }

    @Test
    public void editLoadsTheStoredValuesAndSavesChanges() throws Exception {
        addUser("owner@example.com", "pw", "4", null);
        login("owner@example.com", "pw");
        String id = createStation("Roof", "10");
        // With the zone list failing, the edit form still loads the stored name; calls succeed
        // again before the second form opens.
        failCalls("/api/station/GetTimeZoneList");
        EditStationActivity withoutZones = start(EditStationActivity.class, new Intent().putExtra("StationID", id));
        waitUntil(() -> "Roof".equals(((TextView) withoutZones.findViewById(R.id.et_stationname)).getText().toString()));
        failCalls(null);
        EditStationActivity form = start(EditStationActivity.class, new Intent().putExtra("StationID", id));
        waitUntil(() -> "Roof".equals(((TextView) form.findViewById(R.id.et_stationname)).getText().toString()));
        // The stored values appear as createStation left them: capacity as a decimal, price, city,
        // currency, zone, region labels and the stored picture.
        assertEquals("10.0", ((TextView) form.findViewById(R.id.et_capacity)).getText().toString());
        assertEquals("0.5", ((TextView) form.findViewById(R.id.et_dianjia)).getText().toString());
        assertEquals("Utrecht", ((TextView) form.findViewById(R.id.et_city)).getText().toString());
        assertEquals("EUR Euro", ((TextView) form.findViewById(R.id.choose_currency)).getText().toString());
        assertTrue(((TextView) form.findViewById(R.id.time_zone)).getText().toString().endsWith("- Europe/Amsterdam"));
        assertEquals("Netherlands.Utrecht", ((TextView) form.findViewById(R.id.country)).getText().toString());
        ImageView picture = form.findViewById(R.id.picture);
        waitUntil(() -> picture.getDrawable() != null);
        File photo = new File(form.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "png", photo);
        cancelCrop(form, photo);

        // Only the name and price change, so the save must keep the untouched capacity, currency,
        // zone and region codes.
        type(form, R.id.et_stationname, "Roof two");
        type(form, R.id.et_dianjia, "0.25");
        click(form, R.id.iv_titlebar_right);
        waitForToast(form.getString(R.string.edit_success));
        assertTrue(form.isFinishing());
        // Finding the station by its new name shows that the rename was stored too.
        JsonObject info = info("Roof two");
        assertEquals(0.25, info.get("Price").getAsDouble(), 0);
        assertEquals(10, info.get("Capacity").getAsDouble(), 0);
        assertEquals("EUR", info.get("Currency").getAsString());
        assertEquals("Europe/Amsterdam", info.get("TimeZoneCode").getAsString());
        assertEquals("NL", info.get("CountryID").getAsString());
        assertEquals("NL-UT", info.get("ProvinceID").getAsString());
    }
}

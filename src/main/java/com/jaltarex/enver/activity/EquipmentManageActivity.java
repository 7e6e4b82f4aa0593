/*
 * Lists a station's gateways and their inverters as expandable groups, and lets the user rename,
 * delete or add devices through small dialogs. The station ID arrives as the "StationID" intent
 * extra and is reused by every request. Each dialog reads its target from dataBeans by group and
 * child position when the user confirms. After any successful change, getDeviceOverview reloads
 * the whole list from the server. Adding an inverter can take its code from a QR scan: a camera
 * permission request, if needed, leads to CaptureActivity, and onActivityResult writes the scanned
 * code into the open add dialog's input field.
 */
package com.jaltarex.enver.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.EquipManageExpandableListAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.DeviceOverviewResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.Utils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class EquipmentManageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back, add;
    private ExpandableListView expandableListView;
    private EquipManageExpandableListAdapter adapter;
    /**
     * Each group is a gateway and its getInverters() list holds the children. A successful load
     * replaces the whole reference, so dialogs opened later index into the newest list.
     */
    private List<DeviceOverviewResult.DataBean> dataBeans = new ArrayList<>();
    /**
     * Request code for the QR scanner. onActivityResult treats every other request code, such as
     * the 1 used for AddEquipmentActivity, as a reason to reload the list.
     */
    public static final int REQUEST_CODE = 112;
    private ProgressDialogManager progressDialogManager;
    /**
     * Read once in initData from the "StationID" extra. Used for loading, deleting inverters,
     * importing devices and as the extra passed to AddEquipmentActivity.
     */
    private String StationID;
    private TextView noDevice;
    /**
     * Input field of the most recent add dialog. It is held as a field so onActivityResult can
     * fill in a scanned code, and it is assigned only when showAddDialog runs.
     */
    private EditText content;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                               @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 5001 must match the code passed to requestPermissions in showAddDialog. The scanner
        // opens only when the first grant result is PERMISSION_GRANTED; a denial or an empty
        // result shows a message instead.
        if (requestCode == 5001) {
            if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                Intent intent = new Intent(EquipmentManageActivity.this, CaptureActivity.class);
                EquipmentManageActivity.this.startActivityForResult(intent, REQUEST_CODE);
            }else {
                showShort(Utils.getString(R.string.permission_is_disabled2));
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_manage);
        // initData needs the views from initView to attach the adapter, and initListener registers
        // on the adapter that initData creates, so this order has to stay.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        back = findViewById(R.id.iv_titlebar_left);
        add = findViewById(R.id.iv_titlebar_right);
        expandableListView = findViewById(R.id.expanded_list);
        noDevice = findViewById(R.id.no_device);
    }

    private void initData() {
        progressDialogManager=new ProgressDialogManager(mContext,"");
        StationID = getIntent().getStringExtra("StationID");
        adapter = new EquipManageExpandableListAdapter(this, dataBeans);
        expandableListView.setAdapter(adapter);
        // Starts the first load; the adapter begins with the empty dataBeans list until the
        // response arrives.
        getDeviceOverview(StationID);
    }

    private void initListener() {
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        // Group buttons act on the gateway (page 0), child buttons act on one inverter (page 1),
        // and the add button opens the add dialog for that gateway.
        adapter.setMyOnClickListener(new EquipManageExpandableListAdapter.MyOnClickListener() {
            @Override
            public void groupDelete(View v, int groupPosition) {
                showHintDialog(0, groupPosition, 0);
            }

            @Override
            public void groupEdit(View v, int groupPosition) {
                showEditDialog(0, groupPosition, 0);
            }

            @Override
            public void childEdit(View v, int groupPosition, int childPosition) {
                showEditDialog(1, groupPosition, childPosition);
            }

            @Override
            public void childDelete(View v, int groupPosition, int childPosition) {
                showHintDialog(1, groupPosition, childPosition);
            }

            @Override
            public void addInverter(View v, int groupPosition) {
                showAddDialog(groupPosition);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.iv_titlebar_right:
                // Uses request code 1, so the result arrives in onActivityResult's else branch and
                // the list is reloaded.
                startActivityForResult(
                        new Intent(this, AddEquipmentActivity.class)
                                .putExtra("StationID", StationID), 1);
                break;
        }
    }

    /**
     * Confirmation dialog before deletion. Page 0 deletes the gateway at groupPosition by its
     * serial, and any other page deletes the inverter at childPosition under that group by its
     * serial. The positions are resolved only when confirm is pressed.
     */
    private void showHintDialog(int page, int groupPosition, int childPosition) {
        final Dialog dialog = new Dialog(this, R.style.mydialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_hint, null);
        dialog.setContentView(view);
        Button confirm = view.findViewById(R.id.confirm);
        Button cancel = view.findViewById(R.id.cancel);
        TextView content = view.findViewById(R.id.content);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page == 0) {
                    //delete gw
                    deleteDevice(dataBeans.get(groupPosition).getGateWaySn());
                } else {
                    //delete in
                    deleteInverter(
                            dataBeans.get(groupPosition).getInverters().get(childPosition).getInverterSN()
                    );
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rename dialog. Gateways are renamed by GatewayID and inverters by InverterID, not by serial.
     * The title switches between the gateway and inverter alias labels.
     */
    private void showEditDialog(int page, int groupPosition, int childPosition) {
        final Dialog dialog = new Dialog(this, R.style.mydialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit, null);
        dialog.setContentView(view);
        Button confirm = view.findViewById(R.id.confirm);
        Button cancel = view.findViewById(R.id.cancel);
        EditText content = view.findViewById(R.id.content);
        TextView title = view.findViewById(R.id.title);
        if (page == 0) {
            title.setText(Utils.getString(R.string.enverBridge_alias));
        } else {
            title.setText(Utils.getString(R.string.mi_alias));
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alias is trimmed and sent as it is, so an empty field sends an empty alias.
                String alias = content.getText().toString().trim();
                if (page == 0) {
                    //set gw alias
                    setDeviceName(dataBeans.get(groupPosition).getGatewayID(), alias);
                } else {
                    //set in alias
                    setInverterName(
                            dataBeans.get(groupPosition).getInverters().get(childPosition).getInverterID(),
                            alias);
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Dialog for importing a device under the gateway at groupPosition. The code can be typed, or
     * scanned by tapping the image.
     */
    private void showAddDialog(int groupPosition) {
        final Dialog dialog = new Dialog(this, R.style.mydialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add, null);
        dialog.setContentView(view);
        ImageView imageView = view.findViewById(R.id.imageView);
        // Overwrites the field so a scan result from onActivityResult lands in this dialog's
        // input.
        content = view.findViewById(R.id.content);
        Button confirm = view.findViewById(R.id.confirm);
        Button cancel = view.findViewById(R.id.cancel);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens straight away only if camera permission is already held.
                // Otherwise the request goes out, and onRequestPermissionsResult opens the scanner
                // once permission is granted.
                if (ContextCompat.checkSelfPermission(mActivity,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity,
                            new String[]{Manifest.permission.CAMERA}, 5001);
                }else {
                    Intent intent = new Intent(EquipmentManageActivity.this, CaptureActivity.class);
                    EquipmentManageActivity.this.startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the gateway's serial together with the trimmed code; the station comes
                // from StationID inside addInverter.
                addInverter(dataBeans.get(groupPosition).getGateWaySn(),
                        content.getText().toString().trim()
                );
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the station's device tree and refreshes the views. It is the only request here that
     * shows the progress dialog, and it dismisses it on success, on an error status and on
     * failure.
     */
    private void getDeviceOverview(String stationID) {
        progressDialogManager.show();
        HTTPAPI.getInstance().GetDeviceOverview(stationID, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    DeviceOverviewResult deviceOverviewResult = result.toBean(DeviceOverviewResult.class);
                    // Replaces the list with the parsed server data; the adapter receives it
                    // through setData below.
                    dataBeans = deviceOverviewResult.getData();
                    // With no devices, the "no device" text replaces the list view and the adapter
                    // is not refilled.
                    if (dataBeans.size() == 0) {
                        noDevice.setVisibility(View.VISIBLE);
                        expandableListView.setVisibility(View.GONE);
                    } else {
                        noDevice.setVisibility(View.GONE);
                        expandableListView.setVisibility(View.VISIBLE);
                        adapter.setData(dataBeans);
                        adapter.notifyDataSetChanged();
                        // Expands the last group. For example, with 3 gateways group index 2 is
                        // opened.
                        expandableListView.expandGroup(dataBeans.size() - 1);
                    }
                } else {
                    // A non-success response shows the text that ErrorCode maps from the status.
                    showShort(ErrorCode.getInstance().errorMsg(result.getStatus()));
                }
                progressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String errorMessage) {
                showShort(errorMessage);
                progressDialogManager.dismiss();
            }
        });
    }

    /**
     * Deletes a gateway by serial without a progress dialog. On success it shows a toast and
     * reloads the list, and on an error status it shows the mapped message.
     */
    private void deleteDevice(String sn) {
        HTTPAPI.getInstance().DeleteGateway(sn, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    showShort(Utils.getString(R.string.delete_success));
                    getDeviceOverview(StationID);
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(result.getStatus()));
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                showShort(errorMessage);
            }
        });
    }

    /**
     * Deletes an inverter by serial within the current station, reloading the list on success.
     */
    private void deleteInverter(String sn) {
        HTTPAPI.getInstance().DeleteInverter(sn, StationID, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    showShort(Utils.getString(R.string.delete_success));
                    getDeviceOverview(StationID);
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(result.getStatus()));
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                showShort(errorMessage);
            }
        });
    }

    /**
     * Renames a gateway by its ID, reloading the list on success so the new alias appears.
     */
    private void setDeviceName(String id, String alias) {
        HTTPAPI.getInstance().SetGatewayAlias(id, alias, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    showShort(Utils.getString(R.string.edit_success));
                    getDeviceOverview(StationID);
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(result.getStatus()));
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                showShort(errorMessage);
            }
        });
    }

    /**
     * Renames an inverter by its ID, reloading the list on success.
     */
    private void setInverterName(String id, String alias) {
        HTTPAPI.getInstance().SetInverterAlias(id, alias, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    showShort(Utils.getString(R.string.edit_success));
                    getDeviceOverview(StationID);
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(result.getStatus()));
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                showShort(errorMessage);
            }
        });
    }

    /**
     * Imports a device into the current station under gateway serial sn with the given code,
     * reloading the list on success.
     */
    private void addInverter(String sn, String code) {
        HTTPAPI.getInstance().ImportDevice(StationID, sn, code, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    showShort(Utils.getString(R.string.add_success));
                    getDeviceOverview(StationID);
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(result.getStatus()));
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                showShort(errorMessage);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanner results are handled here. Any other request code, whatever its resultCode, falls
        // through to the reload.
        if (requestCode == REQUEST_CODE) {
            if (null != data) {

                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 means the scan succeeded and 2 means it could not be parsed.
                if (bundle.getInt("result_type") == 1) {
                    String str = bundle.getString("result_string");
                    String result_string = "";
                    // Only the last 8 characters are kept. For example, "ABCDEFGHIJ12" (length 12)
                    // becomes substring(4, 12) = "EFGHIJ12", and a null or shorter string becomes
                    // "".
                    if (str != null && str.length() >= 8)
                        result_string = str.substring(str.length() - 8, str.length());
                    content.setText(result_string);
                } else if (bundle.getInt("result_type") == 2) {
                    showLong(Utils.getString(R.string.parsing_failure));
                }
            }
        }else {
            getDeviceOverview(StationID);
        }
    }
}

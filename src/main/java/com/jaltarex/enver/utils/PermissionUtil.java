/*
 * Fluent helper for runtime permissions, used in the order with, permissions, call. with stores
 * the Activity, permissions keeps only those not yet granted, and call stores the callback and
 * either reports onGranted at once or asks the system for the missing ones. The host Activity must
 * forward its onRequestPermissionsResult here so that onRefuseRequest or onHasPermission is
 * delivered.
 */
package com.jaltarex.enver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    private Activity mActivity;
    private int mRequestCode;
    private List<String> permissionList;
    private PermissionCallBack mCallBack;

    public PermissionUtil() {
    }

    public PermissionUtil with(Context context) {
        // The context must be an Activity or the cast throws.
        this.mActivity = (Activity) context;
        return this;
    }


    public PermissionUtil permissions(int requestCode, String... permissionList) {
        if (this.permissionList == null) {
            this.permissionList = new ArrayList<>();
        }
        // 添加所有的没有准予的权限
        this.permissionList = checkMorePermissions(mActivity, permissionList);
        this.mRequestCode = requestCode;
        return this;
    }

    public PermissionUtil call(PermissionCallBack callBack) {
        this.mCallBack = callBack;
        this.request();
        return this;
    }

    private PermissionUtil request() {
        // With nothing missing, onGranted fires at once and no dialog is shown.
        if (permissionList.size() == 0) {
            if (mCallBack != null) {
                mCallBack.onGranted();
            }
        }else {
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            // The answer arrives later in the Activity's onRequestPermissionsResult, which must
            // call this class's method of the same name.
            ActivityCompat.requestPermissions(mActivity, permissions, mRequestCode);
        }
        return this;
    }


    /**
     * 判断是否拥有权限
     */
    private boolean checkPermission(Context context, String permission) {
        int hasPermission = ContextCompat.checkSelfPermission(context, permission);
        //如果还没有得到权限，返回false
        return hasPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查申请的多个权限，返回拒绝的权限list合集
     */
    private List<String> checkMorePermissions(Context context, String... permissions) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            //如果还没有得到权限，就需要申请
            if (!checkPermission(context, permissions[i])) {
                list.add(permissions[i]);
            }
        }
        return list;
    }

    // 对申请权限的回调进行处理
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> list = new ArrayList<>();// 用来添加处于拒绝状态的权限
        // Results for any other request code are ignored, so no callback fires for them.
        if (requestCode == mRequestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    list.add(permissions[i]);
                }
            }
            // Any single denial reports only the denied permissions; all granted calls
            // onHasPermission.
            if (list.size() > 0) {
                if (mCallBack != null) {
                    mCallBack.onRefuseRequest(list);
                }

            } else {
                if (mCallBack != null) {
                    mCallBack.onHasPermission();
                }

            }
        }
    }

    public interface PermissionCallBack {

        // 所有权限此前均已授予，无需申请
        void onGranted();

        // 申请的权限均已同意
        void onHasPermission();

        // 申请权限没有同意
        void onRefuseRequest(List<String> list);
    }
}

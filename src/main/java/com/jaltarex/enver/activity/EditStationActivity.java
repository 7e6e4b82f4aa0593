/*
 * Loads an existing station's record into an edit form and sends the edited record back to the
 * server. On creation it fetches the time-zone list first and only then the station info, so
 * fillData can turn the stored time-zone code into its label; the currency list is fetched
 * separately for the drop-down. Region, time zone and picture are chosen in other activities
 * started for results, and request codes 1001 to 1005 route each reply in onActivityResult. The
 * picture goes from gallery or camera, then to the crop step, then to the ImageView. On save,
 * commitData copies the form, the chosen codes and the displayed picture into an EditStationBean,
 * which EditStation posts before closing the screen on success.
 */
package com.jaltarex.enver.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.google.gson.Gson;
import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.BatteryChooseListAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.EditStationBean;
import com.jaltarex.enver.bean.StationInfoResult;
import com.jaltarex.enver.bean.ZoneListResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.customview.UploadPictureDialog;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.L;
import com.jaltarex.enver.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 修改电站档案
 */
public class EditStationActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back;                                     // 返回
    private TextView save;                                        // 保存

    private LinearLayout chooseTimeZone;                            // 选择时区
    private LinearLayout chooseCountry;                            // 选择国家和地区

    private RelativeLayout loadPicture;         // 上传图片
    private ImageView picture;                  // 图片

    /**
     * Holds the region path chosen in SelectCountryActivity and is passed back to it as the
     * "selected_regions" extra. commitData reads index 0 as the country and index 1, when present,
     * as the province.
     */
    private ArrayList<ZoneListResult.DataBean> mCountryBeanList;            // 选择国家和地区
    private ScrollView scroll_create;                                   // 滑动布局

    private TextView timeZone;
    private TextView chooseCurrency;
    private TextView country;
    private EditText etStreet;
    private EditText etCity;
    private EditText etCapacity;
    private EditText etDianJia;
    private EditText etName;
    private EditText etTel;

    private TextView tel;
    private TextView etStationName;
    private View bottomView;
    /**
     * These codes are what a save sends. fillData seeds them from the stored station, and the
     * currency popup, the time-zone result and commitData's region logic overwrite them.
     */
    private String timezoneVal;
    private String currencyVal;
    /**
     * Sent unchanged as the public flag; nothing on this screen changes it.
     */
    private String isPublic="0";
    private String countryval;
    private String provinceval;
    /**
     * Filled by GetCurrencyList. Until that reply arrives, the currency popup shows an empty list.
     */
    private List<ZoneListResult.DataBean> currencyList = new ArrayList<>();
    /**
     * Camera output target. toStartCamera sets it, and the camera result (1004) reads it.
     */
    private File photoFile;
    /**
     * Crop output target. cutPhoto sets it, and result 1005 loads it into the picture.
     */
    private File outPutFile;
    private TextView tv_location;
    private ProgressDialogManager mProgressDialogManager;
    /**
     * Created lazily in commitData and reused, so a second save attempt overwrites the same bean.
     */
    private EditStationBean mRegisterBean;
    private String imageUrl;
    private UploadPictureDialog mUploadPictureDialog;
    /**
     * Time-zone list stored by getTimeZoneList. fillData searches it to turn the stored time-zone
     * code into its display label.
     */
    private List<ZoneListResult.DataBean> data = new ArrayList<>();
    /**
     * Station key from the launching intent. It is used both to fetch the record and as the id of
     * the edited record.
     */
    private String stationID;
    /**
     * Labels for the picture dialog. Their order fixes the positions handled in initListener: 0
     * for the gallery, 1 for the camera.
     */
    private String[] itemName = new String[]{Utils.getString(R.string.phone), Utils.getString(R.string.take_phone)};
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for one permission, so index 0 of grantResults is its outcome. Code
        // 5000 (storage) resumes the gallery pick and 5001 (camera) resumes the camera, matching
        // the requests made in initListener.
        switch (requestCode) {
            case 5000:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toTakePhoto();
                } else {
                    showShort(Utils.getString(R.string.permission_is_disabled));
                }
                break;
            case 5001:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toStartCamera();
                } else {
                    showShort(Utils.getString(R.string.permission_is_disabled));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1001 gallery pick, 1002 region choice, 1003 time-zone choice, 1004 camera
        // shot, 1005 crop.
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    // The picked image goes through the crop step rather than straight to the
                    // ImageView.
                    Uri uri = data.getData();
                    cutPhoto(uri);
                }
                break;
            case 1002:
                // A null reply intent leaves the earlier region choice in place.
                if (data!=null){
                    mCountryBeanList = (ArrayList<ZoneListResult.DataBean>) data.getSerializableExtra("result");
                    // Joins with dots the keys of the entries whose value is non-empty. Keys K0
                    // and K1 with values 5 and 6 give the label K0.K1, while an empty value on the
                    // second entry gives just K0.
                    StringBuffer key = new StringBuffer("");
                    for (int i = 0; i < mCountryBeanList.size(); i++) {
                        if (!TextUtils.isEmpty(mCountryBeanList.get(i).getVal())) {
                            if (i > 0) {
                                key.append(".");
                            }
                            key.append(mCountryBeanList.get(i).getKey());
                        }
                    }
                    country.setText(key);
                }
                break;
            case 1003:
                if (data!=null){
                    String key = data.getStringExtra("key");
                    // Only the value is kept for saving; the key is the text shown.
                    timezoneVal = data.getStringExtra("val");
                    timeZone.setText(key);
                }
                break;
            case 1004:
                // Like the gallery pick (1001), a cancelled camera (1004) or crop (1005) leaves
                // the picture as it was.
                if (resultCode == RESULT_OK) {
                    // The camera wrote to photoFile. Its content URI is looked up or created in
                    // the media store, and that URI is handed to the crop step.
                    Uri imageUri = getImageContentUri(photoFile);
                    cutPhoto(imageUri);
                }
                break;
            case 1005:
                if (resultCode == RESULT_OK) {
                    // Picasso reads the cropped file. This displayed image is what commitData
                    // later encodes and sends.
                    Picasso.get().load(outPutFile).into(picture);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editstation);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Views are found before listeners are attached, and initData builds mUploadPictureDialog
        // before initListener sets its item handler. getTimeZoneList then starts the chain that
        // loads the station.
        initView();
        initData();
        initListener();
        getTimeZoneList();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.iv_titlebar_left);
        save = (TextView) findViewById(R.id.iv_titlebar_right);

        scroll_create = (ScrollView) findViewById(R.id.scroll_create);
        chooseTimeZone = (LinearLayout) findViewById(R.id.choose_time_zone);
        chooseCountry = (LinearLayout) findViewById(R.id.choose_country);
        loadPicture = (RelativeLayout) findViewById(R.id.down_picture);
        picture = (ImageView) findViewById(R.id.picture);

        timeZone = (TextView) findViewById(R.id.time_zone);
        chooseCurrency = (TextView) findViewById(R.id.choose_currency);
        country = (TextView) findViewById(R.id.country);
        tv_location = (TextView) findViewById(R.id.tv_location);

        etStationName = (TextView) findViewById(R.id.et_stationname);
        etCapacity = (EditText) findViewById(R.id.et_capacity);
        etDianJia = (EditText) findViewById(R.id.et_dianjia);
        etCity = (EditText) findViewById(R.id.et_city);
        etStreet = (EditText) findViewById(R.id.et_street);
        etName = (EditText) findViewById(R.id.et_name);
        etTel = (EditText) findViewById(R.id.et_tel);


    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
         // Read before any request is made, since getStationInfo and commitData both depend on it.
         stationID = intent.getStringExtra("StationID");
        mProgressDialogManager = new ProgressDialogManager(this,"");
        // Runs independently of the time-zone and station requests; its reply only affects the
        // currency popup.
        GetCurrencyList();
        // Starts empty, so commitData keeps the region IDs set by fillData until the user picks
        // regions.
        mCountryBeanList = new ArrayList<>();
        mUploadPictureDialog = new UploadPictureDialog(mContext).builder(itemName);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        chooseTimeZone.setOnClickListener(this);
        chooseCountry.setOnClickListener(this);
        loadPicture.setOnClickListener(this);
        chooseCurrency.setOnClickListener(this);

        mUploadPictureDialog.setOnItemClick(new UploadPictureDialog.OnItemClick() {
            @Override
            public void onClick(View view, int position) {
                // Position 0 opens the gallery and needs storage access; position 1 opens the
                // camera and needs camera access. Without the permission a request is made
                // instead, and onRequestPermissionsResult resumes the action under code 5000 or
                // 5001.
                switch (position) {
                    case 0:
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5000);
                        } else {
                            toTakePhoto();
                        }
                        break;
                    case 1:
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 5001);
                        } else {
                            toStartCamera();
                        }
                        break;
                    default:
                        break;
                }
                // The dialog closes whichever item was chosen, even while a permission prompt is
                // pending.
                mUploadPictureDialog.dismiss();
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titlebar_left:// 返回
                finish();
                break;

            case R.id.iv_titlebar_right:// 保存
                EditStation();
                break;
            case R.id.choose_country:// 选择国家和地区
                Intent intent = new Intent(mContext,SelectCountryActivity.class);
                // Passes the current selection in; the reply under 1002 replaces mCountryBeanList.
                intent.putExtra("selected_regions", mCountryBeanList);
                startActivityForResult(intent, 1002);
                break;
            case R.id.choose_time_zone:// 选择时区
                Intent intentZone = new Intent(this,TimeZoneActivity.class);
                startActivityForResult(intentZone, 1003);
                break;
            case R.id.down_picture:// 上传图片
                mUploadPictureDialog.show();
                break;
            case R.id.choose_currency:// 选择币种
                // The popup is as wide as the currency field and four times that width in height.
                // It shows currencyList as loaded at the moment of the click.
                showPopWindowBattery(chooseCurrency,currencyList,chooseCurrency.getWidth(),chooseCurrency.getWidth()*4);
                break;
            default:
                break;
        }
    }



    /**
     * 获取时区列表
     */
    public void getTimeZoneList() {
        // Station info is requested only from this callback, on success and on failure alike. When
        // the list arrives, it is therefore stored before fillData runs.
        HTTPAPI.getInstance().GetTimeZoneList(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    ZoneListResult zoneListResult = result.toBean(ZoneListResult.class);
                     data = zoneListResult.getData();
                }
                // Without the list the station is still loaded; its time zone label stays empty.
                getStationInfo();
            }

            @Override
            public void onFailure(String msg) {
                getStationInfo();
            }
        });
    }

    /**
     * 币种下拉框
     *
     * @param offsetX 弹窗宽度
     * @param offsetY 弹窗高度
     */
    private void showPopWindowBattery(View view, final List<ZoneListResult.DataBean> data, int offsetX, int offsetY) {
        final PopupWindow popupWindow = new PopupWindow();

        View contentView = LayoutInflater.from(this).inflate(R.layout.list_battery_choose, null);
        //设置窗口内容
        popupWindow.setContentView(contentView);
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        BatteryChooseListAdapter batteryTypeAdapter = new BatteryChooseListAdapter(this, data);
        listView.setAdapter(batteryTypeAdapter);

        popupWindow.setWidth(offsetX);
        popupWindow.setHeight(offsetY);
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置PopupWindow是否可获得焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);

        // 设置PopupWindow的显示位置
        popupWindow.showAsDropDown(view, 0, 0);
        // A pick closes the popup, shows the entry's key and keeps its value as currencyVal for
        // saving.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                chooseCurrency.setText(data.get(position).getKey());
                currencyVal = data.get(position).getVal();
            }
        });


    }

    /**
     * 从相册选择图片
     */
    private void toTakePhoto() {
        // The result returns under 1001 and goes to cutPhoto.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 1001);
    }

    /**
     * 开始拍照
     */
    private void toStartCamera() {

        long time = Calendar.getInstance().getTimeInMillis();
        // The millisecond timestamp gives each shot its own file in the app's external cache.
        // EXTRA_OUTPUT asks the camera app to write the full image there.
        photoFile = new File(getExternalCacheDir(), time + "output" + ".png");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 1004);
    }

    /**
     * 照片裁剪
     */
    private void cutPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The crop frame is fixed at 16:9 and scaled to 320 by 180 pixels, which keeps that ratio.
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 180);

        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        long time = Calendar.getInstance().getTimeInMillis();
        // Each crop writes to a new timestamped file, which result 1005 loads into the picture.
        outPutFile = new File(getExternalCacheDir(), time + "output1" + ".png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 1005);
    }

    /**
     * 通过内容提供者获取图片的uri
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, a new row is inserted when the file exists; a missing file
            // yields null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    /**
     * 币种列表
     */
    private void GetCurrencyList() {
        HTTPAPI.getInstance().GetCurrencyList(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    String json = null;
                    try {
                        // Re-decodes the response as UTF-8 before parsing. If encoding fails, json
                        // stays null and the list is not replaced.
                        json = new String(result.getResponse().getBytes("UTF-8"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        Gson gson = new Gson();
                        // The parsed data list replaces currencyList. Unsuccessful replies and
                        // failures keep the previous list.
                        ZoneListResult currencies = gson.fromJson(json, ZoneListResult.class);
                        currencyList = currencies.getData();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * 提交数据
     *
     */
    private String commitData() {
        String stationName = etStationName.getText().toString().trim();
        String et_capacity = etCapacity.getText().toString().trim();
        String dianjia = etDianJia.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        String street = etStreet.getText().toString().trim();
        String name = etName.getText().toString().trim();
        String tel = etTel.getText().toString().trim();

        if (mRegisterBean==null){
            mRegisterBean = new EditStationBean();
        }
        // Region IDs change only when the user has picked regions. Index 0 is the country, and
        // index 1 is the province unless its value is empty, in which case the country value is
        // reused; values 7 and empty give country 7 and province 7. A one-entry list leaves
        // provinceval as it was.
        if (mCountryBeanList.size()>0){
            countryval = mCountryBeanList.get(0).getVal();
            if (mCountryBeanList.size()>1){
                if (!TextUtils.isEmpty(mCountryBeanList.get(1).getVal())){
                    provinceval = mCountryBeanList.get(1).getVal();
                }else {
                    provinceval = mCountryBeanList.get(0).getVal();
                }
            }
        }
        mRegisterBean.setCountryID(countryval);
        mRegisterBean.setProvinceID(provinceval);

        mRegisterBean.setStationName(stationName);
        mRegisterBean.setCapacity(et_capacity);
        mRegisterBean.setPrice(dianjia);
        mRegisterBean.setCurrency(currencyVal);
        mRegisterBean.setCity(city);
        mRegisterBean.setAddress(street);
        mRegisterBean.setInstaller(name);
        mRegisterBean.setTel(tel);
        // lat and lng are fillData's values, or the field defaults if the station never loaded.
        // Nothing else on this screen sets them.
        mRegisterBean.setLat(lat);
        mRegisterBean.setLng(lng);
        mRegisterBean.setIsPublic(isPublic);
        mRegisterBean.setTimeZone(timezoneVal);
       mRegisterBean.setId(stationID);
        // The picture is sent as Base64 of whatever the ImageView shows now: the server image, its
        // error drawable, or a cropped file.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) picture.getDrawable();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        mRegisterBean.setStationImg( Utils.bitmap2Base64(bitmap));
        return "0";
    }

    /**
     * 修改电站
     */
    private void EditStation() {
        String msg = commitData();
        if (!msg.equals("0")) {
            showShort(msg);
            return;
        }
        // The progress dialog is dismissed on every reply path below.
        mProgressDialogManager.show();
        HTTPAPI.getInstance().EditStation(mRegisterBean,new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    showShort(Utils.getString(R.string.edit_success));
                    // The screen closes only after a successful save. On an error reply, the form
                    // stays open with the server's message for another try.
                    finish();
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(result.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                showShort(msg);
                mProgressDialogManager.dismiss();
            }
        });
    }


    /**
     * 获取站点信息
     */
    private void getStationInfo() {
        L.e("电站ID___"+stationID);
        // Dismissed in both callbacks. A failed request leaves the form unfilled and shows no
        // message.
        mProgressDialogManager.show();
        HTTPAPI.getInstance().GetStationInfoForEdit(stationID,new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    StationInfoResult bean = result.toBean(StationInfoResult.class);
                    fillData(bean.getData());
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(result.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                mProgressDialogManager.dismiss();
            }
        });
    }

    /**
     * Defaults sent on save until fillData replaces them with the stored station's values.
     */
    private String lat = "31.288732";
    private String lng = "120.461099";
    /**
     * 填充数据
     * @param bean 电站信息
     */
    private void fillData(StationInfoResult.DataBean bean) {
        if (bean==null){
            return;
        }
        etStationName.setText(bean.getStationName());
        // Appending an empty string turns the returned capacity and price into text whatever their
        // type.
        etCapacity.setText(bean.getCapacity()+"");
        etDianJia.setText(bean.getPrice()+"");
        etCity.setText(bean.getCity());
        etStreet.setText(bean.getStreet());
        lat = bean.getLat();
        lng = bean.getLng();
        StringBuffer location = new StringBuffer().append(lat).append(",").append(lng);
        tv_location.setText(location);
        etName.setText(bean.getInstaller());
        etTel.setText(bean.getInsTel());

        imageUrl = bean.getPWImg();
        // If the image URL cannot be loaded, the photo drawable is shown instead.
        Picasso.get().load(imageUrl).error(Utils.getDrawalbe(R.drawable.photo)).into(picture);
        // These stored codes are sent on save unless the user picks new values.
        currencyVal= bean.getCurrency();
        timezoneVal= bean.getTimeZoneCode();
        countryval= bean.getCountryID();
        provinceval= bean.getProvinceID();
        String timeVal = "";
        // Maps the stored time-zone code to its label. The last match wins, and an empty list
        // leaves the label blank.
        for (int i = 0 ;i<data.size();i++){
            if (data.get(i).getVal().equals(bean.getTimeZoneCode())){
                timeVal = data.get(i).getKey();
            }
        }
        chooseCurrency.setText(bean.getCurrencyMark());
        timeZone.setText(timeVal);
        // The region label joins the country and province names with a dot, like the label built
        // for result 1002.
        StringBuffer countryBuffer = new StringBuffer("").append(bean.getCountryVal()).append(".").append(bean.getProvinceVal());
        country.setText(countryBuffer);

    }

}

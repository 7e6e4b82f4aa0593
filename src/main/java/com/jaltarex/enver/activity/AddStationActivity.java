/*
 * Collects the form for a new charging station, fills a CreateStationBean from it and posts it
 * through HTTPAPI.CreateStation, closing the screen on success. The SN rows are backed by
 * deviceSnList and shown in a RecyclerView whose single footer, bottomView, holds every other
 * field. getData copies typed SNs back into that list before each add, delete and submit. Time
 * zone and country return from picker screens through onActivityResult, currency from a popup
 * filled by a request started in initData, and coordinates from a one-shot AMap location fix. A
 * photo from gallery or camera passes through a crop intent into the picture view, whose bitmap is
 * sent with the form.
 */
package com.jaltarex.enver.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.BatteryChooseListAdapter;
import com.jaltarex.enver.adapter.CreateStationAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.base.BaseViewHolder;
import com.jaltarex.enver.bean.CreateStationBean;
import com.jaltarex.enver.bean.ZoneListResult;
import com.jaltarex.enver.customview.KeyboardPatch;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.customview.UploadPictureDialog;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.L;
import com.jaltarex.enver.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Also acts as the click listener for the title bar and footer controls, dispatching on view id in
 * onClick.
 */
public class AddStationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;        //返回
    private TextView save;        //保存
    private RecyclerView addSN;   //充电站SN
    //底View
    private View bottomView;
    private LinearLayout chooseTimeZone;  //选择时区
    private LinearLayout chooseCountry;    //选择国家
    private RelativeLayout loadPicture;    //上传图片
    private ImageView picture;             //图片
    private TextView timeZone;             //时区显示框
    private ImageView imageTime;           //右箭头
    private ImageView imageConuntry;       //右箭头
    private TextView chooseCurrency;       //选择货币
    private TextView country;              //国家显示框
    private TextView tv_location;          //地理位置
    private EditText etStationName;        //充电站名称
    private EditText etCapacity;           //功率
    private EditText etDianJia;            //电价
    private EditText etCity;               //城市
    private EditText etStreet;             //街道
    private EditText etName;               //安装人员
    private EditText etTel;                //电话
    private CheckBox check_public;         //是否为公共充电站

    /**
     * One string per SN row, by adapter position; the adapter adds the footer after the last
     * entry. It starts with a single empty string so the form opens with one blank row, and new
     * rows are inserted at index 1.
     */
    private List<String> deviceSnList;            //对象集合
    private CreateStationAdapter mCreateStationAdapter;     //adapter
    /**
     * Region path chosen in SelectCountryActivity. Element 0 supplies the country ID and element 1
     * the province ID. The list is passed back to the picker on each open to preselect it, and an
     * empty list blocks submit.
     */
    private ArrayList<ZoneListResult.DataBean> mCountryBeanList;
    private CreateStationBean mRegisterBean;   //创建充电站字段信息
    /**
     * Rewritten from check_public on every submit, so only its state at save time counts.
     */
    private String isPublic = "0";                //是否为公共充电站
    /**
     * Replaced by the server's list when the currency request succeeds; onClick reads the field at
     * click time, so the popup always gets the latest list.
     */
    private List<ZoneListResult.DataBean> currencyList = new ArrayList<>();                //货币
    /**
     * Empty until a popup row is picked; commitData refuses to submit while it is empty.
     */
    private String currencyVal;                    //货币key
    private ProgressDialogManager mProgressDialogManager;
    private UploadPictureDialog mUploadPictureDialog;
    /**
     * Labels for the upload dialog rows: position 0 leads to the gallery picker and position 1 to
     * the camera, as handled in initListener.
     */
    private String[] itemName = {Utils.getString(R.string.phone), Utils.getString(R.string.take_phone)};
    private File photoFile;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption = null;
    private KeyboardPatch keyboardPatch;            //键盘
    private ScrollView scroll_create;
    /**
     * outPutFile is the target of the crop in progress, and croppedFile is the last crop that
     * completed. A cancelled crop copies croppedFile back into outPutFile. commitData sends an
     * image only when outPutFile is non-null.
     */
    private File outPutFile;
    private File croppedFile;
    /**
     * Default coordinates sent unchanged if no location fix has arrived by submit; the location
     * listener overwrites both as strings.
     */
    private String lat = "31.288732";           //纬度
    private String lng = "120.461099";          //经度
    /**
     * Taken from the time zone picker's "val" extra; commitData refuses to submit while it is
     * empty.
     */
    private String timezoneVal;            //时区形参
    private TextView tel;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 5000:
                // Each request asks for a single permission, so only the first result is checked;
                // an interrupted request delivers none.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toTakePhoto();
                } else {
                    showShort(Utils.getString(R.string.permission_is_disabled));
                }
                break;
            case 5001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toStartCamera();
                } else {
                    showShort(Utils.getString(R.string.permission_is_disabled));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // Only a confirmed pick is cropped; the picked image's Uri goes straight to the
                // crop intent.
                if (resultCode == RESULT_OK) {
                    //获取到用户所点击的图片的Uri对象
                    Uri uri = data.getData();
                    cutPhoto(uri);
                }
                break;
            case 1002:                   //获取国家
                // A back-out returns null data, which keeps the earlier country list and text and
                // shows the arrow again.
                if (data != null) {
                    mCountryBeanList = (ArrayList<ZoneListResult.DataBean>) data.getSerializableExtra("result");
                    // Joins the keys of entries whose val is set, separated by dots. For example,
                    // three entries with keys A, B and C and all vals set give "A.B.C". An entry
                    // with an empty val adds no key.
                    StringBuffer buffer = new StringBuffer("");
                    for (int i = 0; i < mCountryBeanList.size(); i++) {
                        if (!TextUtils.isEmpty(mCountryBeanList.get(i).getVal())) {
                            if (i > 0) {
                                buffer.append(".");
                            }
                            buffer.append(mCountryBeanList.get(i).getKey());
                        }
                    }
                    country.setText(buffer);
                    imageConuntry.setVisibility(View.GONE);
                } else {
                    imageConuntry.setVisibility(View.VISIBLE);
                }
                break;
            case 1003:                  //获取时区
                // A back-out returns null data, keeping the earlier time zone and showing the
                // arrow again.
                if (data != null) {
                    String time = data.getStringExtra("key");  //文本Key
                    timezoneVal = data.getStringExtra("val");  //时区Val
                    timeZone.setText(time);
                    imageTime.setVisibility(View.GONE);
                } else {
                    imageTime.setVisibility(View.VISIBLE);
                }
                break;
            case 1004:
                // photoFile is turned into a media content Uri for the crop intent. Backing out of
                // the camera writes no file, so nothing is cropped.
                if (resultCode == RESULT_OK) {
                    Uri photourl = getImageContentUri(photoFile);
                    cutPhoto(photourl);
                }
                break;
            case 1005:
                // The cropped image is shown in picture. commitData later reads the bitmap back
                // from this view, not from the file. A cancelled crop writes no file and leaves
                // the last completed crop, if any, in place.
                if (resultCode == RESULT_OK) {
                    Picasso.get().load(outPutFile).into(picture);
                    croppedFile = outPutFile;
                } else {
                    outPutFile = croppedFile;
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_station);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // initView must run first because initData and initListener use its views. initListener
        // creates keyboardPatch, which onResume then enables.
        initView();
        initData();
        initListener();
        initLocation();    //定位回调
    }

    private void initView() {
        back = findViewById(R.id.iv_titlebar_left);
        save = findViewById(R.id.iv_titlebar_right);
        addSN = findViewById(R.id.rec_station_set);
        addSN.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Inflated with addSN as parent only for layout params, not attached; initData hands it to
        // the adapter as the footer. Every field except the SNs is looked up from this view below.
        bottomView = getLayoutInflater().inflate(R.layout.item_create_station_bottom, addSN, false);  //脚view填充
        chooseTimeZone = bottomView.findViewById(R.id.choose_time_zone);
        chooseCountry = bottomView.findViewById(R.id.choose_country);
        loadPicture = bottomView.findViewById(R.id.down_picture);
        picture = bottomView.findViewById(R.id.picture);
        timeZone = bottomView.findViewById(R.id.time_zone);
        imageTime = bottomView.findViewById(R.id.image_time);
        imageConuntry = bottomView.findViewById(R.id.image_country);
        chooseCurrency = bottomView.findViewById(R.id.choose_currency);
        country = bottomView.findViewById(R.id.country);
        tv_location = bottomView.findViewById(R.id.tv_location);
        etStationName = bottomView.findViewById(R.id.et_stationname);
        etCapacity = bottomView.findViewById(R.id.et_capacity);
        etDianJia = bottomView.findViewById(R.id.et_dianjia);
        etCity = bottomView.findViewById(R.id.et_city);
        etStreet = bottomView.findViewById(R.id.et_street);
        etName = bottomView.findViewById(R.id.et_name);
        etTel = bottomView.findViewById(R.id.et_tel);
        check_public = bottomView.findViewById(R.id.check_public);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // keyboardPatch already exists here because it is created during onCreate, which precedes
        // the first onResume.
        keyboardPatch.enable();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disabled while the screen is hidden and re-enabled by the next onResume.
        keyboardPatch.disable();
    }

    private void initData() {
        mProgressDialogManager = new ProgressDialogManager(this, "");
        // The request is asynchronous; until it succeeds, currencyList is empty and the currency
        // popup shows no rows.
        GetCurrencyList();
        deviceSnList = new ArrayList<>();
        mCountryBeanList = new ArrayList<>();
        // A single blank entry makes the form open with one empty SN row.
        deviceSnList.add("");
        mCreateStationAdapter = new CreateStationAdapter(mContext, deviceSnList);
        mCreateStationAdapter.setFootView(bottomView);
        addSN.setAdapter(mCreateStationAdapter);
        // builder(itemName) returns the dialog, so the labels are fixed before initListener
        // attaches the row handler.
        mUploadPictureDialog = new UploadPictureDialog(mContext).builder(itemName);
    }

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
                switch (position) {
                    case 0:
                        // Gallery access is gated on the storage permission. If it is missing, the
                        // request result arrives in onRequestPermissionsResult under 5000 instead
                        // of the picker opening here.
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            //没有对应的权限，申请权限
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5000);
                        } else {
                            toTakePhoto();
                        }
                        break;
                    case 1:
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            //没有对应的权限，申请权限
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 5001);
                        } else {
                            toStartCamera();
                        }
                        break;
                    default:
                        break;
                }
                // The dialog closes after any row, whether the action started at once or a
                // permission request is pending.
                mUploadPictureDialog.dismiss();
            }
        });
        mCreateStationAdapter.setMyOnClickListener(new CreateStationAdapter.MyOnClickListener() {
            @Override
            public void onAddSn(View view, int position) {
                // getData saves what the visible rows hold before positions shift. The new blank
                // row always goes in at index 1, whatever position was tapped. The range change
                // then rebinds every row from 1 to the last SN; for example, with two SNs the list
                // grows to three and rows 1 and 2 rebind.
                getData();
                deviceSnList.add(1, "");
                mCreateStationAdapter.notifyItemInserted(1);
                mCreateStationAdapter.notifyItemRangeChanged(1, deviceSnList.size() - 1);
            }

            @Override
            public void onDeleteSn(View view, int position) {
                // Typed text is saved first so the remaining rows keep their values after the
                // shift. Rows from the removed position to the last SN rebind; for example,
                // deleting position 1 of four leaves three, and rows 1 and 2 rebind.
                getData();
                deviceSnList.remove(position);
                mCreateStationAdapter.notifyItemRemoved(position);
                mCreateStationAdapter.notifyItemRangeChanged(position, deviceSnList.size() - position);

            }
        });
        // Created once per activity and tied to bottomView, the view that holds the form fields.
        keyboardPatch = new KeyboardPatch(this, bottomView);
    }

    private void getData() {
        synchronized (this) {
            // The minus one leaves out the footer. An empty row never overwrites the value already
            // stored at its index, nor does a row scrolled out of view, which has no holder.
            int count = addSN.getAdapter().getItemCount() - 1;
            // Row i's text goes to deviceSnList index i, so rows and list entries must stay
            // aligned by position.
            for (int i = 0; i < count; i++) {
                BaseViewHolder holder = (BaseViewHolder) addSN.findViewHolderForAdapterPosition(i);
                if (holder == null) {
                    continue;
                }
                String sn = holder.getEditText(R.id.edt_sn).getText().toString().trim();
                if (!TextUtils.isEmpty(sn)) {
                    deviceSnList.set(i, sn);
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.iv_titlebar_right:
                CreateStation();
                break;
            case R.id.choose_time_zone:        //选择时区
                Intent timeStart = new Intent(this, TimeZoneActivity.class);
                startActivityForResult(timeStart, 1003);
                break;
            case R.id.choose_country:         //地址
                Intent intent = new Intent(mContext, SelectCountryActivity.class);
                intent.putExtra("selected_regions", mCountryBeanList);
                startActivityForResult(intent, 1002);
                break;
            case R.id.down_picture:         //上传图片
                mUploadPictureDialog.show();
                break;
            case R.id.choose_currency:      //选择货币
                // The popup takes the currency field's width and four times that as its height;
                // for example, a field 200 px wide gives a popup 200 by 800 px.
                showPopWindowBattery(chooseCurrency, currencyList, chooseCurrency.getWidth(), chooseCurrency.getWidth() * 4);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new PopupWindow on each call and drops it under anchor. Picking a row closes it,
     * shows the row's key in chooseCurrency and stores its val in currencyVal. The result is
     * always written to chooseCurrency, whatever anchor is passed.
     */
    private void showPopWindowBattery(View anchor, final List<ZoneListResult.DataBean> data, int width, int height) {
        //利用layoutInflater获得View
        View contentView = LayoutInflater.from(this).inflate(R.layout.list_battery_choose, null);
        final PopupWindow popupWindow = new PopupWindow();
        //设置我们要显示的View
        popupWindow.setContentView(contentView);
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        BatteryChooseListAdapter adapter = new BatteryChooseListAdapter(this, data);
        listView.setAdapter(adapter);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        //设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置点击弹框外部，弹框消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //设置Poppupwindow显示的位置
        popupWindow.showAsDropDown(anchor, 0, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                chooseCurrency.setText(data.get(position).getKey());  //货币
                currencyVal = data.get(position).getVal();
            }
        });
    }

    private void initLocation() {
        // Uses the application context so the client is not bound to this activity.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Each callback overwrites both coordinates and shows them as "lat,lng" in
                // tv_location, the same strings later sent by commitData.
                AddStationActivity.this.lat = String.valueOf(aMapLocation.getLatitude());//获取纬度
                AddStationActivity.this.lng = String.valueOf(aMapLocation.getLongitude());//获取经度
                StringBuffer location = new StringBuffer();
                location.append(AddStationActivity.this.lat);
                location.append(",");
                location.append(AddStationActivity.this.lng);
                tv_location.setText(location);
                L.e(location.toString());
            }
        });
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocation(true);   //获取一次定位结果
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    private void toTakePhoto() {
        // Opens a picker for any image type; the chosen Uri returns under request code 1001.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 1001);
    }

    private void toStartCamera() {
        //将拍照得到的图片保持到指定的uri路径
        long time = Calendar.getInstance().getTimeInMillis();
        // The current time in milliseconds makes each shot a new file in the app's external cache
        // directory. photoFile stays set so code 1004 can find the image.
        photoFile = new File(getExternalCacheDir(), time + "output.png");
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);                    //设置拍摄的照片质量高
        startActivityForResult(intent, 1004);
    }

    private void cutPhoto(Uri uri) {
        //开启一个新的活动，对我们刚刚的照片进行裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        //设置Uri和照片的格式
        intent.setDataAndType(uri, "image/*");
        //开启剪裁
        intent.putExtra("crop", "true");
        //设置宽高比例
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        //设置剪裁图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 180);
        //是否保留比例
        intent.putExtra("scale", true);
        //设置是否返回数据
        intent.putExtra("return-data", true);
        //把我们剪裁得到的图片保存至指定的Uri中
        long time = Calendar.getInstance().getTimeInMillis();
        // A new timestamped target replaces outPutFile before the crop result is known, which is
        // why a cancelled crop restores it from croppedFile.
        outPutFile = new File(getExternalCacheDir(), time + "output1.png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);  // no face detection
        startActivityForResult(intent, 1005);

    }

    /**
     * 获取拍照图片文件对应的媒体库Uri，不存在时插入媒体库
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    //获取货币
    private void GetCurrencyList() {
        // Called once from initData. Each item's key is what the popup shows, and its val is what
        // the form sends as the currency.
        HTTPAPI.getInstance().GetCurrencyList(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    ZoneListResult result = module.toBean(ZoneListResult.class);
                    // This replaces the list wholesale. If the request fails, the list stays empty
                    // and the currency popup has nothing to choose; a transport failure says why.
                    currencyList = result.getData();
                }
            }

            @Override
            public void onFailure(String message) {
                showShort(message);
            }
        });
    }

    /**
     * Checks required choices in a fixed order: time zone, then currency, then country. It returns
     * the first missing one's message, or "0" when the bean is filled and ready. The bean is
     * created on first use and reused, so a retry overwrites the same object.
     */
    private String commitData() {
        if (check_public.isChecked()) {
            isPublic = "1";
        } else {
            isPublic = "0";
        }
        String name = etStationName.getText().toString().trim();
        String capacity = etCapacity.getText().toString().trim();
        String dianjia = etDianJia.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        String address = etStreet.getText().toString().trim();
        String installer = etName.getText().toString().trim();
        String tel = etTel.getText().toString().trim();
        if (TextUtils.isEmpty(timezoneVal)) {
            return Utils.getString(R.string.choose_timezone);
        }
        if (TextUtils.isEmpty(currencyVal)) {
            return Utils.getString(R.string.choose_currency);
        }
        if (mRegisterBean == null) {
            mRegisterBean = new CreateStationBean();
        }
        // Element 0 always gives the country ID. With a second element, its val becomes the
        // province ID, or the country val again if that val is empty. With only one element the
        // province ID is not set here.
        if (mCountryBeanList.size() > 0) {
            mRegisterBean.setCountryID(mCountryBeanList.get(0).getVal());
            if (mCountryBeanList.size() > 1) {
                if (!TextUtils.isEmpty(mCountryBeanList.get(1).getVal())) {
                    mRegisterBean.setProvinceID(mCountryBeanList.get(1).getVal());
                } else {
                    mRegisterBean.setProvinceID(mCountryBeanList.get(0).getVal());
                }
            }
        } else {
            return Utils.getString(R.string.choose_country);
        }
        mRegisterBean.setStationName(name);
        mRegisterBean.setCapacity(capacity);
        mRegisterBean.setPrice(dianjia);
        mRegisterBean.setCurrency(currencyVal);
        mRegisterBean.setCity(city);
        mRegisterBean.setAddress(address);
        mRegisterBean.setInstaller(installer);
        mRegisterBean.setTel(tel);
        mRegisterBean.setLat(lat);
        mRegisterBean.setLng(lng);
        mRegisterBean.setIsPublic(isPublic);
        mRegisterBean.setTimeZone(timezoneVal);
        // Picks up SNs typed since the last add or delete. Rows left blank stay as empty strings
        // in the list that is sent.
        getData();
        mRegisterBean.setSns(deviceSnList);
        // Any non-null outPutFile sends the picture view's bitmap through Utils.bitmap2Base64.
        // With no crop ever started, the image field is an empty string.
        if (outPutFile == null) {
            mRegisterBean.setStationImg("");
        } else {
            BitmapDrawable bd = (BitmapDrawable) picture.getDrawable();
            mRegisterBean.setStationImg(Utils.bitmap2Base64(bd.getBitmap()));
        }
        return "0";
    }

    private void CreateStation() {
        String content = commitData();
        // Any result other than "0" is a message for the user, and nothing is sent.
        if (!content.equals("0")) {
            showShort(content);
            return;
        }
        // Each callback path dismisses the dialog. Only a successful response closes the screen; a
        // server error status is turned into text by ErrorCode.
        mProgressDialogManager.show();
        HTTPAPI.getInstance().CreateStation(mRegisterBean, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    showShort(Utils.getString(R.string.create_success));
                    finish();
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(module.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String message) {
                showShort(message);
                mProgressDialogManager.dismiss();
            }
        });
    }
}

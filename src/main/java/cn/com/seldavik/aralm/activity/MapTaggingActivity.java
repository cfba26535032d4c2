/*
 * Builds one map tag record from a form and uploads it. Location comes from the location listener
 * or from the map picker result. The type comes from a two-level picker built from config, the ID
 * number and name from a card-scan camera screen, and up to three photos from the image picker. On
 * save, the record is written as JSON into a folder named by this screen's uuid, which is zipped
 * and posted as multipart with the user's details. The upload outcome sets the isUpload flag
 * before the record is inserted locally, except on a relogin status, which stores nothing. The
 * shared state across these steps is lat/lng/address, imageList and uuid.
 */
package cn.com.seldavik.aralm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.adapter.ImagePickerAdapter;
import cn.com.seldavik.aralm.R;
import cn.com.seldavik.aralm.bean.MapTagBean;
import cn.com.seldavik.aralm.db.daoImpl.MapTagDaoImpl;
import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.bean.ConfigBean;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.common.dialog.SelectDialog;
import cn.com.seldavik.configure.AppManager;
import cn.com.seldavik.dataToZip.ZipThread;
import cn.com.seldavik.utils.ConfigUtils;
import cn.com.seldavik.utils.ConfirmationUtil;
import cn.com.seldavik.utils.DateUtils;
import cn.com.seldavik.utils.FileUtils;
import cn.com.seldavik.utils.GpsUtils;
import cn.com.seldavik.utils.KeyboardUtil;
import cn.com.seldavik.utils.StringDialogCallback;
import cn.com.seldavik.wentong.CameraActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.util.IToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.seldavik.wheelview.builder.OptionsPickerBuilder;
import com.seldavik.wheelview.listener.OnOptionsSelectListener;
import com.seldavik.wheelview.view.OptionsPickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 标绘页面
 */
public class MapTaggingActivity extends BaseActivity implements View.OnClickListener, BaseApplication.LocationChangeListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Position the adapter reports for the "add" tile; onItemClick opens the camera/album dialog
     * for it and treats every other position as a photo index to preview.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request code for the preview screen; onActivityResult only takes RESULT_CODE_BACK data when
     * it arrives with this code.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Both start at 0.0 and change only through locationChange or the map picker result, so saving
     * before either runs stores the converted form of (0,0).
     */
    private Double lat = 0.0;
    private Double lng = 0.0;
    /**
     * Changed only by a non-empty geocoded address or by the map picker result, so it can still be
     * null when passed to the map screen.
     */
    private String address;
    private EditText et_lat_lng;
    private EditText et_map_name;
    private EditText edt_map_idcard;
    private EditText edt_remarks;
    private EditText et_location_address;

    private LinearLayout ll_map_type;
    private TextView tv_map_type;
    private EditText edt_contacts_name;
    private EditText edt_contacts_phone;
    private ImageView iv_map_idcard;

    private RecyclerView rv_collect_map;//图片
    private ImagePickerAdapter imagePickerAdapter;
    /**
     * Holds only the latest batch returned by the picker or preview; imageList is the running
     * total.
     */
    private ArrayList<ImageItem> images = null; //当前选择的所有图片
    /**
     * The same list object is given to the adapter and to setImages; its size drives the remaining
     * selection limit and the counter text, and save joins its paths.
     */
    private List<ImageItem> imageList = new ArrayList<>();
    /**
     * Also used as the grid column count and the adapter cap. The per-open limit is maxImgCount -
     * imageList.size(), e.g. with 1 photo held the picker allows 2 more. The counter text
     * hard-codes "/3".
     */
    private int maxImgCount = 3;//允许选择图片最大数
    private TextView tv_mapimg_num;//图片数量

    private Button btn_save_map;
    private RelativeLayout rl_head_cancel;
    private TextView tv_head_title;
    private MapTagDaoImpl dao;
    private RelativeLayout rl_maptag_location;//定位
    private ImageView img_map_location;

    /**
     * Parallel to twoItems: entry i of twoItems holds the detail names of oneItems entry i.
     */
    private List<ConfigBean> oneItems = new ArrayList<>();
    /**
     * A type with no details gets a one-item list holding "" so the picker has a second column for
     * every first-level entry.
     */
    private ArrayList<ArrayList<String>> twoItems = new ArrayList<>();

    /**
     * Generated once per screen instance, so the photos and the JSON of one save share the same
     * staging folder and the zip is named <uuid>_map.zip.
     */
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maptag);
        // The listener is registered before initView runs, which is why locationChange null-checks
        // the views.
        mApplication.setLocationChangeListener(this);
        mApplication.startLocation();
        //唯一编码
        uuid = UUID.randomUUID().toString();

        // initView must come first because initEvens binds listeners to the views it finds;
        // initData only fills the lists the type picker reads later.
        initView();
        initEvens();
        initData();
    }

    private void initView() {
        rl_maptag_location = (RelativeLayout) findViewById(R.id.rl_maptag_location);
        et_lat_lng = (EditText) findViewById(R.id.et_lat_lng);
        et_map_name = (EditText) findViewById(R.id.et_map_name);
        edt_map_idcard = (EditText) findViewById(R.id.edt_map_idcard);
        ll_map_type = (LinearLayout) findViewById(R.id.ll_map_type);
        iv_map_idcard = (ImageView) findViewById(R.id.iv_map_idcard);
        tv_map_type = (TextView) findViewById(R.id.tv_map_type);
        edt_contacts_name = (EditText) findViewById(R.id.edt_contacts_name);
        edt_contacts_phone = (EditText) findViewById(R.id.edt_contacts_phone);
        edt_remarks = (EditText) findViewById(R.id.edt_remarks);
        et_location_address = (EditText) findViewById(R.id.et_location_address);
        img_map_location = (ImageView) findViewById(R.id.img_map_location);
        rv_collect_map = (RecyclerView) findViewById(R.id.rv_collect_map);
        tv_mapimg_num = (TextView) findViewById(R.id.tv_mapimg_num);
        btn_save_map = (Button) findViewById(R.id.btn_save_map);
        rl_head_cancel = (RelativeLayout) findViewById(R.id.rl_head_cancel);
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);
    }

    private void initEvens() {
        rl_maptag_location.setOnClickListener(this);
        ll_map_type.setOnClickListener(this);
        //图片展示
        rv_collect_map.setHasFixedSize(true);
        rv_collect_map.setItemAnimator(new DefaultItemAnimator());
        // One column per allowed photo, so the maximum of three fits in a single row.
        rv_collect_map.setLayoutManager(new GridLayoutManager(mContext, maxImgCount));
        // The adapter is given imageList itself, so later changes to that list are passed on
        // through setImages.
        imagePickerAdapter = new ImagePickerAdapter(mContext, imageList, maxImgCount, mScreenWidth);
        imagePickerAdapter.setOnItemClickListener(this);
        rv_collect_map.setAdapter(imagePickerAdapter);

        btn_save_map.setOnClickListener(this);
        rl_head_cancel.setOnClickListener(this);
        iv_map_idcard.setOnClickListener(this);
        tv_head_title.setText(getStringResources(R.string.map_tag));
        dao = new MapTagDaoImpl(mContext);
        edt_map_idcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only recolours the text: red when ConfirmationUtil.personIdValidation rejects
                // it. Clearing the field skips the check and keeps the last colour, and save does
                // not block an invalid number.
                if (!TextUtils.isEmpty(s)) {
                    boolean flag = ConfirmationUtil.personIdValidation(s.toString());
                    if (flag) {
                        edt_map_idcard.setTextColor(getResources().getColor(R.color.text_7));
                    } else {
                        edt_map_idcard.setTextColor(getResources().getColor(R.color.red));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        //读配置文件
        oneItems = ConfigUtils.getMapType();
        // If config returns nothing, twoItems stays empty and the type picker is never shown.
        if (oneItems != null && oneItems != null) {
            for (int i = 0; i < oneItems.size(); i++) {
                ArrayList<String> list = new ArrayList<>();
                // Collects detail names in config order, so picker column indexes map straight
                // back to getDetail() positions.
                if (oneItems.get(i).getDetail() != null && oneItems.get(i).getDetail().size() > 0) {
                    for (int j = 0; j < oneItems.get(i).getDetail().size(); j++) {
                        list.add(oneItems.get(i).getDetail().get(j).getName());
                    }
                    twoItems.add(list);
                } else {
                    list.add("");
                    twoItems.add(list);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_maptag_location) {//定位
            // Opens the map screen with the current address and raw coordinates, mode 2, under
            // request code 201. The result is matched on resultCode 201 in onActivityResult.
            Intent intent = new Intent(mActivity, CaseMapActivity.class);
            intent.putExtra("address", address);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("type", 2);
            startActivityForResult(intent, 201);
        } else if (id == R.id.ll_map_type) { //地址类型
            //收起键盘
            KeyboardUtil.GoneInputEditView(mActivity);
            // The picker is built on each click and shown only when config supplied at least one
            // type.
            if (oneItems != null && oneItems.size() > 0) {
                OptionsPickerView options = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // If the chosen type has details, the second-column name is used unless it
                        // is blank; otherwise the type's own name is used. E.g. type 1 with
                        // details [A,B] and second index 1 sets "B".
                        if (oneItems.get(options1).getDetail() != null && oneItems.get(options1).getDetail().size() > 0) {
                            if (!TextUtils.equals(oneItems.get(options1).getDetail().get(options2).getName(), "")) {
                                tv_map_type.setText(oneItems.get(options1).getDetail().get(options2).getName());
                            }
                        } else {
                            tv_map_type.setText(oneItems.get(options1).getName());
                        }
                    }
                })
                        .setContentTextSize(14)
                        .setLineSpacingMultiplier(2.5f)
                        .setCancelColor(getResources().getColor(R.color.gray))
                        .setSubCalSize(16)
                        .setTitleBgColor(getResources().getColor(R.color.white))
                        .setBgColor(getResources().getColor(R.color.white))
                        .isRestoreItem(true)
                        .isCenterLabel(false)
                        .build();
                // Both lists are built in initData with matching indexes; that pairing is what
                // lets the listener index getDetail() with options2.
                options.setPicker(oneItems, twoItems);
                options.show();
            }
        } else if (id == R.id.btn_save_map) {
            // The place name is the only field save requires; every other field may be empty.
            if (TextUtils.isEmpty(et_map_name.getText().toString())) {
                IToast.showToast(mContext, getString(R.string.please_input_map_name));
            } else {
                final MapTagBean bean = new MapTagBean();
                //拼接图片路径,逗号分隔
                String imagePath = "";
                if (imageList.size() > 0) {
                    for (int j = 0; j < imageList.size(); j++) {
                        imagePath += imageList.get(j).getPath() + ",";
                    }
                    imagePath = imagePath.substring(0, imagePath.length() - 1);
                }
                bean.setPicturePath(imagePath);
                bean.setAddressName(et_map_name.getText().toString());
                bean.setAddressType(tv_map_type.getText().toString());
                bean.setCertificateCode(edt_map_idcard.getText().toString());
                bean.setName(edt_contacts_name.getText().toString());
                bean.setMsisdn(edt_contacts_phone.getText().toString());
                bean.setRemark(edt_remarks.getText().toString().toLowerCase());//将备注文本转小写
                bean.setCompanyAddress(et_location_address.getText().toString());
                //火星坐标转百度坐标
                LatLng latLng = new LatLng(lat, lng);
                latLng = GpsUtils.gcj2bd(latLng);
                bean.setLongitude(latLng.longitude);
                bean.setLatitude(latLng.latitude);
                //获取时间
                bean.setCaptureTime(DateUtils.getDateLong(new Date()));
                //获取用户信息
                bean.setPrincipalName(mApplication.getUserBean().getNickName());
                bean.setDepartment(mApplication.getUserBean().getDeptName());
                bean.setPoliceNo(mApplication.getUserBean().getIdPolice());
                // Puts pmp_<captureTime>_map.txt in the uuid folder. onActivityResult also passes
                // this folder to FileUtils.conveyImage when photos are chosen.
                FileUtils.writeFile(AppDir.APP_ROOT + uuid + File.separator, "pmp_" + bean.getCaptureTime() + "_map.txt", new Gson().toJson(bean));
                //压缩
                try {
                    // Zips the whole folder to APP_ROOT/<uuid>_map.zip, then deletes the folder's
                    // files. If zipping throws, the delete is skipped, yet the zip path below is
                    // still set and posted.
                    ZipThread.zip(AppDir.APP_ROOT + uuid, AppDir.APP_ROOT, uuid + "_map.zip");
                    FileUtils.delAllFile(AppDir.APP_ROOT + uuid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rebuilt from the same parts as the zip target, so it names the file zip() wrote.
                bean.setZipPath(AppDir.APP_ROOT + uuid + "_map.zip");
                //正式上传
                HttpParams params = new HttpParams();
                // Sent as form fields together with the file; the user fields come from the
                // logged-in user held by the application.
                params.put("id", mApplication.getUserBean().getId());
                params.put("principalName", mApplication.getUserBean().getNickName());
                params.put("department", mApplication.getUserBean().getDeptName());
                params.put("departmentId", mApplication.getUserBean().getDepartmentId());
                params.put("policeNo", mApplication.getUserBean().getIdPolice());
                //附加参数
                params.put("carNumber", 0); //车牌数
                params.put("phoneNumber", 0); //手机号数
                params.put("personNumber", 0); //人员数
                params.put("caseNumber", 0); //案件数
                params.put("mapNumber", 1); //地图数
                params.put("wifiNumber", 0); //wifi热点数
                params.put("bsNumber", 0); //bs基站数
                //压缩文件路径
                params.put("file", new File(bean.getZipPath()));
                HttpHeaders headers = new HttpHeaders();
                headers.put("Content-Type", "application/json");
                headers.put("authentication", mApplication.getUserBean().getToken());
                // The request is tagged with this activity instance.
                PostRequest request = OkGo.post("http://203.0.113.10:9910/forward/forward/forward"
                ).tag(this)
                        .params(params).headers(headers);
                // StringDialogCallback delivers the parsed reply to onDelSuccess; network failures
                // go to onError.
                request.execute(new StringDialogCallback(mActivity) {
                    @Override
                    public void onDelSuccess(InterResponse interResponse) {
                        // Success needs a non-null reply whose status code equals the success
                        // constant and whose status flag is true. Only then is the zip deleted and
                        // the record stored with isUpload 1.
                        if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS) && interResponse.isStatus()) {
                            IToast.showToast(mActivity, interResponse.getMessage());
                            //上传成功压缩包删除
                            new File(bean.getZipPath()).delete();
                            //上传成功 保存到数据库
                            bean.setIsUpload(1);
                            dao.insert(bean);
                            mActivity.finish();
                        } else if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                            IToast.showToast(mActivity, getString(R.string.login_overdue));
                            AppManager.getAppManager().finishAllActivity();
                            AppManager.getAppManager().toLoginActivity();
                        } else {
                            // Any other reply keeps the zip and stores the record with isUpload 0,
                            // so its zip path still points to an existing file.
                            IToast.showToast(mActivity, interResponse.getMessage());
                            //上传失败 保存到数据库
                            bean.setIsUpload(0);
                            dao.insert(bean);
                            mActivity.finish();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or server errors are handled like a rejected reply: the record
                        // is stored unsent and the screen closes.
                        super.onError(response);
                        IToast.showToast(mActivity, R.string.upload_error);
                        //上传失败 保存到数据库
                        bean.setIsUpload(0);
                        dao.insert(bean);
                        mActivity.finish();
                    }
                });
            }
        } else if (id == R.id.rl_head_cancel) {//头部返回
            finish();
        } else if (id == R.id.iv_map_idcard) {
            // Opens the card-scan camera under request code 126; onActivityResult copies only the
            // returned card number and name into the form.
            Intent intents = new Intent(mContext, CameraActivity.class);
            intents.putExtra("nMainId", 2);
            intents.putExtra("devcode", "YOUR_DEVCODE");
            intents.putExtra("flag", 0);
            intents.putExtra("nCropType", 0);
            startActivityForResult(intents, 126);
        }
    }

    /**
     * 位置信息返回接口
     */
    @Override
    public void locationChange(AMapLocation aMapLocation) {
        // Each fix overwrites lat/lng, even when no address came with it.
        if (aMapLocation != null) {
            //getAddress(): 逆地理编码结果
            if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
                address = aMapLocation.getAddress();
            }
            lat = aMapLocation.getLatitude();
            lng = aMapLocation.getLongitude();
            // The views can still be null here, because a fix may arrive before initView has run.
            if (!TextUtils.isEmpty(address) && et_location_address != null) {
                et_location_address.setText(address);
            }
            if (et_lat_lng != null) {
                // Shows the raw coordinates as "lat,lng", e.g. "30.5,114.3".
                et_lat_lng.setText(lat + "," + lng);
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // This branch checks resultCode, not requestCode; the picked point replaces the
            // listener's values until the next fix arrives.
            if (resultCode == 201) {//地图定位
                address = data.getStringExtra("address");
                if (!TextUtils.isEmpty(address)) {
                    et_location_address.setText(address);
                }
                lat = data.getDoubleExtra("lat", 0.0);
                lng = data.getDoubleExtra("lng", 0.0);
                et_lat_lng.setText(lat + "," + lng);

            }
            //图片选择
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                // Both choice branches send the returned items through FileUtils.conveyImage with
                // the uuid folder.
                if (data != null && requestCode == AppConstant.ImagePicker.REQUEST_CODE_SELECT) {
                    boolean choice = data.getBooleanExtra("extra_result_choice", false);
                    if (choice) {
                        images = FileUtils.conveyImage((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"), AppDir.APP_ROOT + uuid + File.separator);
                    } else {
                        images = FileUtils.conveyImage((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"), AppDir.APP_ROOT + uuid + File.separator);
                    }

                    if (images != null) {
                        // New photos are appended; the select limit set when the picker opened
                        // keeps the total within maxImgCount.
                        imageList.addAll(images);
                        imagePickerAdapter.setImages(imageList);
                        tv_mapimg_num.setText("(" + imageList.size() + "/3" + ")");
                    }
                }
            } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
                if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                    //这里根据返回的数据刷新界面
                    images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    if (images != null) {
                        imageList.clear();
                        imageList.addAll(images);
                        imagePickerAdapter.setImages(imageList);
                        tv_mapimg_num.setText("(" + imageList.size() + "/3" + ")");
                    }
                }
            }
            // The other scanned fields are read but discarded; empty values never overwrite what
            // the user typed.
            if (requestCode == 126 && data != null) {
                String cardid=   data.getStringExtra("cardid");
                String name=   data.getStringExtra("name");
                data.getStringExtra("address");
                data.getStringExtra("birth");
                data.getStringExtra("gender");
                data.getStringExtra("nation");
                if(!TextUtils.isEmpty(cardid)){
                    edt_map_idcard.setText(cardid);
                }
                if(!TextUtils.isEmpty(name)){
                    edt_contacts_name.setText(name);
                }


            }


        }
    }

    /**
     * 图片
     */
    @Override
    public void onItemClick(View view, int position) {
        // The adapter passes IMAGE_ITEM_ADD for the add tile and a list index for a photo.
        switch (position) {
            case IMAGE_ITEM_ADD:
                List<String> names = new ArrayList<>();
                names.add(mContext.getString(R.string.take_photo));
                names.add(mContext.getString(R.string.album));
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        switch (position) {
                            case 0: // 直接调起相机
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - imageList.size());
                                Intent intent = new Intent(mActivity, ImageGridActivity.class);
                                // The "TAKE" extra asks the picker screen to open the camera
                                // directly; otherwise it opens the album grid.
                                intent.putExtra("TAKE", true); // 是否是直接打开相机
                                startActivityForResult(intent, AppConstant.ImagePicker.REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - imageList.size());
                                Intent intent1 = new Intent(mActivity, ImageGridActivity.class);
                                startActivityForResult(intent1, AppConstant.ImagePicker.REQUEST_CODE_SELECT);
                                break;
                            default:
                                break;
                        }
                    }
                }, names);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(mActivity, ImagePreviewDelActivity.class);
                // The preview gets the adapter's current list and the tapped index, and its result
                // is matched by REQUEST_CODE_PREVIEW.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imagePickerAdapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    /**
     * The dialog is shown only while the activity is not finishing but is returned either way; the
     * caller ignores the result.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(mActivity, R.style.transparentFrameWindowStyle, listener, names);
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


}

/*
 * Collects one vehicle record (plate, plate and car colour and type, frame number, up to three
 * photos, GPS position and optional driving-licence data) and saves it. Plate text is typed on a
 * custom key panel, chosen from option dialogs, or filled from a camera recognition screen.
 * Photos, the JSON record and the zip archive all live under a folder named by a per-instance
 * random UUID. Location callbacks keep the latest address and coordinates in fields that the save
 * step reads. On save, the record is either handed back to the caller when the "carTag" extra is
 * 2, or zipped, uploaded with OkGo, and stored locally through CarDaoImpl with an upload flag that
 * reflects the server's answer.
 */
package cn.com.seldavik.collect.activity;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.adapter.ImagePickerAdapter;
import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.collect.R;
import cn.com.seldavik.collect.bean.CarBean;
import cn.com.seldavik.collect.bean.DriversLicenseBean;
import cn.com.seldavik.collect.db.daoImpl.CarDaoImpl;
import cn.com.seldavik.collect.fragment.OtherFragment;
import cn.com.seldavik.collect.view.CarKeyInput;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.common.IDialog;
import cn.com.seldavik.common.dialog.SelectDialog;
import cn.com.seldavik.configure.AppManager;
import cn.com.seldavik.dataToZip.ZipThread;
import cn.com.seldavik.utils.ConfigUtils;
import cn.com.seldavik.utils.DateUtils;
import cn.com.seldavik.utils.FileUtils;
import cn.com.seldavik.utils.GpsUtils;
import cn.com.seldavik.utils.KeyboardUtil;
import cn.com.seldavik.utils.StringDialogCallback;
import cn.com.seldavik.wentong.MemoryCameraActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.Gson;
import com.kernal.plateid.RecogService;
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
import com.seldavik.wheelview.listener.OnOptionsSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class CollectCarActivity extends BaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener, BaseApplication.LocationChangeListener{

    //================通用控件类==============================
    private LinearLayout ll_car_color;
    private LinearLayout ll_car_type;
    private EditText et_collect_plate;
    private LinearLayout ll_drivers_license;
    private TextView tv_dl_tag;
    private RecyclerView rv_collect_car;
    private Button btn_save_car;

    private RelativeLayout rl_head_cancel;
    private TextView tv_head_title;
    private ImageView iv_plate_scan;
    private LinearLayout ll_plate_color;
    private TextView tv_plate_color;
    private TextView tv_car_type;
    private LinearLayout ll_plate_type;
    private TextView tv_plate_type;
    private TextView tv_car_color;
    private EditText et_car_name;
    private KeyboardView mKeyboardView;
    private TextView tv_collect_perso_imgcount;
    //=================通用变量类=============================
    //声明变量
    //图片空间
    private ImagePickerAdapter imagePickerAdapter;
    /**
     * Adapter position reported for the "add picture" cell. onItemClick switches on it to open the
     * camera/album chooser instead of the preview screen.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Holds only the most recent batch returned by the picker or preview screen. imageList below
     * is the running list shown in the grid.
     */
    private ArrayList<ImageItem> images = null;
    /**
     * The same list instance is handed to the adapter and later joined into the record's picture
     * path. It never grows past maxImgCount, because each picker call is limited to the remaining
     * slots.
     */
    private List<ImageItem> imageList = new ArrayList<>();
    /**
     * Also passed to the adapter, and used to compute the picker's per-call selection limit. The
     * "(n/3)" counter text in onActivityResult hard-codes the same 3.
     */
    private int maxImgCount = 3;//允许选择图片最大数
    private CarKeyInput carKeyInput;
    /**
     * Passed to CarKeyInput when the custom plate keyboard is first created.
     */
    private WeakHandler handler;

    private String address;
    /**
     * Written by locationChange. At save time they are replaced by the converted coordinates, and
     * stay that way until the next location update.
     */
    private double lat;
    private double lng;
    private String aboveSealevel;/*海拔*/
    /**
     * Names the working folder under AppDir.APP_ROOT for copied photos and the JSON file, and also
     * the "<uuid>_car.zip" archive. A new value is drawn for each activity instance, so records
     * never share a folder.
     */
    private String uuid;
    private IDialog iDialog;
    private DriversLicenseBean driversLicenseBean;
    /**
     * Read from the "carTag" extra, defaulting to 0. Only the value 2 changes the save path: the
     * record is returned to the caller instead of being uploaded.
     */
    private int type;
    private CarDaoImpl carDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_car);
        // Must be set before any photo is picked, since onActivityResult copies images into the
        // folder named by it.
        uuid = UUID.randomUUID().toString();
        handler = new WeakHandler(this);
        initView();
        initEvent();
    }

    private void initView() {
        rl_head_cancel = (RelativeLayout) findViewById(R.id.rl_head_cancel);
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        tv_plate_color = (TextView) findViewById(R.id.tv_plate_color);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_plate_type = (TextView) findViewById(R.id.tv_plate_type);
        tv_car_color = (TextView) findViewById(R.id.tv_car_color);
        et_collect_plate = (EditText) findViewById(R.id.et_collect_plate);
        iv_plate_scan = (ImageView) findViewById(R.id.iv_plate_scan);
        ll_plate_color = (LinearLayout) findViewById(R.id.ll_plate_color);
        ll_car_type = (LinearLayout) findViewById(R.id.ll_car_type);
        ll_car_color = (LinearLayout) findViewById(R.id.ll_car_color);
        ll_plate_type = (LinearLayout) findViewById(R.id.ll_plate_type);
        ll_drivers_license = (LinearLayout) findViewById(R.id.ll_drivers_license);
        rv_collect_car = (RecyclerView) findViewById(R.id.rv_collect_car);
        tv_collect_perso_imgcount = (TextView) findViewById(R.id.tv_collect_perso_imgcount);
        btn_save_car = (Button) findViewById(R.id.btn_save_car);
        et_car_name = (EditText) findViewById(R.id.et_car_name);
        tv_dl_tag = (TextView) findViewById(R.id.tv_dl_tag);
        mKeyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads the launch extra, wires all click targets, sets up the three-column photo grid, and
     * starts location updates. Location is stopped again in onDestroy.
     */
    private void initEvent() {
        //接收参数
        if (getIntent() != null) {
            type = getIntent().getIntExtra("carTag", 0);
        }
        carDao = new CarDaoImpl(mContext);
        rl_head_cancel.setOnClickListener(this);
        tv_head_title.setText(getString(R.string.car));
        iv_plate_scan.setOnClickListener(this);
        ll_plate_color.setOnClickListener(this);
        ll_car_type.setOnClickListener(this);
        ll_car_color.setOnClickListener(this);
        ll_plate_type.setOnClickListener(this);
        ll_drivers_license.setOnClickListener(this);
        btn_save_car.setOnClickListener(this);

        rv_collect_car.setHasFixedSize(true);
        rv_collect_car.setItemAnimator(new DefaultItemAnimator());
        rv_collect_car.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The adapter gets the shared imageList plus the maximum count, so it can decide whether
        // to show the add cell.
        imagePickerAdapter = new ImagePickerAdapter(mContext, imageList, maxImgCount, mScreenWidth);
        imagePickerAdapter.setOnItemClickListener(this);
        rv_collect_car.setAdapter(imagePickerAdapter);

        // Registering before startLocation ensures the first fix reaches locationChange. Until
        // then address, lat, lng and aboveSealevel keep their defaults (null or 0.0).
        mApplication.setLocationChangeListener(this);
        mApplication.startLocation();
        iDialog = new IDialog(mActivity);

        // The custom plate keyboard is built lazily on the first touch and reused afterwards. The
        // system soft input is hidden each time, so only the custom keys show.
        et_collect_plate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (carKeyInput == null) {
                    carKeyInput = new CarKeyInput(mKeyboardView, CollectCarActivity.this, et_collect_plate, handler);
                    KeyboardUtil.GoneInputEditView(mActivity);
                    carKeyInput.showKeyboard();
                }else {
                    KeyboardUtil.GoneInputEditView(mActivity);
                    carKeyInput.showKeyboard();
                }
                // Returning false lets the EditText still process the touch itself, for example to
                // place the cursor.
                return false;
            }
        });
    }

    /**
     * Switches the custom keyboard back to its default layout, re-enables the soft input method,
     * and hides the key panel if it is showing. It does nothing before the first touch has created
     * carKeyInput.
     */
    private void hideKeyboard() {
        if (carKeyInput != null) {
            carKeyInput.changeKeyboard(false);
            carKeyInput.invokeSoftInputMethod(true);
            if (carKeyInput.isShow()) {
                carKeyInput.hideKeyboard();
            }
        }
    }

    @Override
    protected void handle(Message msg) {
        super.handle(msg);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Runs for every click, so any click on the screen dismisses the custom plate keyboard
        // before the action runs.
        hideKeyboard();
        if (i == R.id.rl_head_cancel) {finish();}else if (i == R.id.iv_plate_scan) {
            Intent intent = new Intent(mContext, MemoryCameraActivity.class);
            intent.putExtra("camera", true);
            // Sets a static flag on the recognition service before the camera screen starts. The
            // result comes back in onActivityResult under the same request code 126.
            RecogService.recogModel = true;
            startActivityForResult(intent, 126);
        }else if (i == R.id.ll_plate_color) {
            // Option lists come from configuration. If the array is null, no dialog is shown and
            // the field keeps its text. The picked index options1 selects the string, for example
            // index 1 of {"blue","yellow"} writes "yellow".
            final String[] plateColor = ConfigUtils.getStringArray("plateColor");
            if (plateColor != null) {
                iDialog.showAlertDialog(plateColor, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View view) {
                        tv_plate_color.setText(plateColor[options1]);
                    }
                });
            }
        }else if (i == R.id.ll_car_type) {
            final String[] carTypes = ConfigUtils.getStringArray("carType");
            if (carTypes != null) {
                iDialog.showAlertDialog(carTypes, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View view) {
                        tv_car_type.setText(carTypes[options1]);
                    }
                });
            }
        }else if (i == R.id.ll_car_color) {
            final String[] carColors = ConfigUtils.getStringArray("carColor");
            if (carColors != null) {
                iDialog.showAlertDialog(carColors, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View view) {
                        tv_car_color.setText(carColors[options1]);
                    }
                });
            }
        }else if (i == R.id.ll_plate_type) {
            final String[] plateTypes = ConfigUtils.getStringArray("plateType");
            if (plateTypes != null) {
                iDialog.showAlertDialog(plateTypes, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View view) {
                        tv_plate_type.setText(plateTypes[options1]);
                    }
                });
            }
        }else if (i == R.id.ll_drivers_license) {
            // The current licence bean, possibly null, is passed in so the licence screen can show
            // earlier input. The edited bean comes back under request code 201.
            Intent intent = new Intent(this, DriversLicenseActivity.class);
            intent.putExtra("dldata", driversLicenseBean);
            startActivityForResult(intent, 201);
        }else if (i == R.id.btn_save_car) {
            // Only plate number, plate colour and plate type are required, checked in that order,
            // with one toast for the first missing one. Car colour, car type and frame number may
            // be empty.
            if (TextUtils.isEmpty(et_collect_plate.getText().toString())) {
                IToast.showToast(mActivity, getString(R.string.please_input_plate));
            }else if (TextUtils.isEmpty(tv_plate_color.getText().toString())) {
                IToast.showToast(mActivity, getString(R.string.please_plate_color));
            }else if (TextUtils.isEmpty(tv_plate_type.getText().toString())) {
                IToast.showToast(mActivity, getString(R.string.please_plate_type));
            }else {
                final CarBean bean = new CarBean();
                //采集人姓名
                bean.setPrincipalName(mApplication.getUserBean().getNickName());
                //采集人部门
                bean.setDepartment(mApplication.getUserBean().getDeptName());
                //采集人警号
                bean.setPoliceNo(mApplication.getUserBean().getIdPolice());
                bean.setPlate(et_collect_plate.getText().toString());
                bean.setPlateColor(tv_plate_color.getText().toString());
                bean.setPlateType(tv_plate_type.getText().toString());
                bean.setCarColor(tv_car_color.getText().toString());
                bean.setCarType(tv_car_type.getText().toString());
                // Converts the GCJ-02 coordinates from the location callback to BD-09 through
                // GpsUtils. A null result leaves the raw values in place.
                LatLng latLng = GpsUtils.gcj2bd(new LatLng(lat, lng));
                if (latLng != null) {
                    lat = latLng.latitude;
                    lng = latLng.longitude;
                }
                bean.setLatitude(lat);
                bean.setLongitude(lng);
                bean.setCompanyAddress(address);
                bean.setCaptureTime(DateUtils.getDateLong(new Date()));
                bean.setAboveSealevel(aboveSealevel);
                bean.setFrameNumber(et_car_name.getText().toString());
                // Joins the photo paths with commas and strips the trailing comma. For example,
                // paths a.jpg and b.jpg become "a.jpg,b.jpg,", then "a.jpg,b.jpg". With no photos
                // the path stays "".
                String path = "";
                if (imageList != null && imageList.size() > 0) {
                    for (int j = 0; j < imageList.size(); j++) {
                        path = path + imageList.get(j).getPath() + ",";
                    }
                    path = path.substring(0, path.length() - 1);
                }
                bean.setPicturePath(path);
                // The licence is attached only when a bean came back and its certificate code is
                // non-empty.
                if (driversLicenseBean != null && !TextUtils.isEmpty(driversLicenseBean.getCertificateCode())) {
                    bean.setDriversLicenseInfo(driversLicenseBean);
                }
                // In this branch nothing is written, zipped or uploaded. The zip path holds only
                // the bare UUID, and the bean goes back to the caller with result code 102.
                if (type == 2) {
                    bean.setZipPath(uuid);
                    Intent intent = new Intent(this, OtherFragment.class);
                    intent.putExtra("cardata", bean);
                    setResult(102, intent);
                    finish();
                }else {
                    // The JSON record is written into the UUID folder next to the copied photos,
                    // named with the capture time, so the zip below bundles both.
                    String jsonstr = new Gson().toJson(bean);
                    FileUtils.writeFile(AppDir.APP_ROOT + uuid + File.separator, "pmp_" + bean.getCaptureTime()   + "_car.txt" , jsonstr);
                    //图片压缩打包
                    try {
                        // The whole UUID folder is archived to APP_ROOT/<uuid>_car.zip, and the
                        // folder contents are deleted after a successful zip. A failure is only
                        // printed, and the upload still goes ahead with the expected zip path.
                        ZipThread.zip(AppDir.APP_ROOT + uuid, AppDir.APP_ROOT, uuid+ "_car.zip");
                        FileUtils.delAllFile(AppDir.APP_ROOT + uuid);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    bean.setZipPath(AppDir.APP_ROOT +  uuid + "_car.zip");
                    HttpParams params = new HttpParams();
                    // Upload fields carry the user's identity and a count per record kind. Only
                    // carNumber is 1, because this request carries a single vehicle record.
                    params.put("id", mApplication.getUserBean().getId());
                    params.put("principalName",mApplication.getUserBean().getNickName());
                    params.put("department",mApplication.getUserBean().getDeptName());
                    params.put("policeNo", mApplication.getUserBean().getIdPolice());
                    params.put("departmentId",mApplication.getUserBean().getDepartmentId());
                    params.put("carNumber", 1);
                    params.put("phoneNumber", 0);
                    params.put("personNumber", 0);
                    params.put("caseNumber",0);
                    params.put("mapNumber",0);
                    params.put("wifiNumber",0);
                    params.put("bsNumber",0);
                    params.put("file",new File(bean.getZipPath()));
                    HttpHeaders headers = new HttpHeaders();
                    headers.put("Content-Type", "application/json");
                    // The user's token is sent in the "authentication" header, and the request is
                    // tagged with this activity.
                    headers.put("authentication", mApplication.getUserBean().getToken());
                    OkGo.<String>post("http://203.0.113.10:9910/forward/forward/forward")
                            .tag(this)
                            .params(params)
                            .headers(headers)
                            .execute(new StringDialogCallback(mActivity) {
                                @Override
                                public void onDelSuccess(InterResponse interResponse) {
                                    // Success needs a non-null response, a matching success status
                                    // code and a true status flag. The zip is then deleted and the
                                    // record stored with isUpload 1.
                                    if (interResponse != null &&
                                            TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS) &&
                                            interResponse.isStatus()) {
                                        IToast.showToast(mActivity, interResponse.getMessage());
                                        new File(bean.getZipPath()).delete();
                                        bean.setIsUpload(1);
                                        carDao.insert(bean);
                                        mActivity.finish();
                                    }else if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)){
                                        IToast.showToast(mActivity, getString(R.string.login_overdue));
                                        AppManager.getAppManager().finishAllActivity();
                                        AppManager.getAppManager().toLoginActivity();
                                    } else {
                                        IToast.showToast(mActivity, interResponse.getMessage());
                                        bean.setIsUpload(0);
                                        carDao.insert(bean);
                                        mActivity.finish();
                                    }
                                }

                                // A transport or parse failure is handled like a rejected upload:
                                // toast, store with isUpload 0, and close the screen.
                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    IToast.showToast(mActivity, R.string.upload_error);
                                    bean.setIsUpload(0);
                                    carDao.insert(bean);
                                    mActivity.finish();
                                }
                            });
                }
            }
        }
    }

    /**
     * Hides the custom plate keyboard the same way hideKeyboard does before opening the chooser or
     * preview.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (carKeyInput != null) {
            carKeyInput.changeKeyboard(false);
            carKeyInput.invokeSoftInputMethod(true);
            if (carKeyInput.isShow()) {
                carKeyInput.hideKeyboard();
            }
        }
        switch (position) {
            case IMAGE_ITEM_ADD:
                final List<String> names = new ArrayList<>();
                names.add(mContext.getString(R.string.take_photo));
                names.add(mContext.getString(R.string.album));
                showDialog(new SelectDialog.SelectDialogListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0: // 直接调起相机
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - imageList.size());
                                Intent intent = new Intent(mActivity, ImageGridActivity.class);
                                // The "TAKE" extra makes the picker open the camera directly. The
                                // album case below omits it and shows the gallery grid.
                                intent.putExtra("TAKE", true); // 是否是直接打开相机
                                startActivityForResult(intent, AppConstant.ImagePicker.REQUEST_CODE_SELECT);
                                break;

                            case 1: // 打开相册
                                    //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - imageList.size());
                                Intent albumIntent = new Intent(mActivity, ImageGridActivity.class);
                                startActivityForResult(albumIntent, AppConstant.ImagePicker.REQUEST_CODE_SELECT);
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
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imagePickerAdapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }

    }
    /**
     * Results without data are ignored. Result codes are tested before request codes, so the
     * camera (126) and licence (201) branches run only when the result code is neither picker
     * code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (data != null) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                if (data != null && requestCode == AppConstant.ImagePicker.REQUEST_CODE_SELECT) {
                    boolean takePhotos = data.getBooleanExtra("extra_result_choice", false);
                    if (takePhotos) {
                        // Both branches copy the picked images into the UUID folder and return the
                        // copies, so later zipping includes them whether they were shot or chosen.
                        images = FileUtils.conveyImage((ArrayList<ImageItem>)data.getSerializableExtra("extra_result_items"), AppDir.APP_ROOT + uuid + File.separator);
                    }else {
                        images = FileUtils.conveyImage((ArrayList<ImageItem>)data.getSerializableExtra("extra_result_items"), AppDir.APP_ROOT + uuid + File.separator);
                    }
                    if (images != null) {
                        // New picks are appended to the existing list, and the adapter and "(n/3)"
                        // counter are refreshed from it.
                        imageList.addAll(images);
                        imagePickerAdapter.setImages(imageList);
                        tv_collect_perso_imgcount.setText("(" + imageList.size() + "/3)");
                    }
                }
            //图片预览删除返回
            }else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
                if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                    // The preview result replaces the whole list, so photos deleted there
                    // disappear from the grid and from the saved picture path.
                    images = (ArrayList<ImageItem>)data.getSerializableExtra("extra_image_items");
                    if (images != null) {
                        imageList.clear();
                        imageList.addAll(images);
                        imagePickerAdapter.setImages(imageList);
                        tv_collect_perso_imgcount.setText("(" + imageList.size() + "/3)");
                    }
                }
            } else if (requestCode == 126) {
                // Each recognised value overwrites its field only when non-empty, so a partial
                // recognition keeps earlier manual choices.
                String number = data.getStringExtra("number");
                String color = data.getStringExtra("color");
                String plateType = data.getStringExtra("plateType");
                String carColor = data.getStringExtra("carColor");
                String recogType = data.getStringExtra("recogType");
                if (!TextUtils.isEmpty(number)) {
                    et_collect_plate.setText(number);
                }
                if (!TextUtils.isEmpty(color)) {
                    tv_plate_color.setText(color);
                }
                if (!TextUtils.isEmpty(plateType)) {
                    tv_plate_type.setText(plateType);
                }
                if (!TextUtils.isEmpty(carColor)) {
                    tv_car_color.setText(carColor);
                }
                if (!TextUtils.isEmpty(recogType)) {
                    tv_car_type.setText(recogType);
                }
            } else if (requestCode == 201) {
                // A returned bean sets the tag to the "entered" label. A null bean clears the
                // stored licence and shows the "not entered" label.
                driversLicenseBean = (DriversLicenseBean) data.getSerializableExtra("dldata");
                if (driversLicenseBean != null) {
                    tv_dl_tag.setText("已录入");
                }else {
                    tv_dl_tag.setText("未录入");
                }
            }
        }
    }
    /**
     * The dialog is shown only while the activity is not finishing, but it is returned either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(mActivity, R.style.transparentFrameWindowStyle, listener, names);
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Each location fix overwrites the address, coordinates and altitude. A null fix keeps the
     * previous values.
     */
    @Override
    public void locationChange(AMapLocation amapLocation) {
        if (amapLocation != null) {
            address = amapLocation.getAddress();
            lat = amapLocation.getLatitude();
            lng = amapLocation.getLongitude();
            aboveSealevel = String.valueOf(amapLocation.getAltitude());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates started in initEvent, so no further fixes arrive after the screen is
        // gone.
        mApplication.stopLocation();
    }
}

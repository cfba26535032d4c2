/*
 * Collects one person's record from a form (ID number, name, addresses, phone, plate, health
 * answers, up to three photos and the device location), then uploads it. On save, the record is
 * written as JSON into a folder named by uuid, next to the copied photos. That folder is zipped
 * and posted as a multipart upload. A non-empty phone or plate also becomes its own record, zipped
 * and posted separately with uuid as its relation id. Each upload reports 101 (success) or 102
 * (failure) to handle(), which counts the reports, closes the progress dialog once all have
 * arrived, and then either finishes or reopens this screen. The server's risk check for an ID
 * number comes back through the same handler as message 0, 1 or 2.
 */
package cn.com.seldavik.collect.activity;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import cn.com.seldavik.collect.bean.AreasBean;
import cn.com.seldavik.collect.bean.CarBean;
import cn.com.seldavik.collect.bean.PersonnelBean;
import cn.com.seldavik.collect.bean.PhoneBean;
import cn.com.seldavik.collect.db.daoImpl.CarDaoImpl;
import cn.com.seldavik.collect.db.daoImpl.PersonnelDaoImpl;
import cn.com.seldavik.collect.db.daoImpl.PhoneDaoImpl;
import cn.com.seldavik.collect.view.CarKeyInput;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.common.IDialog;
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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.seldavik.wheelview.builder.OptionsPickerBuilder;
import com.seldavik.wheelview.listener.OnOptionsSelectListener;
import com.seldavik.wheelview.view.OptionsPickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员信息采集
 */
public class PersonActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, BaseApplication.LocationChangeListener, View.OnClickListener {

    /**
     * Grid of photo thumbnails, three per row, fed by imagePickerAdapter.
     */
    private RecyclerView rv_collect_perso;
    private ImagePickerAdapter imagePickerAdapter;
    /**
     * The TextViews here hold picker choices rather than typed text; uploadPerson and autoStress
     * read their displayed strings directly.
     */
    private TextView tv_collect_perso_imgcount, tv_collect_location, tv_is_local,
            tv_body_state, tv_temperature, tv_stress, tv_current_address;
    private LinearLayout ll_body_state, ll_temperature, ll_stress, ll_is_local, ll_current_address;
    /**
     * please_input_plate is typed with the custom CarKeyInput keyboard instead of the system
     * keyboard.
     */
    private EditText et_collect_idcard, et_collect_name, et_address, et_street, et_phone_number, please_input_plate, et_remarks;
    private Button btn_save, btn_save_add;
    /**
     * Holds only the latest batch returned by the picker or the preview screen; imageList is the
     * full set that gets uploaded.
     */
    private ArrayList<ImageItem> images = null;                                 //当前选择的所有图片
    /**
     * This same list instance is handed to the adapter and later joined into the record's picture
     * path, so it must be mutated in place.
     */
    private List<ImageItem> imageList = new ArrayList<>();
    /**
     * Upper bound on photos; the picker's limit is this minus the current count, e.g. 3 - 2 = 1
     * more photo.
     */
    private int maxImgCount = 3;               //允许选择图片最大数
    /**
     * Position value the adapter passes to onItemClick for the "add" cell, as distinct from a real
     * photo index of 0 or more.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request code for the photo preview/delete screen, matched together with RESULT_CODE_BACK in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    private ImageView iv_alarm_idcard, iv_plate_scan;
    /**
     * A 32-character id with no dashes, fixed for this screen; it names the photo folder, the JSON
     * file's folder and the person zip, and becomes the relationId of the phone and plate records.
     */
    private String uuid;
    private IDialog iDialog;//dialog提示框
    private RelativeLayout rl_head_cancel;
    private TextView tv_head_title;
    /**
     * Stay 0.0 until a location fix with a non-empty address arrives; uploadPerson replaces them
     * with the converted coordinates.
     */
    private Double lat = 0.0, lng = 0.0;
    private PersonnelDaoImpl dao;//本地保存
    private CarDaoImpl carDao;//本地保存
    private PhoneDaoImpl phoneDao;//本地保存
    /**
     * Carries server risk results (0/1/2) and upload outcomes (101/102) back to handle(); it is
     * also passed to CarKeyInput.
     */
    private WeakHandler handler;
    private KeyboardView mKeyboardView;
    private CarKeyInput carKeyInput;
    /**
     * Altitude as text; it stays null until the first usable location fix.
     */
    private String above_sealevel;
    /**
     * Record passed in under the "together" extra by the previous save-and-add; it supplies the
     * starting plate and the shared togetherId.
     */
    private PersonnelBean preBean = null;//之前一次
    /**
     * Read by uploadPerson, to decide whether a fresh togetherId is made, and by handle(), to
     * decide between finishing and reopening.
     */
    private int upType;//1：保存，2：保存并继续添加
    /**
     * Top level of the area tree; index i here lines up with cityItems.get(i) and
     * areaItems.get(i).
     */
    private ArrayList<AreasBean> provinceItems = new ArrayList<>();
    /**
     * City names per province, in the same order as each province's children.
     */
    private ArrayList<ArrayList<String>> cityItems = new ArrayList<>();
    /**
     * District names per province and city; a city with no districts holds a single empty string.
     */
    private ArrayList<ArrayList<ArrayList<String>>> areaItems = new ArrayList<>();
    /**
     * Plate records built during saves; their count, plus phoneBeans and the one person upload,
     * sets how many 101/102 messages handle() waits for.
     */
    private List<CarBean> carBeans = new ArrayList<>();
    /**
     * Phone records built during saves; uploaded after the plate records.
     */
    private List<PhoneBean> phoneBeans = new ArrayList<>();
    /**
     * Set in each person-upload callback and passed on as "together" when save-and-add reopens
     * this screen.
     */
    private PersonnelBean personnelBean;//保存的最后一次人员信息

    /**
     * The order of steps matters: uuid and preBean must exist before initView, because initView
     * reads preBean's plate. The handler is created after initEvent, which is fine because
     * CarKeyInput receives it only on the first touch of the plate field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        uuid = UUID.randomUUID().toString().replace("-", "");
        preBean = (PersonnelBean) getIntent().getSerializableExtra("together");
        initView();
        initEvent();
        initData();
        handler = new WeakHandler(this);
        // Registering the listener before starting location means the first fix reaches
        // locationChange.
        BaseApplication.getInstance().setLocationChangeListener(this);//是否地址变更
        BaseApplication.getInstance().startLocation();
    }

    /**
     * Only looks up views; listeners and the adapter are attached in initEvent.
     */
    private void initView() {
        rv_collect_perso = (RecyclerView) findViewById(R.id.rv_collect_perso);
        tv_collect_perso_imgcount = (TextView) findViewById(R.id.tv_collect_perso_imgcount);
        tv_collect_location = (TextView) findViewById(R.id.tv_collect_location);
        tv_is_local = (TextView) findViewById(R.id.tv_is_local);
        // Defaults to "否", so the "is local" check in uploadPerson passes without a choice and
        // autoStress treats the person as non-local until told otherwise.
        tv_is_local.setText("否");
        ll_body_state = (LinearLayout) findViewById(R.id.ll_body_state);
        ll_temperature = (LinearLayout) findViewById(R.id.ll_temperature);
        tv_body_state = (TextView) findViewById(R.id.tv_body_state);
        tv_temperature = (TextView) findViewById(R.id.tv_temperature);
        iv_alarm_idcard = (ImageView) findViewById(R.id.iv_alarm_idcard);
        iv_plate_scan = (ImageView) findViewById(R.id.iv_plate_scan);
        et_collect_idcard = (EditText) findViewById(R.id.et_collect_idcard);
        et_collect_name = (EditText) findViewById(R.id.et_collect_name);
        et_address = (EditText) findViewById(R.id.et_address);
        tv_current_address = (TextView) findViewById(R.id.tv_current_address);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        please_input_plate = (EditText) findViewById(R.id.please_input_plate);
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        rl_head_cancel = (RelativeLayout) findViewById(R.id.rl_head_cancel);
        tv_head_title.setText(R.string.title);
        // Prefills the plate from the previous record in a save-and-add chain.
        if (preBean != null && !TextUtils.isEmpty(preBean.getCarNumber())) {
            please_input_plate.setText(preBean.getCarNumber());
        }
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        et_street = (EditText) findViewById(R.id.et_street);
        ll_is_local = (LinearLayout) findViewById(R.id.ll_is_local);
        ll_current_address = (LinearLayout) findViewById(R.id.ll_current_address);
        mKeyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        ll_stress = (LinearLayout) findViewById(R.id.ll_stress);
        tv_stress = (TextView) findViewById(R.id.tv_stress);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save_add = (Button) findViewById(R.id.btn_save_add);
    }

    /**
     * Creates the three local stores and the photo grid, then wires every clickable view to
     * onClick. It also adds the ID-field watcher, the focus listener and the plate keyboard
     * handling.
     */
    private void initEvent() {
        dao = new PersonnelDaoImpl(mContext);
        carDao = new CarDaoImpl(mContext);
        phoneDao = new PhoneDaoImpl(mContext);
        rv_collect_perso.setHasFixedSize(true);
        rv_collect_perso.setItemAnimator(new DefaultItemAnimator());
        // Three columns, matching the three-photo limit.
        rv_collect_perso.setLayoutManager(new GridLayoutManager(mContext, 3));
        iDialog = new IDialog(this);
        imagePickerAdapter = new ImagePickerAdapter(mContext, imageList, maxImgCount, mScreenWidth);
        imagePickerAdapter.setOnItemClickListener(this);
        rv_collect_perso.setAdapter(imagePickerAdapter);
        iv_alarm_idcard.setOnClickListener(this);
        iv_plate_scan.setOnClickListener(this);
        ll_is_local.setOnClickListener(this);
        ll_current_address.setOnClickListener(this);
        ll_body_state.setOnClickListener(this);
        ll_temperature.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_save_add.setOnClickListener(this);
        rl_head_cancel.setOnClickListener(this);
        et_collect_idcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colors only non-empty text as valid or invalid; clearing the field keeps the
                // last color.
                if (!TextUtils.isEmpty(s)) {
                    boolean flag = ConfirmationUtil.personIdValidation(s.toString());
                    if (flag) {
                        et_collect_idcard.setTextColor(getResources().getColor(R.color.text_7));
                    } else {
                        et_collect_idcard.setTextColor(getResources().getColor(R.color.red));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs the server risk check when the ID field loses focus, so partial numbers typed in
        // are never sent.
        et_collect_idcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // All three conditions must hold: focus lost, text present, and the number passes
                // personIdValidation.
                if (!hasFocus && !TextUtils.isEmpty(et_collect_idcard.getText()) && ConfirmationUtil.personIdValidation(et_collect_idcard.getText().toString())) {
                    checkStressPerson(et_collect_idcard.getText().toString());
                }
            }
        });
        // Each touch on the plate field hides the system keyboard and shows the custom one.
        please_input_plate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The CarKeyInput is built lazily on the first touch and reused afterwards; both
                // branches end by showing it.
                if (carKeyInput == null) {
                    carKeyInput = new CarKeyInput(mKeyboardView, mActivity, please_input_plate, handler);
                    //让系统软键盘不显示
                    KeyboardUtil.GoneInputEditView(mActivity);
                    carKeyInput.showKeyboard();
                } else {
                    KeyboardUtil.GoneInputEditView(mActivity);
                    carKeyInput.showKeyboard();
                }
                // Returning false lets the EditText still process the touch, so it gains focus and
                // places the cursor.
                return false;
            }
        });
        // 车牌号添加焦点改变事件
        please_input_plate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves the plate field, the keyboard mode is reset, the system input
                // method is enabled again, and the custom keyboard is hidden if it is showing.
                if (!hasFocus && carKeyInput != null) {
                    carKeyInput.changeKeyboard(false);
                    carKeyInput.invokeSoftInputMethod(true);
                    if (carKeyInput.isShow()) {
                        carKeyInput.hideKeyboard();
                    }
                }
            }
        });
    }

    /**
     * Loads the area tree only if its file exists; otherwise the three lists stay empty and the
     * address picker shows an error toast instead.
     */
    private void initData() {
        if (new File(AppDir.AREA_CODE_PATH).exists()) {
            //地址数据
            Gson gson = new Gson();
            AreasBean data = gson.fromJson(FileUtils.readFile(AppDir.AREA_CODE_PATH), AreasBean.class);
            initJsonData(data);
        }
    }

    /**
     * Called by the adapter: the add cell opens a camera/album chooser, and any photo opens the
     * preview screen.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            // In the chooser, item 0 is take photo and item 1 is album, matching the order of
            // names below.
            case IMAGE_ITEM_ADD:
                List<String> names = new ArrayList<>();
                names.add(mContext.getString(R.string.take_photo));
                names.add(mContext.getString(R.string.album));
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                // Limits a camera capture to the remaining slots.
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - imageList.size());
                                //打开照相机
                                Intent intent = new Intent(mActivity, ImageGridActivity.class);
                                // This extra makes the picker open the camera directly instead of
                                // its grid.
                                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(intent, AppConstant.ImagePicker.REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - imageList.size());
                                //打开相册
                                Intent albumIntent = new Intent(mActivity, ImageGridActivity.class);
                                startActivityForResult(albumIntent, AppConstant.ImagePicker.REQUEST_CODE_SELECT);
                                break;
                        }
                    }
                }, names);
                break;
            // Position is a photo index here, so preview opens on that photo with the full current
            // list.
            default:
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) imagePickerAdapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    /**
     * The dialog is returned even when it is not shown because the activity is finishing.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // Skips show() while finishing, since showing a dialog on a closing window is not allowed.
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Handles four results: picked photos, the preview screen, an ID-card scan (126) and a plate
     * scan (127).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result leaves the form unchanged for every request code.
        if (resultCode == RESULT_CANCELED) return;
        // Picker results arrive with RESULT_CODE_ITEMS, preview results with RESULT_CODE_BACK; the
        // two request-code checks below are independent of this branch.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == AppConstant.ImagePicker.REQUEST_CODE_SELECT) {
                // conveyImage places the picked files under APP_ROOT/uuid/, the same folder
                // uploadPerson zips, so the photos travel inside the person zip.
                ArrayList<ImageItem> ims = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                //转移
                images = FileUtils.conveyImage(ims, AppDir.APP_ROOT + uuid + File.separator);
                if (images != null) {
                    imageList.addAll(images);
                    imagePickerAdapter.setImages(imageList);
                    tv_collect_perso_imgcount.setText("(" + imageList.size() + "/3)");
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // The preview screen may delete photos, so its returned list replaces imageList
                // instead of adding to it.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    imageList.clear();
                    imageList.addAll(images);
                    imagePickerAdapter.setImages(imageList);
                    tv_collect_perso_imgcount.setText("(" + imageList.size() + "/3)");
                }
            }
        }
        // ID-card scan result: the scan's temporary images are deleted, then the card number, name
        // and address are copied into the form.
        if (requestCode == 126) {
            if (data != null) {
                //身份证扫描返回
                String cardid = data.getStringExtra("cardid");
                // Each extra is used only when non-empty, so a partial scan leaves the other
                // fields as they were.
                String name = data.getStringExtra("name");
                String address = data.getStringExtra("address");
                String fullPagePath = data.getStringExtra("fullPagePath");
                String cutPagePath = data.getStringExtra("cutPagePath");
                String headJpgPath = data.getStringExtra("headJpgPath");
                if (!TextUtils.isEmpty(fullPagePath)) {
                    FileUtils.delFile(fullPagePath);
                }
                if (!TextUtils.isEmpty(cutPagePath)) {
                    FileUtils.delFile(cutPagePath);
                }
                if (!TextUtils.isEmpty(headJpgPath)) {
                    FileUtils.delFile(headJpgPath);
                }
                if (!TextUtils.isEmpty(cardid)) {
                    et_collect_idcard.setText(cardid);
                }
                if (!TextUtils.isEmpty(name)) {
                    et_collect_name.setText(name);
                }
                // The "is local" answer is worked out only when an account and a department name
                // are present.
                if (mApplication.getAccountBean() != null) {
                    if (!TextUtils.isEmpty(address)) {
                        if (!TextUtils.isEmpty(mApplication.getInstance().getUserBean().getDeptName())) {
                            et_address.setText(address);
                            try {
                                // Digits are stripped, and then the text before the first "-" is
                                // kept. For example, "Abc-12" becomes "Abc-", then "Abc", and an
                                // address containing "Abc" is marked "是". A name such as "-x"
                                // leaves an empty string, which gives "否".
                                String department = mApplication.getInstance().getUserBean().getDeptName().replaceAll("\\d+", "");
                                if (!TextUtils.isEmpty(department) && department.contains("-")) {
                                    department = department.split("-")[0];
                                }
                                if (!TextUtils.isEmpty(department) && address.contains(department)) {
                                    tv_is_local.setText("是");
                                } else {
                                    tv_is_local.setText("否");
                                }
                                // Recomputes the risk level now that the local flag may have
                                // changed.
                                autoStress();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // Sets the address even when the department check above was skipped.
                if (!TextUtils.isEmpty(address)) {
                    et_address.setText(address);
                }
                // Starts the server risk check for the scanned number; a missing or short number
                // only shows a toast there.
                checkStressPerson(cardid);
            }
        } else if (requestCode == 127) {
            // Plate scan result: the captured image is deleted and the recognized plate, if any,
            // fills the plate field.
            String number = data.getStringExtra("number");
            String path = data.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                FileUtils.delFile(path);
            }
            if (!TextUtils.isEmpty(number)) {
                please_input_plate.setText(number);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_alarm_idcard) {//身份证识别
            // Launches the ID-card camera with its recognition settings; the result returns under
            // code 126.
            Intent intent = new Intent(mContext, CameraActivity.class);
            intent.putExtra("nMainId", 2);
            intent.putExtra("devcode", "YOUR_DEVCODE");
            intent.putExtra("flag", 0);
            intent.putExtra("nCropType", 0);
            startActivityForResult(intent, 126);
        } else if (id == R.id.iv_plate_scan) {//车牌扫描
            Intent plateIntent = new Intent(mContext, MemoryCameraActivity.class);
            plateIntent.putExtra("camera", true);
            // Sets the static recognition-mode flag before the plate camera opens; the result
            // returns under code 127.
            RecogService.recogModel = true;
            startActivityForResult(plateIntent, 127);
        } else if (id == R.id.ll_is_local) {//是否本地
            // Option list from config; the chosen text is shown as is, and autoStress compares
            // against "否".
            String[] isLocal = ConfigUtils.getStringArray("determine");
            if (isLocal != null) {
                iDialog.showAlertDialog(isLocal, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        tv_is_local.setText(isLocal[options1]);
                        autoStress();
                    }
                });
            }
        } else if (id == R.id.ll_current_address) {//现住地址
            // Three-level area picker; it needs initJsonData to have filled provinceItems.
            if (provinceItems != null && provinceItems.size() > 0) {
                OptionsPickerView provinceOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        if (provinceItems.size() > options1) {
                            // Builds the label from as many levels as exist. For example, picking
                            // (0,1,0) where city 1 has only the "" placeholder (an empty child
                            // list) fails the size check, so only province and city names are
                            // joined, with no separator.
                            if (provinceItems.get(options1).getChildren() == null) {
                                tv_current_address.setText(provinceItems.get(options1).getName());
                            } else {
                                // Each index is bounds-checked before use, falling back to the
                                // shorter label.
                                if (provinceItems.get(options1).getChildren().size() > options2) {
                                    if (provinceItems.get(options1).getChildren().get(options2).getChildren() == null) {
                                        tv_current_address.setText(provinceItems.get(options1).getName() + provinceItems.get(options1).getChildren().get(options2).getName());
                                    } else {
                                        if (provinceItems.get(options1).getChildren().get(options2).getChildren().size() > options3) {
                                            tv_current_address.setText(provinceItems.get(options1).getName() + provinceItems.get(options1).getChildren().get(options2).getName() + provinceItems.get(options1).getChildren().get(options2).getChildren().get(options3).getName());
                                        } else {
                                            tv_current_address.setText(provinceItems.get(options1).getName() + provinceItems.get(options1).getChildren().get(options2).getName());
                                        }
                                    }
                                } else {
                                    tv_current_address.setText(provinceItems.get(options1).getName());
                                }
                            }
                        }
                    }
                }).setContentTextSize(14)//设置滚轮文字大小
                        .setLineSpacingMultiplier(2.5f)
                        .setCancelColor(getResources().getColor(R.color.gray))
                        .setSubCalSize(16)
                        .setTitleBgColor(getResources().getColor(R.color.white))
                        .setBgColor(getResources().getColor(R.color.background))
                        .isRestoreItem(true)    //切换时是否还原，设置默认选中第一项。
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .build();
                // The three lists must stay index-aligned, as built by initJsonData.
                provinceOptions.setPicker(provinceItems, cityItems, areaItems);//三级选择器
                provinceOptions.show();
            } else {
                IToast.showToast(mContext, R.string.get_areas_error);
            }
        } else if (id == R.id.ll_body_state) {//身体状况
            // Hides the soft keyboard so it does not cover the wheel dialog.
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String[] bodyStatus = ConfigUtils.getStringArray("bodyStatus");
            if (bodyStatus != null) {
                iDialog.showAlertDialog(bodyStatus, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        tv_body_state.setText(bodyStatus[options1]);
                        autoStress();
                    }
                });
            }
        } else if (id == R.id.ll_temperature) {//体温
            InputMethodManager temperatureIM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            temperatureIM.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String[] temperature = ConfigUtils.getStringArray("temperature");
            if (temperature != null) {
                iDialog.showAlertDialog(temperature, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        tv_temperature.setText(temperature[options1]);
                        autoStress();
                    }
                });
            }
        } else if (id == R.id.rl_head_cancel) {//返回
            // Leaves without saving.
            finish();
        } else if (id == R.id.btn_save) {//保存
            // The progress dialog opened here is closed by uploadPerson when validation fails, or
            // by handle() once every upload has reported.
            iDialog.showProgressDialog();
            upType = 1;
            uploadPerson();
        } else if (id == R.id.btn_save_add) {//保存并添加
            iDialog.showProgressDialog();
            upType = 2;
            uploadPerson();
        }
    }

    /**
     * Turns the area tree into the picker's parallel lists. cityItems and areaItems are appended
     * to, not cleared, so this must run once per screen.
     */
    private void initJsonData(AreasBean data) {//解析数据
        // With no tree or no children, all three lists stay empty.
        if (data != null && data.getChildren() != null) {
            // The tree's children list itself becomes provinceItems, through a raw cast.
            ArrayList<AreasBean> jsonBean = (ArrayList) data.getChildren();
            this.provinceItems = jsonBean;
            //遍历省份
            for (int i = 0; i < jsonBean.size(); i++) {
                //该省的城市列表（第二级）
                ArrayList<String> cityList = new ArrayList<>();
                //该省的所有地区列表（第二、三级）
                ArrayList<ArrayList<String>> areaList = new ArrayList<>();
                //遍历该省份的所有城市
                for (int c = 0; jsonBean.get(i).getChildren() != null && c < jsonBean.get(i).getChildren().size(); c++) {
                    // A province with null children ends up with empty city and district lists at
                    // its index.
                    String CityName = jsonBean.get(i).getChildren().get(c).getName();
                    cityList.add(CityName);//添加城市
                    //该城市的所有地区列表
                    ArrayList<String> City_AreaList = new ArrayList<>();
                    // A city with null or empty districts gets a single "" so the third wheel
                    // still has an entry to show.
                    if (jsonBean.get(i).getChildren().get(c).getChildren() == null || jsonBean.get(i).getChildren().get(c).getChildren().size() == 0) {
                        City_AreaList.add("");
                    } else {
                        //遍历该城市的所有地区，保存在地区列表中
                        for (int k = 0; k < jsonBean.get(i).getChildren().get(c).getChildren().size(); k++) {
                            String Area = jsonBean.get(i).getChildren().get(c).getChildren().get(k).getName();
                            City_AreaList.add(Area);//添加该城市所有地区数据
                        }
                    }
                    // The order of cities in areaList matches the order of names in cityList.
                    areaList.add(City_AreaList);//添加该省所有地区数据
                }
                //添加城市列表数据（第二级）
                this.cityItems.add(cityList);
                //添加该省所有地区数据(第二、三级)
                this.areaItems.add(areaList);
            }
        }
    }

    /**
     * Location callback from the application.
     */
    @Override
    public void locationChange(AMapLocation location) {//获取经纬度
        // Only fixes with a non-empty address are used; otherwise the previous label, coordinates
        // and altitude stay.
        if (location != null) {
            if (!TextUtils.isEmpty(location.getAddress())) {
                tv_collect_location.setText(location.getAddress());
                lat = location.getLatitude();
                lng = location.getLongitude();
                // Altitude is kept as a string, for example 12.5 becomes "12.5".
                above_sealevel = location.getAltitude() + "";
            }
        }
    }

    /**
     * 根据身份证查询是否重点人员，返回结果交给handler处理：1,红，0,绿，2,黄
     */
    private boolean checkStressPerson(final String idCard) {
        // Fewer than 15 characters, or null, shows a toast and sends nothing.
        if (idCard != null && idCard.length() >= 15) {
            HttpHeaders headers = new HttpHeaders();
            headers.put("Content-Type", "application/json");
            HttpParams params = new HttpParams();
            params.put("idCard", idCard);
            // The GET request is tagged with this activity, so it can be cancelled by that tag.
            GetRequest request = OkGo.get("http://203.0.113.10:9910/forward/register/checkStressPersonByIdCard")
                    .tag(this)
                    .params(params)
                    .headers(headers);
            request.execute(new StringDialogCallback(mContext, false) {
                @Override
                public void onDelSuccess(InterResponse interResponse) {
                    if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS)) {
                        String result = (String) interResponse.getResult();
                        // The result string is parsed to an int and sent as the message code, so
                        // handle() maps 1, 0 and 2 to red, green and yellow.
                        handler.sendEmptyMessage(Integer.parseInt(result));
                    } else if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                        IToast.showToast(mActivity, getString(R.string.login_overdue));
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            });
        } else {
            IToast.showToast(this, getString(R.string.please_input_idcard));
        }
        // Always returns false; no caller uses the value.
        return false;
    }

    /**
     * 根据体温和是否本地自动判断管控等级：体温37.3℃以上为红，非本地为黄，否则为绿
     * 已标为红色时不再自动更改
     */
    private void autoStress() {
        // Only the exact red label blocks the change, so once red, only a server message in
        // handle() can set another level.
        if (!TextUtils.equals(tv_stress.getText(), getString(R.string.red_stress))) {
            // Matching is on the exact option text; changing the temperature or "determine" option
            // strings changes the outcome.
            if (TextUtils.equals(tv_temperature.getText(), "37.3℃以上")) {
                tv_stress.setText(getString(R.string.red_stress));
                ll_stress.setBackgroundResource(R.color.textcolor);
            } else if (TextUtils.equals(tv_is_local.getText(), "否")) {
                tv_stress.setText(getString(R.string.yellow_stress));
                ll_stress.setBackgroundResource(R.color.yellow);
            } else {
                tv_stress.setText(getString(R.string.green_stress));
                ll_stress.setBackgroundResource(R.color.green);
            }
        }
    }

    /**
     * Validates the form, then writes, zips and uploads the person record, followed by the phone
     * and plate records. Each failed check cancels the dialog and returns before anything is
     * written.
     */
    private void uploadPerson() {
        // The record reuses the screen's uuid, so repeated saves on one screen target the same
        // folder and zip name.
        final PersonnelBean bean = new PersonnelBean();
        bean.setUuid(uuid);
        // A save-and-add chain keeps the earlier togetherId. Otherwise a new one is made only for
        // save-and-add, so a plain first save has none.
        if (preBean != null && !TextUtils.isEmpty(preBean.getTogetherId())) {
            bean.setTogetherId(preBean.getTogetherId());
        } else {
            if (upType == 2) {
                bean.setTogetherId(UUID.randomUUID().toString().replace("-", ""));
            }
        }
        // The phone is optional, but if given it must be exactly 11 characters.
        if (!TextUtils.isEmpty(et_phone_number.getText()) && et_phone_number.getText().length() != 11) {
            IToast.showToast(mContext, getString(R.string.please_input_success_phone));
            iDialog.cancelDialog();
        } else if (TextUtils.isEmpty(tv_is_local.getText())) {
            IToast.showToast(mContext, getString(R.string.please_select_local));
            iDialog.cancelDialog();
        } else if (TextUtils.isEmpty(tv_body_state.getText())) {
            IToast.showToast(mContext, getString(R.string.please_body_state));
            iDialog.cancelDialog();
        } else if (TextUtils.isEmpty(tv_temperature.getText())) {
            IToast.showToast(mContext, getString(R.string.please_temperature));
            iDialog.cancelDialog();
        } else if (TextUtils.isEmpty(et_collect_idcard.getText())) {
            // An empty ID number cancels the dialog without a toast.
            iDialog.cancelDialog();
        } else if (!ConfirmationUtil.personIdValidation(et_collect_idcard.getText().toString())) {
            IToast.showToast(this, getString(R.string.please_input_success_idcard));
            iDialog.cancelDialog();
        } else {
            // Beyond this point all required choices are present and the ID number is valid.
            bean.setPhoneNumber(et_phone_number.getText().toString());
            bean.setCarNumber(please_input_plate.getText().toString());
            bean.setIsQuarantine(tv_stress.getText().toString());
            bean.setRemark(et_remarks.getText().toString());
            bean.setIsLocal(tv_is_local.getText().toString());
            bean.setTemperature(tv_temperature.getText().toString());
            bean.setBodyStatus(tv_body_state.getText().toString());
            bean.setTemperature(tv_temperature.getText().toString());
            bean.setCertificateCode(et_collect_idcard.getText().toString());
            bean.setName(et_collect_name.getText().toString());
            // May be null if no location fix has arrived yet.
            bean.setAboveSealevel(above_sealevel);//海拔
            // Coordinates are converted with gcj2bd, and the results overwrite the lat and lng
            // fields as well as going into the record.
            LatLng latLng = new LatLng(lat, lng);
            latLng = GpsUtils.gcj2bd(latLng);
            if (latLng != null) {
                lat = latLng.latitude;
                lng = latLng.longitude;
            }
            bean.setLatitude(lat);//纬度
            bean.setLongitude(lng);//经度
            // The scanned or typed address goes in as is.
            bean.setAddress(et_address.getText().toString());
            // Picker label and street text are joined with no separator.
            bean.setCurrentAddress(tv_current_address.getText().toString() + et_street.getText());
            // The capture time also forms part of the JSON file name below.
            bean.setCaptureTime(DateUtils.getDateLong(new Date()));
            bean.setDepartment(mApplication.getInstance().getUserBean().getDeptName());
            bean.setPoliceNo(mApplication.getInstance().getUserBean().getIdPolice());
            bean.setPrincipalName(mApplication.getInstance().getUserBean().getNickName());
            // Photo paths are joined with commas and the trailing comma is removed, e.g.
            // "a.jpg,b.jpg".
            if (imageList != null && imageList.size() > 0) {
                String path = "";
                for (int i = 0; i < imageList.size(); i++) {
                    path += imageList.get(i).getPath() + ",";
                }
                bean.setPicturePath(path.substring(0, path.length() - 1));
            }
            // The JSON goes into APP_ROOT/uuid, the folder that already holds the copied photos.
            FileUtils.writeFile(AppDir.APP_ROOT + uuid, "pmp_" + bean.getCaptureTime() + "_person.txt", new Gson().toJson(bean));
            //压缩
            try {
                // The folder is zipped to APP_ROOT/uuid_person.zip and its contents are removed.
                // If zipping throws, the error is printed and the upload still proceeds with the
                // zip path set below.
                ZipThread.zip(AppDir.APP_ROOT + uuid, AppDir.APP_ROOT, uuid + "_person.zip");
                FileUtils.delAllFile(AppDir.APP_ROOT + uuid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bean.setZipPath(AppDir.APP_ROOT + uuid + "_person.zip");
            // The counter fields tell the server that this upload carries one person and nothing
            // else.
            HttpParams params = new HttpParams();
            params.put("id", mApplication.getUserBean().getId());
            params.put("principalName", mApplication.getUserBean().getNickName());
            params.put("department", mApplication.getUserBean().getDeptName());
            params.put("policeNo", mApplication.getUserBean().getIdPolice());
            params.put("departmentId", mApplication.getUserBean().getDepartmentId());
            params.put("carNumber", 0);
            params.put("phoneNumber", 0);
            params.put("personNumber", 1);
            params.put("caseNumber", 0);
            params.put("mapNumber", 0);
            params.put("wifiNumber", 0);
            params.put("bsNumber", 0);
            params.put("file", new File(bean.getZipPath()));
            HttpHeaders headers = new HttpHeaders();
            headers.put("Content-Type", "multipart/form-data");
            // The token from the user session is sent as the authentication header.
            headers.put("authentication", mApplication.getUserBean().getToken());
            PostRequest<String> request = OkGo.<String>post("http://203.0.113.10:9910/forward/forward/forward")
                    .tag(this)
                    .params(params)
                    .headers(headers)
                    .isMultipart(true);
            // Both outcomes below store the record locally and post 101 or 102, so handle() counts
            // this upload either way.
            request.execute(new StringDialogCallback(this, false, false) {

                @Override
                public void onDelSuccess(InterResponse interResponse) {
                    // Success needs both the success status code and isStatus(); only then is the
                    // record marked uploaded and the zip deleted.
                    if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS) && interResponse.isStatus()) {
                        bean.setIsUpload(1);
                        dao.insert(bean);
                        new File(bean.getZipPath()).delete();//删除文件
                        handler.sendEmptyMessage(101);
                        // Kept so save-and-add can pass this record to the next screen.
                        personnelBean = bean;
                    } else if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                        IToast.showToast(mActivity, getString(R.string.login_overdue));
                        AppManager.getAppManager().finishAllActivity();
                        AppManager.getAppManager().toLoginActivity();
                    } else {
                        // On any other reply the zip is kept on disk, and the record is stored
                        // with isUpload 0.
                        bean.setIsUpload(0);
                        dao.insert(bean);
                        handler.sendEmptyMessage(102);
                        personnelBean = bean;
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // A network or parse error is treated like a rejected upload.
                    bean.setIsUpload(0);
                    dao.insert(bean);
                    handler.sendEmptyMessage(102);
                    personnelBean = bean;
                }
            });
            //手机号
            if (!TextUtils.isEmpty(bean.getPhoneNumber())) {
                // Phone record: zipPath briefly holds a random id used as its folder name;
                // upLoadPhone later replaces it with the full zip path.
                PhoneBean phoneBean = new PhoneBean();
                phoneBean.setMsisdn(bean.getPhoneNumber());
                // The phone record's location fields are written as zero or empty, not copied from
                // the person.
                phoneBean.setZipPath(UUID.randomUUID().toString());
                phoneBean.setCaptureTime(DateUtils.getDateLong(new Date()));
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("principalName", mApplication.getUserBean().getNickName());//上传人
                    jsonObject.put("department", mApplication.getUserBean().getDeptName());
                    jsonObject.put("policeNo", mApplication.getUserBean().getIdPolice());//警号
                    jsonObject.put("aboveSealevel", "");//海拔
                    jsonObject.put("latitude", 0);//纬度
                    jsonObject.put("longitude", 0);//经度
                    jsonObject.put("companyAddress", "");//地址
                    jsonObject.put("captureTime", phoneBean.getCaptureTime());
                    jsonObject.put("msisdn", phoneBean.getMsisdn());
                    jsonObject.put("imeiEsnMeid", "");
                    // This file is read back, given a relationId and rewritten by upLoadPhone.
                    FileUtils.writeFile(AppDir.APP_ROOT + phoneBean.getZipPath() + File.separator, "pmp_" + phoneBean.getCaptureTime() + "_phone.txt", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Added to the list that handle() counts and that the loop below uploads.
                phoneBeans.add(phoneBean);
            }
            //车牌
            if (!TextUtils.isEmpty(bean.getCarNumber())) {
                // Plate record, built the same way as the phone record, with a random folder name
                // in zipPath.
                CarBean carBean = new CarBean();
                carBean.setPlate(bean.getCarNumber());
                carBean.setZipPath(UUID.randomUUID().toString());
                carBean.setCaptureTime(DateUtils.getDateLong(new Date()));
                carBean.setPrincipalName(mApplication.getUserBean().getNickName());//上传人
                carBean.setDepartment(mApplication.getUserBean().getDeptName());
                carBean.setPoliceNo(mApplication.getUserBean().getIdPolice());//警号
                carBean.setLatitude(0d);
                carBean.setLongitude(0d);
                carBean.setCompanyAddress("");
                carBean.setAboveSealevel("");
                // upLoadCar writes this file again after relationId is set.
                FileUtils.writeFile(AppDir.APP_ROOT + carBean.getZipPath() + File.separator, "pmp_" + carBean.getCaptureTime() + "_car.txt", new Gson().toJson(carBean));
                // Added to the list that handle() counts and that the loop below uploads.
                carBeans.add(carBean);
            }
            // 先上传车辆数据，再上传手机号码数据
            if (carBeans != null && carBeans.size() > 0) {
                // Every plate record in the list is linked to this person by uuid and uploaded;
                // plates are sent before phones.
                for (int i = 0; i < carBeans.size(); i++) {
                    CarBean carBean = carBeans.get(i);
                    carBean.setRelationId(uuid);
                    upLoadCar(carBean);
                }
            }
            // Phone records are linked and uploaded the same way.
            if (phoneBeans != null && phoneBeans.size() > 0) {
                for (int i = 0; i < phoneBeans.size(); i++) {
                    PhoneBean phoneBean = phoneBeans.get(i);
                    phoneBean.setRelationId(uuid);
                    upLoadPhone(phoneBean);
                }
            }
        }
    }

    /**
     * Rewrites the plate JSON, which now includes relationId, zips the folder to
     * APP_ROOT/<folder>_car.zip and posts it. zipPath must still be the bare folder id when this
     * is called.
     */
    private void upLoadCar(final CarBean carBean) {
        FileUtils.writeFile(AppDir.APP_ROOT + carBean.getZipPath(), "pmp_" + carBean.getCaptureTime() + "_car.txt", new Gson().toJson(carBean));
        //压缩
        try {
            ZipThread.zip(AppDir.APP_ROOT + carBean.getZipPath(), AppDir.APP_ROOT, carBean.getZipPath() + "_car.zip");
            FileUtils.delAllFile(AppDir.APP_ROOT + carBean.getZipPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From here on, zipPath is the full zip file path, used for the upload and for deletion on
        // success.
        carBean.setZipPath(AppDir.APP_ROOT + carBean.getZipPath() + "_car.zip");
        HttpParams params = new HttpParams();
        params.put("id", mApplication.getUserBean().getId());
        params.put("principalName", mApplication.getUserBean().getNickName());
        params.put("department", mApplication.getUserBean().getDeptName());
        params.put("policeNo", mApplication.getUserBean().getIdPolice());
        params.put("departmentId", mApplication.getUserBean().getDepartmentId());
        // Marks this upload as carrying one plate.
        params.put("carNumber", 1);
        params.put("phoneNumber", 0);
        params.put("personNumber", 0);
        params.put("caseNumber", 0);
        params.put("mapNumber", 0);
        params.put("wifiNumber", 0);
        params.put("bsNumber", 0);
        params.put("file", new File(carBean.getZipPath()));
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "multipart/form-data");
        headers.put("authentication", mApplication.getUserBean().getToken());
        PostRequest<String> request = OkGo.<String>post("http://203.0.113.10:9910/forward/forward/forward")
                .tag(this)
                .params(params)
                .headers(headers)
                .isMultipart(true);
        // Stores the plate record locally and posts 101 or 102, just as the person upload does.
        request.execute(new StringDialogCallback(mActivity, false, false) {
            @Override
            public void onDelSuccess(InterResponse interResponse) {
                // Success needs both the status code and isStatus(); only then is the zip deleted.
                if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS) && interResponse.isStatus()) {
                    carBean.setIsUpload(1);
                    carDao.insert(carBean);
                    new File(carBean.getZipPath()).delete();//删除文件
                    handler.sendEmptyMessage(101);
                } else if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                    IToast.showToast(mActivity, getString(R.string.login_overdue));
                    AppManager.getAppManager().finishAllActivity();
                    AppManager.getAppManager().toLoginActivity();
                } else {
                    carBean.setIsUpload(0);
                    carDao.insert(carBean);
                    handler.sendEmptyMessage(102);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                carBean.setIsUpload(0);
                carDao.insert(carBean);
                handler.sendEmptyMessage(102);
            }
        });
    }

    /**
     * Reads back the phone JSON written in uploadPerson, adds relationId, zips it to
     * APP_ROOT/<folder>_phone.zip and posts it.
     */
    private void upLoadPhone(PhoneBean phoneBean) {
        String result = FileUtils.readFile(AppDir.APP_ROOT + phoneBean.getZipPath() + File.separator + "pmp_" + phoneBean.getCaptureTime() + "_phone.txt");
        // If the file reads as empty, no request is sent and no 101/102 message is posted.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A JSON error skips the rewrite, but zipping and upload still go ahead.
                jsonObject.put("relationId", phoneBean.getRelationId());
                FileUtils.writeFile(AppDir.APP_ROOT + phoneBean.getZipPath(), "pmp_" + phoneBean.getCaptureTime() + "_phone.txt", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //压缩
            try {
                ZipThread.zip(AppDir.APP_ROOT + phoneBean.getZipPath(), AppDir.APP_ROOT, phoneBean.getZipPath() + "_phone.zip");
                FileUtils.delAllFile(AppDir.APP_ROOT + phoneBean.getZipPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // zipPath changes from the folder id to the full zip path from here on.
            phoneBean.setZipPath(AppDir.APP_ROOT + phoneBean.getZipPath() + "_phone.zip");
            HttpParams params = new HttpParams();
            params.put("id", mApplication.getUserBean().getId());
            params.put("principalName", mApplication.getUserBean().getNickName());
            params.put("department", mApplication.getUserBean().getDeptName());
            params.put("policeNo", mApplication.getUserBean().getIdPolice());
            params.put("departmentId", mApplication.getUserBean().getDepartmentId());
            params.put("carNumber", 0);
            // Marks this upload as carrying one phone number.
            params.put("phoneNumber", 1);
            params.put("personNumber", 0);
            params.put("caseNumber", 0);
            params.put("mapNumber", 0);
            params.put("wifiNumber", 0);
            params.put("bsNumber", 0);
            params.put("file", new File(phoneBean.getZipPath()));
            HttpHeaders headers = new HttpHeaders();
            headers.put("Content-Type", "multipart/form-data");
            headers.put("authentication", mApplication.getUserBean().getToken());
            PostRequest<String> request = OkGo.<String>post("http://203.0.113.10:9910/forward/forward/forward")
                    .tag(this)
                    .params(params)
                    .headers(headers)
                    .isMultipart(true);
            // Stores the phone record locally and posts 101 or 102, just as the other uploads do.
            request.execute(new StringDialogCallback(mActivity, false, false) {
                @Override
                public void onDelSuccess(InterResponse interResponse) {
                    // On success the record is stored as uploaded and its zip is deleted.
                    if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS) && interResponse.isStatus()) {
                        phoneBean.setIsUpload(1);
                        phoneDao.insert(phoneBean);
                        handler.sendEmptyMessage(101);
                        new File(phoneBean.getZipPath()).delete();//删除文件
                    } else if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                        IToast.showToast(mActivity, getString(R.string.login_overdue));
                        AppManager.getAppManager().finishAllActivity();
                        AppManager.getAppManager().toLoginActivity();
                    } else {
                        phoneBean.setIsUpload(0);
                        phoneDao.insert(phoneBean);
                        handler.sendEmptyMessage(102);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    phoneBean.setIsUpload(0);
                    phoneDao.insert(phoneBean);
                    handler.sendEmptyMessage(102);
                }
            });
        }
    }

    /**
     * Number of 101/102 upload reports received so far.
     */
    int count = 0;
    /**
     * Stays true only while every report so far is 101.
     */
    boolean isupload = true;

    /**
     * Messages 0, 1 and 2 set the risk level from the server check, and override what autoStress
     * chose. Messages 101 and 102 are counted upload reports.
     */
    @Override
    protected void handle(Message msg) {
        if (msg.what == 1) {
            tv_stress.setText(getString(R.string.red_stress));
            ll_stress.setBackgroundResource(R.color.textcolor);
        } else if (msg.what == 0) {
            tv_stress.setText(getString(R.string.green_stress));
            ll_stress.setBackgroundResource(R.color.green);
        } else if (msg.what == 2) {
            tv_stress.setText(getString(R.string.yellow_stress));
            ll_stress.setBackgroundResource(R.color.yellow);
        } else if (msg.what == 101 || msg.what == 102) {
            // One 102 is enough to make the overall result a failure.
            isupload = isupload && msg.what == 101;
            count++;
            // The target is all phone and plate records plus one person upload. For example, a
            // record with both phone and plate waits for 3 reports.
            if (count == (phoneBeans.size() + carBeans.size() + 1)) {
                iDialog.cancelDialog();
                // A plain save shows the overall result and closes the screen.
                if (upType == 1) {
                    if (isupload) {
                        IToast.showToast(mContext, getString(R.string.upload_success));
                    } else IToast.showToast(mContext, R.string.upload_error);
                    finish();
                } else if (upType == 2) {
                    // Save-and-add opens a fresh screen with the last saved record as "together",
                    // so it inherits the togetherId and plate, and then closes this one.
                    Intent intent = new Intent();
                    intent.putExtra("together", personnelBean);
                    intent.setClass(mActivity, PersonActivity.class);
                    startActivity(intent);
                    // Cleared after use, since this screen is finishing.
                    personnelBean = null;
                    finish();
                }
            }
        } else if (msg.what == 102) {
            isupload = false;
        }
    }
}

/*
 * Runs a person-collection form: it gathers up to three photos, ID-card and licence-plate scan
 * results, picker choices, typed fields and the current location, and turns them into one
 * PersonnelBean on request. onCreateView must run first; it reads the optional "together"
 * argument, binds views, wires listeners, loads the area tree from a JSON file, creates the
 * handler and subscribes to location updates. Camera and picker screens report back through
 * onActivityResult, keyed by request code. The alert label tv_stress is shared state, written both
 * by autoStress after local choices and by handle when the remote ID-card lookup answers through
 * the handler.
 */
package cn.com.seldavik.collect.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.seldavik.adapter.ImagePickerAdapter;
import cn.com.seldavik.base.BaseApplication;
import cn.com.seldavik.base.BaseFragment;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.collect.R;
import cn.com.seldavik.collect.activity.CollectActivity;
import cn.com.seldavik.collect.bean.AreasBean;
import cn.com.seldavik.collect.bean.PersonnelBean;
import cn.com.seldavik.collect.view.CarKeyInput;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.common.IDialog;
import cn.com.seldavik.common.dialog.SelectDialog;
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
import com.seldavik.wheelview.builder.OptionsPickerBuilder;
import com.seldavik.wheelview.builder.TimePickerBuilder;
import com.seldavik.wheelview.listener.OnOptionsSelectListener;
import com.seldavik.wheelview.listener.OnTimeSelectListener;
import com.seldavik.wheelview.view.OptionsPickerView;
import com.seldavik.wheelview.view.TimePickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for the photo grid, its own location listener and its own click
 * handler for the scan icons and picker rows, so each callback below runs on this one fragment
 * instance.
 */
public class PersoCollectFragment extends BaseFragment implements ImagePickerAdapter.OnRecyclerViewItemClickListener, BaseApplication.LocationChangeListener, View.OnClickListener {

    private RecyclerView rv_collect_perso;
    private TextView tv_collect_perso_imgcount;
    private TextView tv_collect_location;
    private ImagePickerAdapter imagePickerAdapter;
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Holds only the most recent list returned by the picker or preview screen; the lasting
     * selection lives in imageList.
     */
    private ArrayList<ImageItem> images = null;
    /**
     * The same list object is handed to the adapter and to setImages, so it is appended to after a
     * pick and cleared and refilled after a preview; getPersonnelBean reads the picture paths from
     * it.
     */
    private List<ImageItem> imageList = new ArrayList<>();
    private int maxImgCount = 3; //限制最大选择3张图片
    private EditText et_collect_idcard;
    private EditText et_collect_name;
    private EditText et_remarks;
    private EditText et_address;
    /**
     * Both coordinates stay 0 until locationChange receives a fix that carries an address, so a
     * bean built earlier converts the point (0, 0).
     */
    private Double lat = 0d;
    private Double lng = 0d;
    private String address;
    private TextView tv_gender;
    private TextView tv_is_local;
    private EditText et_phone_number;
    private TextView tv_birth;
    private TextView tv_check_type;
    private TextView tv_nation;
    private EditText et_street;
    private LinearLayout ll_nation;
    private LinearLayout ll_gender;
    private LinearLayout ll_check_type;
    private LinearLayout ll_birth;
    private LinearLayout ll_is_local;
    private LinearLayout ll_current_address;
    private PersonnelBean preBean = null; //接收上一单位filter的路人，车辆信息
    private TextView tv_current_address;  //现居住地址
    private EditText et_unit;
    /**
     * Altitude of the last accepted fix, stored as text; null until the first such fix.
     */
    private String above_sealevel;
    private TextView tv_stress;
    private TextView tv_body_state;
    private TextView tv_temperature;
    private LinearLayout ll_body_state;
    private LinearLayout ll_temperature;
    private LinearLayout ll_stress;
    private EditText please_input_plate;
    /**
     * Created in onCreateView and handed to the plate keyboard; lookup results reach handle
     * through it.
     */
    private WeakHandler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perso, container, false);

        // Arguments are read before initView because initView copies the plate number out of
        // preBean into the plate field.
        Bundle bundle = getArguments();
        if (bundle != null) {
            preBean = (PersonnelBean) bundle.getSerializable("together");
        }

        initView(view);

        initEvent();

        initData();

        // Built after initEvent, which is fine because the plate touch listener and the lookup
        // callback only read this field later, when they actually fire.
        handler = new WeakHandler(this);

        // The listener is registered before location starts so the first fix is delivered to
        // locationChange.
        BaseApplication.getInstance().setLocationChangeListener(this);
        BaseApplication.getInstance().startLocation();
        return view;
    }

    private IDialog iDialog;

    private void initView(View view) {
        rv_collect_perso = (RecyclerView) view.findViewById(R.id.rv_collect_perso);
        tv_collect_perso_imgcount = (TextView) view.findViewById(R.id.tv_collect_perso_imgcount);
        tv_collect_location = (TextView) view.findViewById(R.id.tv_collect_location);
        tv_is_local = (TextView) view.findViewById(R.id.tv_is_local);

        // Starts as "否", so autoStress marks the yellow alert whenever the temperature is not the
        // red value and the user has not changed this choice.
        tv_is_local.setText("否");

        ll_body_state = (LinearLayout) view.findViewById(R.id.ll_body_state);
        ll_temperature = (LinearLayout) view.findViewById(R.id.ll_temperature);

        tv_body_state = (TextView) view.findViewById(R.id.tv_body_state);
        tv_temperature = (TextView) view.findViewById(R.id.tv_temperature);

        iv_alarm_idcard = (ImageView) view.findViewById(R.id.iv_alarm_idcard); //扫描身份证
        iv_plate_scan = (ImageView) view.findViewById(R.id.iv_plate_scan); //扫描车牌

        et_collect_idcard = (EditText) view.findViewById(R.id.et_collect_idcard);
        tv_gender = (TextView) view.findViewById(R.id.tv_gender);
        tv_nation = (TextView) view.findViewById(R.id.tv_nation);
        tv_birth = (TextView) view.findViewById(R.id.tv_birth);
        tv_check_type = (TextView) view.findViewById(R.id.tv_check_type); //盘查类型
        et_collect_name = (EditText) view.findViewById(R.id.et_collect_name);
        et_address = (EditText) view.findViewById(R.id.et_address);
        tv_current_address = (TextView) view.findViewById(R.id.tv_current_address);
        et_phone_number = (EditText) view.findViewById(R.id.et_phone_number);
        please_input_plate = (EditText) view.findViewById(R.id.please_input_plate);
        // Only a non-empty plate from the previous step is copied; otherwise the field keeps its
        // layout default.
        if (preBean != null && !TextUtils.isEmpty(preBean.getCarNumber())) { //这里判断一下是否有车牌信息
            please_input_plate.setText(preBean.getCarNumber());
        }

        et_unit = (EditText) view.findViewById(R.id.et_unit);
        et_remarks = (EditText) view.findViewById(R.id.et_remarks);

        et_street = (EditText) view.findViewById(R.id.et_street);
        ll_nation = (LinearLayout) view.findViewById(R.id.ll_nation);
        ll_gender = (LinearLayout) view.findViewById(R.id.ll_gender);
        ll_check_type = (LinearLayout) view.findViewById(R.id.ll_check_type);
        ll_birth = (LinearLayout) view.findViewById(R.id.ll_birth);
        ll_is_local = (LinearLayout) view.findViewById(R.id.ll_is_local);
        ll_current_address = (LinearLayout) view.findViewById(R.id.ll_current_address);
        mKeyboardView = (KeyboardView) view.findViewById(R.id.keyboard_view);

        ll_stress = (LinearLayout) view.findViewById(R.id.ll_stress);
        tv_stress = (TextView) view.findViewById(R.id.tv_stress);
    }


    private void initEvent() {
        rv_collect_perso.setHasFixedSize(true);
        rv_collect_perso.setItemAnimator(new DefaultItemAnimator());
        // Three columns, so the photo grid shows up to three cells per row.
        rv_collect_perso.setLayoutManager(new GridLayoutManager(mContext, 3));
        iDialog = new IDialog(getActivity());
        // The adapter receives imageList itself; the 3 passed here is the adapter's own limit
        // alongside maxImgCount.
        imagePickerAdapter = new ImagePickerAdapter(mContext, imageList, 3, mScreenWidth);
        imagePickerAdapter.setOnItemClickListener(this);
        rv_collect_perso.setAdapter(imagePickerAdapter);

        iv_alarm_idcard.setOnClickListener(this);
        iv_plate_scan.setOnClickListener(this);
        ll_nation.setOnClickListener(this);
        ll_check_type.setOnClickListener(this);
        ll_gender.setOnClickListener(this);
        ll_birth.setOnClickListener(this);
        ll_is_local.setOnClickListener(this);
        ll_current_address.setOnClickListener(this);
        ll_body_state.setOnClickListener(this);
        ll_temperature.setOnClickListener(this);

        et_collect_idcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colours the text while typing: a number that passes personIdValidation gets the
                // normal colour, any other gets red; when the field is emptied the last colour is
                // left as it was.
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

        et_collect_idcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) { //输入身份证完成以后，判断身份证号码真伪
                    // The remote lookup only runs when focus leaves a non-empty number that passes
                    // validation, so a half-typed number never reaches the server.
                    if (!TextUtils.isEmpty(et_collect_idcard.getText()) && ConfirmationUtil.personIdValidation(et_collect_idcard.getText().toString())) {
                        //查询人员是否异常
                        checkStressPerson(et_collect_idcard.getText().toString());
                    }
                }
            }
        });

        //单击车牌EditText显示键盘
        please_input_plate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The custom plate keyboard is built once on the first touch and reused
                // afterwards; both branches hide the system keyboard before showing it.
                if (carKeyInput == null) {
                    //new 一个自定义键盘
                    carKeyInput = new CarKeyInput(mKeyboardView, getActivity(), please_input_plate, handler);
                    //隐藏系统键盘
                    KeyboardUtil.GoneInputEditView(getActivity());
                    //显示自定义键盘
                    carKeyInput.showKeyboard();
                } else {
                    //隐藏系统键盘
                    KeyboardUtil.GoneInputEditView(getActivity());
                    //显示自定义键盘
                    carKeyInput.showKeyboard();
                }
                // Returning false lets the EditText still process the touch, so it gains focus and
                // places the cursor.
                return false;
            }
        });

        /**
         * 失去焦点时
         */
        please_input_plate.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On blur the keyboard helper is told to switch modes and hide input, and the
                // custom keyboard is closed if visible; nothing happens if it was never created.
                if (!hasFocus) {
                    if (carKeyInput != null) {
                        //显示系统键盘
                        carKeyInput.changeKeyboard(false);
                        //强制隐藏
                        carKeyInput.invokeSoftInputMethod(true);
                        if (carKeyInput.isShow()) {
                            //隐藏自定义键盘
                            carKeyInput.hideKeyboard();
                        }
                    }

                }
            }
        });
    }

    private void initData() {
        // The area file is optional; when it is absent the province lists stay empty and the
        // current-address row later shows the get_areas_error toast instead of a picker.
        File areaCodeFile = new File(AppDir.AREA_CODE_PATH);
        if (areaCodeFile.exists()) {
            AreasBean areasBean = new Gson().fromJson(FileUtils.readFile(AppDir.AREA_CODE_PATH), AreasBean.class);
            initJsonData(areasBean);
        }
    }

    @Override
    public void fetchData() {
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter reports IMAGE_ITEM_ADD for the add cell and a real index for a photo; the
        // add cell opens a two-choice dialog, a photo opens the preview screen.
        switch (position) {
            case IMAGE_ITEM_ADD:
                List<String> names = new ArrayList<>();
                names.add(mContext.getString(R.string.take_photo));
                names.add(mContext.getString(R.string.album));
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0: // 直接调起相机
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - imageList.size());
                                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                                // Both choices open the same grid screen for the same request
                                // code; they differ only in this "TAKE" extra, which the camera
                                // choice adds.
                                intent.putExtra("TAKE", true);
                                startActivityForResult(intent, AppConstant.ImagePicker.REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - imageList.size());
                                Intent intent1 = new Intent(getActivity(), ImageGridActivity.class);
                                startActivityForResult(intent1, AppConstant.ImagePicker.REQUEST_CODE_SELECT);
                                break;
                        }
                    }
                }, names);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(getActivity(), ImagePreviewDelActivity.class);
                // The preview receives the adapter's current list and the tapped index so it can
                // show and delete photos; its result comes back with REQUEST_CODE_PREVIEW.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imagePickerAdapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(getActivity(), R.style.transparentFrameWindowStyle,
                listener, names);
        // The dialog is shown only while the activity is not finishing, but it is returned either
        // way.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled screen returns early, so neither the photo branches nor the plate and
        // ID-card branches below run for it.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        //添加图片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == AppConstant.ImagePicker.REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Picked images are converted into a folder named after the host activity's uuid,
                // which requires the host to be a CollectActivity because of this cast.
                String savePath = AppDir.APP_ROOT + ((CollectActivity) getActivity()).getUuid() + File.separator;
                images = FileUtils.conveyImage(images, savePath);
                if (images != null) {
                    // New photos are appended and the label updated, for example one existing plus
                    // two new gives "(3/3)".
                    imageList.addAll(images);
                    imagePickerAdapter.setImages(imageList);
                    tv_collect_perso_imgcount.setText("(" + imageList.size() + "/3)");
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    // The preview may have deleted photos, so its returned list replaces imageList
                    // rather than being appended.
                    imageList.clear();
                    imageList.addAll(images);
                    imagePickerAdapter.setImages(imageList);
                    tv_collect_perso_imgcount.setText("(" + imageList.size() + "/3)");
                }
            }
        }
        //车牌返回结果
        if (requestCode == 127) {
            String number = data.getStringExtra("number");
            //拍照记录模式:车牌+部分结果（颜色+车牌类型+车身颜色+识别模式）
            String color = data.getStringExtra("color");
            //车牌类型//未识别/单排牌（蓝，黄黑，白，黑）/双排牌（黄黑，渐变色）/使馆牌/警牌（武，警，目）/民航牌/纯数字（一般就绿色，属于农用车或者低速车）
            String plateType = data.getStringExtra("plateType");
            //车身颜色
            String carColor = data.getStringExtra("carColor");
            //识别模式//2为前牌，3为后牌
            String recogType = data.getStringExtra("recogType");
            //拍摄的车牌图像全景文件路径
            String path = data.getStringExtra("path");
            // The panorama file is removed once its path is read, and the plate field changes only
            // when a number was recognised.
            if (!TextUtils.isEmpty(path)) {
                FileUtils.delFile(path); //这个车牌图片删除
            }
            if (!TextUtils.isEmpty(number)) {
                please_input_plate.setText(number);
            }
        } else if (requestCode == 126) {
            if (data != null) {
                //返回的车牌或证件号信息（如果扫描的是车牌，这里显示的是文件名拼接上+-+号和识别的车牌号：xxxxxxx+-+粤A34785，如果是证件拍摄，则返回的是身份证号码）
                String cardid = data.getStringExtra("cardid");
                //识别出来的姓名
                String name = data.getStringExtra("name");
                //户籍地址
                String address = data.getStringExtra("address");
                //出生日期
                String birth = data.getStringExtra("birth");
                //性别
                String gender = data.getStringExtra("gender");
                //民族
                String nation = data.getStringExtra("nation");
                //照片真实路径
                String fullPagePath = data.getStringExtra("fullPagePath");
                String cutPagePath = data.getStringExtra("cutPagePath");
                String headJpgPath = data.getStringExtra("headJpgPath");
                //身份证图片照片删除，因为身份证扫描过程中，照片始终是保存在指定目录中的
                if (!TextUtils.isEmpty(fullPagePath)) {
                    FileUtils.delFile(fullPagePath);
                }
                if (!TextUtils.isEmpty(cutPagePath)) {
                    FileUtils.delFile(cutPagePath);
                }
                if (!TextUtils.isEmpty(headJpgPath)) {
                    FileUtils.delFile(headJpgPath);
                }
                // Each recognised value overwrites its field only when non-empty, so a partial
                // scan keeps what the user already entered.
                if (!TextUtils.isEmpty(cardid)) {
                    et_collect_idcard.setText(cardid);
                }
                if (!TextUtils.isEmpty(name)) {
                    et_collect_name.setText(name);
                }
                // Whether the person is local is worked out only when an account is present and
                // both the scanned address and the user's department name are non-empty.
                if (mApplication.getAccountBean() != null) {
                    if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(BaseApplication.getInstance().getUserBean().getDeptName())) {
                        et_address.setText(address);
                        try {
                            // Digits are stripped and only the text before the first dash is kept;
                            // for example "Abc12-Def" becomes "Abc-Def", then "Abc", and an
                            // address containing "Abc" sets "是", any other sets "否".
                            String department = BaseApplication.getInstance().getUserBean().getDeptName().replaceAll("\\d+", "");
                            if (!TextUtils.isEmpty(department) && department.contains("-")) {
                                String[] fs = department.split("-");
                                department = fs[0];
                            }
                            if (!TextUtils.isEmpty(department) && address.contains(department)) {
                                tv_is_local.setText("是");
                            } else {
                                tv_is_local.setText("否");
                            }
                            // Any exception in the department comparison is swallowed, which also
                            // skips the autoStress call on that path.
                            autoStress(); //是否需要预警
                        } catch (Exception e) {

                        }
                    }
                }
                if (!TextUtils.isEmpty(address)) {
                    et_address.setText(address);
                }
                if (!TextUtils.isEmpty(birth)) {
                    tv_birth.setText(birth);
                }
                if (!TextUtils.isEmpty(gender)) {
                    tv_gender.setText(gender);
                }
                if (!TextUtils.isEmpty(nation)) {
                    tv_nation.setText(nation);
                }
                // Runs the remote lookup with the scanned number; a null or shorter-than-15 number
                // makes checkStressPerson show the please_input_idcard toast instead.
                checkStressPerson(cardid);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each picker row opens a dialog whose selection
        // writes back into its matching TextView.
        int i = v.getId();
        if (i == R.id.iv_alarm_idcard) {

            Intent intent = new Intent(mContext, CameraActivity.class);
            //nMainId	int	为指定的产品指向，产品代码值请参考下面产品名称对照表：
            //  1为：机场安检证件系列
            //  2为：人证合一
            intent.putExtra("nMainId", 2);
            //devcode	String	识别授权码
            intent.putExtra("devcode", "YOUR_DEVCODE");
            //flag	int	1则为扫描返回结果：包含清晰人脸，照片路径和全页路径。0为拍照，返回完整URL
            intent.putExtra("flag", 0);
            //nCropType	int	分全页和裁剪去除背景色：
            // CROPTYPE_FULLPAGE：全页（对应值：0）
            // CROPTYPE_PERSON：裁剪（对应值：1）
            intent.putExtra("nCropType", 0);
            // The ID-card result comes back to onActivityResult under request code 126.
            startActivityForResult(intent, 126);

        } else if (i == R.id.iv_plate_scan) {
            Intent plateIntent = new Intent(mContext, MemoryCameraActivity.class);
            plateIntent.putExtra("camera", true);//是否使用跳转自带相机拍摄，不加则不执行跳转
            RecogService.recogModel = true; //设置识别模式（true实时识别，false仅拍下照片不做事）
            // The plate result comes back under request code 127.
            startActivityForResult(plateIntent, 127);

        } else if (i == R.id.ll_nation) {//民族
            InputMethodManager im = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The soft keyboard is closed first so it does not cover the picker.
            im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Values come from ConfigUtils; when the array is null no dialog opens and the field
            // keeps its text.
            final String[] nations = ConfigUtils.getStringArray("nation");
            if (nations != null) {
                iDialog.showAlertDialog(nations, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 is the index of the chosen row, so it indexes straight into the
                        // array that was shown.
                        tv_nation.setText(nations[options1]);
                    }
                });
            }
        } else if (i == R.id.ll_gender) {//性别
            InputMethodManager im = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            final String[] genders = getResources().getStringArray(R.array.gender);
            iDialog.showAlertDialog(genders, "", 0, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    tv_gender.setText(genders[options1]);
                }
            });

        } else if (i == R.id.ll_check_type) {//盘查类型
            final String[] personCheckTypes = ConfigUtils.getStringArray("personCheckType");
            if (personCheckTypes != null) {
                iDialog.showAlertDialog(personCheckTypes, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        tv_check_type.setText(personCheckTypes[options1]);
                    }
                });
            }
        } else if (i == R.id.ll_birth) {//出生日期
            InputMethodManager im = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            TimePickerView beginTimeView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View vi) {//选中事件回调
                    // A null date or one at time 0 is ignored and the birth field stays unchanged.
                    if (date == null || date.getTime() == 0) {
                        return;
                    }
                    tv_birth.setText(DateUtils.getData(date.getTime()));
                    // The text shows the formatted date while the tag keeps the long form from
                    // DateUtils.getDateLong.
                    tv_birth.setTag(DateUtils.getDateLong(date));
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setContentTextSize(12)
                    .setLineSpacingMultiplier(2.5f)
                    .setCancelColor(getResources().getColor(R.color.gray))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setBgColor(getResources().getColor(R.color.background))
                    .build();
            beginTimeView.show();

        } else if (i == R.id.ll_is_local) {//是否本地
            final String[] isLocal = ConfigUtils.getStringArray("determine");
            if (isLocal != null) {
                iDialog.showAlertDialog(isLocal, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // A changed local choice can change the alert, so autoStress runs right
                        // after.
                        tv_is_local.setText(isLocal[options1]);
                        autoStress(); //是否需要预警
                    }
                });
            }
        } else if (i == R.id.ll_current_address) {//现居地址
            // The picker opens only when initJsonData loaded at least one province.
            if (provinceItems != null && provinceItems.size() > 0) {
                OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // 返回的分别是三个级别的选中位置
                        if (provinceItems.size() > options1) {
                            if (provinceItems.get(options1).getChildren() == null) { //如果是无地级市的城市，给隐藏
                                tv_current_address.setText(provinceItems.get(options1).getName());
                            } else if (provinceItems.get(options1).getChildren().size() > options2) {

                                if (provinceItems.get(options1).getChildren().get(options2).getChildren() == null) {
                                    tv_current_address.setText(provinceItems.get(options1).getName()
                                            + provinceItems.get(options1).getChildren().get(options2).getName());
                                } else if (provinceItems.get(options1).getChildren().get(options2).getChildren().size() > options3) {
                                    tv_current_address.setText(provinceItems.get(options1).getName()
                                            + provinceItems.get(options1).getChildren().get(options2).getName()
                                            + provinceItems.get(options1).getChildren().get(options2).getChildren().get(options3).getName());
                                } else {
                                    tv_current_address.setText(provinceItems.get(options1).getName()
                                            + provinceItems.get(options1).getChildren().get(options2).getName());
                                }
                            } else {
                                tv_current_address.setText(provinceItems.get(options1).getName());
                            }
                        }
                    }
                }).setContentTextSize(14)
                        .setLineSpacingMultiplier(2.5f)
                        .setCancelColor(getResources().getColor(R.color.gray))
                        .setSubCalSize(16)
                        .setTitleBgColor(getResources().getColor(R.color.white))
                        .setBgColor(getResources().getColor(R.color.background))
                        .isRestoreItem(true)
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .build();
                // The three lists are parallel, so cityItems.get(p) and areaItems.get(p) belong to
                // provinceItems.get(p).
                pvOptions.setPicker(provinceItems, cityItems, areaItems);//三级选择器
                pvOptions.show();
            } else {
                IToast.showToast(mContext, R.string.get_areas_error);
            }
        } else if (i == R.id.ll_body_state) {//体征状态
            InputMethodManager im = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            final String[] bodyStatus = ConfigUtils.getStringArray("bodyStatus");
            if (bodyStatus != null) {
                iDialog.showAlertDialog(bodyStatus, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Body state feeds the alert choice, so autoStress runs after each change.
                        tv_body_state.setText(bodyStatus[options1]);
                        autoStress(); //是否需要预警
                    }
                });
            }
        } else if (i == R.id.ll_temperature) {//体温
            InputMethodManager im = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            final String[] temperature = ConfigUtils.getStringArray("temperature");
            if (temperature != null) {
                iDialog.showAlertDialog(temperature, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Only the temperature value "37.3℃以上" forces the red alert in autoStress.
                        tv_temperature.setText(temperature[options1]);
                        autoStress(); //是否需要预警
                    }
                });
            }
        }
    }

    private CarKeyInput carKeyInput;
    private ImageView iv_alarm_idcard;
    private KeyboardView mKeyboardView;
    private ImageView iv_plate_scan;

    // 所有省
    private ArrayList<AreasBean> provinceItems = new ArrayList<>();
    // 所有市
    private ArrayList<ArrayList<String>> cityItems = new ArrayList<>();
    // 所有区
    private ArrayList<ArrayList<ArrayList<String>>> areaItems = new ArrayList<>();

    private void initJsonData(AreasBean areasBean) {//解析数据
        // A missing bean or one without children leaves all three lists empty.
        if (areasBean == null || areasBean.getChildren() == null) {
            return;
        }
        ArrayList<AreasBean> jsonBean = (ArrayList<AreasBean>) areasBean.getChildren();
        // The top-level children become provinceItems directly, and the loops below derive the
        // name lists for the second and third wheels from them.
        provinceItems = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> City_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            // A province whose children are null still gets an empty city list and area list, so
            // every index stays aligned with provinceItems.
            for (int c = 0; jsonBean.get(i).getChildren() != null && c < jsonBean.get(i).getChildren().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getChildren().get(c).getName();
                cityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList_temp = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据
                if (jsonBean.get(i).getChildren().get(c).getChildren() == null
                        || jsonBean.get(i).getChildren().get(c).getChildren().size() == 0) {
                    // A city without districts gets a single empty name so its third-wheel list is
                    // never empty and lines up with the city index.
                    City_AreaList_temp.add("");
                } else {//如果有地区数据
                    for (int k = 0; k < jsonBean.get(i).getChildren().get(c).getChildren().size(); k++) {
                        String Area = jsonBean.get(i).getChildren().get(c).getChildren().get(k).getName();
                        City_AreaList_temp.add(Area);
                    }
                }
                City_AreaList.add(City_AreaList_temp);
            }
            // One entry is appended per province, so cityItems and areaItems end with the same
            // size as provinceItems.
            cityItems.add(cityList);//添加城市列表
            areaItems.add(City_AreaList);//添加地区列表
        }
    }

    @Override
    public void locationChange(AMapLocation aMapLocation) {
        // Fixes that are null or have no address are ignored, so location, coordinates and
        // altitude all come from the same accepted fix.
        if (aMapLocation != null && !TextUtils.isEmpty(aMapLocation.getAddress())) {
            tv_collect_location.setText(aMapLocation.getAddress());
            if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
                address = aMapLocation.getAddress();
            }
            lat = aMapLocation.getLatitude();
            lng = aMapLocation.getLongitude();
            // Altitude is stored as text, for example 12.5 becomes "12.5".
            above_sealevel = "" + aMapLocation.getAltitude();
        }
    }

    /**
     * @return 上传人员信息
     */
    public PersonnelBean getPersonnelBean() {
        PersonnelBean personnelBean = new PersonnelBean();
        personnelBean.setCertificateCode(et_collect_idcard.getText().toString()); //证件号码
        personnelBean.setName(et_collect_name.getText().toString()); //姓名
        personnelBean.setAboveSealevel(above_sealevel);
        //高德坐标转百度坐标
        LatLng latLng = new LatLng(lat, lng);
        LatLng bdLatLng = GpsUtils.gcj2bd(latLng);
        // If the conversion returns null the raw AMap coordinates are kept.
        if (bdLatLng != null) {
            latLng = bdLatLng;
        }
        personnelBean.setLatitude(latLng.latitude);
        personnelBean.setLongitude(latLng.longitude);
        personnelBean.setAddress(et_address.getText().toString());
        // The picked region text and the street text are joined with no separator.
        personnelBean.setCurrentAddress(tv_current_address.getText().toString() + et_street.getText());
        if (!TextUtils.isEmpty(tv_birth.getText())) {
            // Dashes are removed, so "1990-01-02" is stored as "19900102"; an empty birth field
            // leaves the value unset.
            String birth = tv_birth.getText().toString().replace("-", "");
            personnelBean.setBirth(birth); //出生日期
        }
        personnelBean.setCheckType(tv_check_type.getText().toString());
        personnelBean.setCompanyAddress(address);//当前所在地
        personnelBean.setCaptureTime(DateUtils.getDateLong(new Date())); //获取当前拍照的时间
        personnelBean.setDepartment(BaseApplication.getInstance().getUserBean().getDeptName()); //部门
        personnelBean.setNation(tv_nation.getText().toString());
        if (tv_gender.getText() != null) {
            String gender = tv_gender.getText().toString();//性别
            // Only the four listed labels map to a code: "未知" to "0", "男" to "1", "女" to "2", "其他"
            // to "9"; any other text leaves the code unset.
            if (TextUtils.equals(gender, "未知")) {
                personnelBean.setSexcode("0"); //未知的性别
            } else if (TextUtils.equals(gender, "男")) {
                personnelBean.setSexcode("1"); //男的性别
            } else if (TextUtils.equals(gender, "女")) {
                personnelBean.setSexcode("2"); //女的性别
            } else if (TextUtils.equals(gender, "其他")) {
                personnelBean.setSexcode("9"); //其他的性别
            }
        }
        personnelBean.setPoliceNo(BaseApplication.getInstance().getUserBean().getIdPolice());
        personnelBean.setPrincipalName(BaseApplication.getInstance().getUserBean().getNickName()); //登入用户名称nickname
        if (imageList != null && imageList.size() > 0) {
            // Paths are joined with commas and the trailing comma is cut off, for example "a.jpg,"
            // plus "b.jpg," gives "a.jpg,b.jpg".
            String path = "";
            for (int i = 0; i < imageList.size(); i++) {
                path += imageList.get(i).getPath() + ",";
            }
            personnelBean.setPicturePath(path.substring(0, path.length() - 1));
        }
        // Optional fields are copied only when non-empty, so empty inputs leave the bean's values
        // unset.
        if (!TextUtils.isEmpty(et_phone_number.getText())) {
            personnelBean.setPhoneNumber(et_phone_number.getText().toString()); //电话号码
        }
        if (!TextUtils.isEmpty(please_input_plate.getText())) {
            personnelBean.setCarNumber(please_input_plate.getText().toString()); //车牌号
        }
        if (!TextUtils.isEmpty(tv_is_local.getText())) {
            personnelBean.setIsLocal(tv_is_local.getText().toString()); //是否本地
        }
        if (!TextUtils.isEmpty(tv_stress.getText())) {
            personnelBean.setIsQuarantine(tv_stress.getText().toString()); //是否预警
        }
        if (!TextUtils.isEmpty(et_remarks.getText())) {
            personnelBean.setRemark(et_remarks.getText().toString()); //备注
        }

        if (!TextUtils.isEmpty(tv_is_local.getText())) {
            personnelBean.setIsLocal(tv_is_local.getText().toString()); //是否本地
        }
        if (!TextUtils.isEmpty(tv_temperature.getText())) {
            personnelBean.setTemperature(tv_temperature.getText().toString()); //体温
        }
        if (!TextUtils.isEmpty(tv_body_state.getText())) {
            personnelBean.setBodyStatus(tv_body_state.getText().toString()); //体征状态
        }

        return personnelBean;
    }

    private boolean checkStressPerson(String idCard) { //按身份证号查询人员是否异常
        // Numbers that are null or shorter than 15 characters are rejected with a toast and no
        // request is sent.
        if (idCard == null || idCard.length() < 15) {
            IToast.showToast(getActivity(), getString(R.string.please_input_idcard));
            return false;
        }
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json");
        // The number goes out as a query parameter of a GET request.
        HttpParams params = new HttpParams();
        params.put("idCard", idCard);
        String urlpath = "http://203.0.113.10:9910/forward/register/checkStressPersonByIdCard";
        OkGo.<String>get(urlpath)
                .tag(this)
                .params(params)
                .headers(headers)
                .execute(new StringDialogCallback(mContext, false) {
                    @Override
                    public void onDelSuccess(InterResponse resp) {
                        if (resp == null) {
                            return;
                        }
                        // On success the result text is parsed as an integer and passed to handle
                        // as the message code; a relogin status only shows the expiry toast.
                        if (TextUtils.equals(resp.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS)) {
                            String result = (String) resp.getResult();
                            handler.sendEmptyMessage(Integer.parseInt(result));
                        } else if (TextUtils.equals(resp.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                            IToast.showToast(mActivity, getString(R.string.login_overdue));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
        // The answer arrives asynchronously through the handler, so the return value does not
        // reflect the lookup.
        return false;
    }

    //根据体温和是否本地自动设置预警状态
    private void autoStress() {

        //已经设置为红色预警时，不再改变
        if (TextUtils.equals(tv_stress.getText(), getString(R.string.red_stress))) {
            return;
        }
        // The red alert wins over everything else; otherwise "否" for local gives the yellow alert
        // and any other local value clears the alert and background.
        if (TextUtils.equals(tv_temperature.getText(), "37.3℃以上")) {
            tv_stress.setText(getString(R.string.red_stress));
            ll_stress.setBackgroundResource(R.color.textcolor);
        } else {

            if (TextUtils.equals(tv_is_local.getText(), "否")) {  //非本地
                tv_stress.setText(getString(R.string.yellow_stress));
                ll_stress.setBackgroundResource(R.color.yellow);
            } else {
                tv_stress.setText("");
                ll_stress.setBackgroundResource(R.color.transparent);
            }
        }
    }

    @Override
    protected void handle(Message msg) {
        // Maps the lookup code to the alert: 1 sets red, 0 clears it, 2 sets yellow, and any other
        // value leaves the label unchanged.
        if (msg.what == 1) {
            tv_stress.setText(getString(R.string.red_stress));
            ll_stress.setBackgroundResource(R.color.textcolor);
        } else if (msg.what == 0) {
            tv_stress.setText("");
            ll_stress.setBackgroundResource(R.color.transparent);
        } else if (msg.what == 2) {
            tv_stress.setText(getString(R.string.yellow_stress));
            ll_stress.setBackgroundResource(R.color.yellow);
        }
    }
}

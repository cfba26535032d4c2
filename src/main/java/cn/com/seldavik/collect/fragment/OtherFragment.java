/*
 * Collects a visitor's visit details for CollectActivity, lets the user attach cars and phones,
 * and uploads the person, each car and each phone as separate zipped multipart posts. Form
 * defaults come from a PersonnelBean passed under the "together" argument or from the last record
 * saved in shared preferences, and the chosen visit type decides which rows are visible. A save
 * button checks the ID number held by the person fragment, then uploadPerson fills the bean from
 * the form, zips and posts it, turns the person's phone and car numbers into extra beans, and
 * posts every listed car and phone with the person's uuid as relation id. Success, failure and
 * error callbacks store the bean with an upload flag and post message 1 or 2. handle counts these
 * messages and, once all have reported, either closes the screen or reopens CollectActivity with
 * the same together id.
 */
package cn.com.seldavik.collect.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.seldavik.base.BaseFragment;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.collect.R;
import cn.com.seldavik.collect.activity.CollectActivity;
import cn.com.seldavik.collect.activity.CollectCarActivity;
import cn.com.seldavik.collect.activity.PhoneCollectActivity;
import cn.com.seldavik.collect.adapter.CarAdapter;
import cn.com.seldavik.collect.adapter.PhoneAdapter;
import cn.com.seldavik.collect.bean.CarBean;
import cn.com.seldavik.collect.bean.PersonnelBean;
import cn.com.seldavik.collect.bean.PhoneBean;
import cn.com.seldavik.collect.db.daoImpl.CarDaoImpl;
import cn.com.seldavik.collect.db.daoImpl.PersonnelDaoImpl;
import cn.com.seldavik.collect.db.daoImpl.PhoneDaoImpl;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.common.IDialog;
import cn.com.seldavik.configure.AppManager;
import cn.com.seldavik.dataToZip.ZipThread;
import cn.com.seldavik.utils.ConfigUtils;
import cn.com.seldavik.utils.ConfirmationUtil;
import cn.com.seldavik.utils.DateUtils;
import cn.com.seldavik.utils.FileUtils;
import cn.com.seldavik.utils.ISharedPreferences;
import cn.com.seldavik.utils.StringDialogCallback;
import cn.com.seldavik.view.NoScrollListView;

import com.google.gson.Gson;
import com.lzy.imagepicker.util.IToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.seldavik.wheelview.listener.OnOptionsSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created in initEvent; upload callbacks post 1 for a finished upload and 2 for a failed one,
     * and handle consumes both.
     */
    private BaseFragment.WeakHandler handler;
    private Button btn_save;
    private Button btn_save_add;
    /**
     * Filled from a picker dialog rather than typed; its text is copied into the bean in
     * uploadPerson only when non-empty.
     */
    private TextView tv_reasons_visit; //来访事由
    private TextView tv_visit_type; //来访类型
    private EditText et_origin_place; //出发地
    private EditText et_respondents_name; //被访人姓名
    private EditText et_respondents_phone; //被访人电话
    private EditText et_traffic_number; //交通工具号码
    private TextView tv_is_transfer; //是否转机
    private EditText et_destination; //目的地
    private NoScrollListView listview_collection_car;
    private NoScrollListView listview_collection_phone;
    private CarAdapter carAdapter;
    private PhoneAdapter phoneAdapter;
    /**
     * Backs carAdapter; holds cars returned by CollectCarActivity plus the one built from the
     * person's car number, and each entry is uploaded when the person is saved.
     */
    private List<CarBean> carBeans = new ArrayList<>();
    /**
     * Backs phoneAdapter; holds phones returned by PhoneCollectActivity plus the one built from
     * the person's phone number, and its size is part of the completion count in handle.
     */
    private List<PhoneBean> phoneBeans = new ArrayList<>();
    private ImageView img_add_phone;
    private ImageView img_add_car;
        /**
         * Shows the progress dialog during uploads and hosts the option pickers; created in
         * initEvent.
         */
        private IDialog iDialog;
    /**
     * Set just before uploadPerson and read again in uploadPerson (whether to create a together
     * id) and in handle (finish, or open the next collection).
     */
    private int type = 0; //1:保存 2:保存并下一位
    /**
     * Defaults for the form. It comes from the "together" argument or, failing that, from the JSON
     * under "visitInfo"; it stays null when neither applies.
     */
    private PersonnelBean preBean=null;
    /**
     * Set by the person upload callback and read by handle to save the defaults and pass them on;
     * type 2 clears it after use.
     */
    private PersonnelBean personnelBean=null;
    private PersonnelDaoImpl dao;
    private CarDaoImpl carDao;
    private PhoneDaoImpl phoneDao;
    private LinearLayout ll_visit_type;
    private LinearLayout ll_reasons_visit;
    private LinearLayout ll_is_transfer;
    private LinearLayout ll_traffic_number;
    private LinearLayout ll_destination;
    private LinearLayout ll_in_out;//  进出小区
    private LinearLayout ll_origin_place;//  出发地
    private TextView tv_in_out;
    /**
     * Switched to the account data store in onCreateView before initData reads "visitInfo" from
     * it, and handle writes the same key.
     */
    private ISharedPreferences iSharedPreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: preBean must be settled before initView reads it, and initView must
        // bind the views before initEvent attaches listeners and adapters to them.
        View view = inflater.inflate(R.layout.fragment_other, container, false);
        Bundle bundle = this.getArguments();
        iSharedPreferences=new ISharedPreferences(mContext);
        // Called before the first read so that "visitInfo" is looked up in the account data store.
        iSharedPreferences.changeToAccountDataIsp();
        if (bundle != null) {
            // Uses the same key under which handle passes personnelBean when "save and next"
            // reopens the collection screen.
            preBean = (PersonnelBean) bundle.getSerializable("together");
        }
        // Runs only after the argument check, so a bean passed in always wins over the saved
        // defaults.
        initData();
        initView(view);
        initEvent();
        return view;
    }

    @Override
    public void fetchData() {

    }

    /**
     * Falls back to the last saved visit record when no bean was passed in and the account's visit
     * type is not the special escaped value.
     */
    private void initData() {
        if (preBean == null) {
            if (mApplication.getAccountBean() != null && !TextUtils.equals(mApplication.getAccountBean().getVisitType(), "\u793e\u533a\u6838\u67e5")) {
                // An empty default makes Gson return null, so preBean stays null when nothing was
                // saved before.
                String visitInfo = iSharedPreferences.getString("visitInfo", "");
                preBean = new Gson().fromJson(visitInfo, PersonnelBean.class);
                if (preBean != null) {
                    // The together id is dropped so that a record built from restored defaults
                    // joins no earlier group; uploadPerson copies preBean's together id only when
                    // it is non-empty.
                    preBean.setTogetherId(null);
                }
            }
        }
    }

    /**
     * Binds every view and then sets row visibility and initial texts from either the account
     * settings (no preBean) or preBean.
     */
    private void initView(View view) {
        img_add_phone = view.findViewById(R.id.img_add_phone);
        img_add_car = view.findViewById(R.id.img_add_car);
        btn_save = (Button) view.findViewById(R.id.btn_save);
        btn_save_add = (Button) view.findViewById(R.id.btn_save_add);
        listview_collection_car = view.findViewById(R.id.listview_collection_car);
        listview_collection_phone = view.findViewById(R.id.listview_collection_phone);
        ll_visit_type = view.findViewById(R.id.ll_visit_type);
        ll_reasons_visit = view.findViewById(R.id.ll_reasons_visit);
        ll_traffic_number = view.findViewById(R.id.ll_traffic_number);
        ll_is_transfer = view.findViewById(R.id.ll_is_transfer);
        ll_destination = view.findViewById(R.id.ll_destination);
        et_destination = view.findViewById(R.id.et_destination);
        tv_is_transfer = view.findViewById(R.id.tv_is_transfer);
        et_origin_place = view.findViewById(R.id.et_origin_place);
        et_respondents_name = view.findViewById(R.id.et_respondents_name);
        et_respondents_phone = view.findViewById(R.id.et_respondents_phone);
        et_traffic_number = view.findViewById(R.id.et_traffic_number);
        tv_reasons_visit = view.findViewById(R.id.tv_reasons_visit);
        tv_visit_type = view.findViewById(R.id.tv_visit_type);
        ll_in_out = view.findViewById(R.id.ll_in_out);
        tv_in_out = view.findViewById(R.id.tv_in_out);
        ll_origin_place = view.findViewById(R.id.ll_origin_place);
        // With no defaults, the account's visit type decides the layout; if there is no account
        // bean, the layout's own visibility is kept.
        if (preBean == null) {
            // The special visit type shows the in/out row and hides the transport, origin,
            // transfer and destination rows.
            if (mApplication.getAccountBean() != null && TextUtils.equals(mApplication.getAccountBean().getVisitType(), "\u793e\u533a\u6838\u67e5")) {
                ll_in_out.setVisibility(View.VISIBLE);
                //  社区核查 不需要交通工具和目的地
                ll_traffic_number.setVisibility(View.GONE);
                ll_origin_place.setVisibility(View.GONE);
                ll_is_transfer.setVisibility(View.GONE);
                ll_destination.setVisibility(View.GONE);
                tv_visit_type.setText(mApplication.getAccountBean().getVisitType());
            } else if (mApplication.getAccountBean() != null && !TextUtils.equals(mApplication.getAccountBean().getVisitType(), "\u793e\u533a\u6838\u67e5")) {
                ll_in_out.setVisibility(View.GONE);
                tv_visit_type.setText(mApplication.getAccountBean().getVisitType());
                ll_traffic_number.setVisibility(View.VISIBLE);
            }
        } else {
            // The same special value on preBean gives the same layout as the account case; the
            // other preBean fields are not copied into the form in this branch.
            if (!TextUtils.isEmpty(preBean.getVisitType()) && TextUtils.equals(preBean.getVisitType(), "\u793e\u533a\u6838\u67e5")) {
                ll_in_out.setVisibility(View.VISIBLE);
                //  社区核查 不需要交通工具和目的地
                ll_traffic_number.setVisibility(View.GONE);
                ll_origin_place.setVisibility(View.GONE);
                ll_is_transfer.setVisibility(View.GONE);
                ll_destination.setVisibility(View.GONE);
                tv_visit_type.setText(preBean.getVisitType());
            } else {
                ll_in_out.setVisibility(View.GONE);
                // When preBean has no visit type, the traffic number row keeps its layout
                // visibility.
                if (!TextUtils.isEmpty(preBean.getVisitType())) {
                    tv_visit_type.setText(preBean.getVisitType());
                    ll_traffic_number.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(preBean.getVisitReason())) {
                    tv_reasons_visit.setText(preBean.getVisitReason());
                }
                if (!TextUtils.isEmpty(preBean.getIsTransfer())) {
                    tv_is_transfer.setText(preBean.getIsTransfer());
                }
                if (!TextUtils.isEmpty(preBean.getOriginPlace())) {
                    et_origin_place.setText(preBean.getOriginPlace());
                }
                if (!TextUtils.isEmpty(preBean.getRespondentsName())) {
                    et_respondents_name.setText(preBean.getRespondentsName());
                }
                if (!TextUtils.isEmpty(preBean.getRespondentsPhone())) {
                    et_respondents_phone.setText(preBean.getRespondentsPhone());
                }
                if (!TextUtils.isEmpty(preBean.getTrafficNumber())) {
                    et_traffic_number.setText(preBean.getTrafficNumber());
                }
            }
        }
    }

    /**
     * Creates the DAOs the upload callbacks write to, attaches click handling, and binds the
     * adapters to the shared lists so that later additions show after notifyDataSetChanged.
     */
    private void initEvent() {
        dao = new PersonnelDaoImpl(mContext);
        carDao = new CarDaoImpl(mContext);
        phoneDao = new PhoneDaoImpl(mContext);
        img_add_phone.setOnClickListener(this);
        img_add_car.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_save_add.setOnClickListener(this);
        // The adapter gets the same list instance that onActivityResult and uploadPerson append
        // to.
        carAdapter = new CarAdapter(mContext, carBeans);
        listview_collection_car.setAdapter(carAdapter);
        phoneAdapter = new PhoneAdapter(mContext, phoneBeans);
        listview_collection_phone.setAdapter(phoneAdapter);
        // Created here, before any button can start an upload, because every upload callback posts
        // through it.
        handler = new BaseFragment.WeakHandler(this);
        iDialog = new IDialog(getActivity());
        ll_visit_type.setOnClickListener(this);
        ll_reasons_visit.setOnClickListener(this);
        ll_is_transfer.setOnClickListener(this);
        ll_in_out.setOnClickListener(this);
    }

    /**
     * Dispatches on view id: the two save buttons start the upload, the add icons open collection
     * screens, and the row clicks open option pickers.
     */
    @Override
    public void onClick(View v) {
        // Every id handled here belongs to a view whose listener initEvent set to this fragment.
        int i = v.getId();
        if (i == R.id.btn_save) {
            // Assumes the host is CollectActivity; the person data comes from its person fragment,
            // not from this form.
            PersonnelBean bean = ((CollectActivity) getActivity()).getPersoCollectFragment().getPersonnelBean();
            if (bean != null) {
                // A missing ID number and an invalid one give different messages, and neither
                // starts an upload or shows the progress dialog.
                if (TextUtils.isEmpty(bean.getCertificateCode())) {
                    IToast.showToast(getActivity(), getString(R.string.please_input_idcard));
                } else if (!ConfirmationUtil.personIdValidation(bean.getCertificateCode())) {
                    IToast.showToast(getActivity(), getString(R.string.please_input_success_idcard));
                } else {
                    // Must be set before uploadPerson, which reads it when deciding on a new
                    // together id.
                    type = 1;
                    iDialog.showProgressDialog();
                    uploadPerson(bean);
                }
            }
        } else if (i == R.id.btn_save_add) {
            PersonnelBean bean = ((CollectActivity) getActivity()).getPersoCollectFragment().getPersonnelBean();
            if (bean != null) {
                if (TextUtils.isEmpty(bean.getCertificateCode())) {
                    IToast.showToast(getActivity(), getString(R.string.please_input_idcard));
                } else if (!ConfirmationUtil.personIdValidation(bean.getCertificateCode())) {
                    IToast.showToast(getActivity(), getString(R.string.please_input_success_idcard));
                } else {
                    // Type 2 marks "save and next"; uploadPerson gives the bean a new together id
                    // when preBean has none to share.
                    type = 2;
                    iDialog.showProgressDialog();
                    uploadPerson(bean);
                }
            }
        } else if (i == R.id.img_add_phone) {
            // Request code 201 is matched in onActivityResult, which reads the "phoneData" extra.
            Intent intent = new Intent(getActivity(), PhoneCollectActivity.class);
            intent.putExtra("phoneTag", 2);
            startActivityForResult(intent, 201);
        } else if (i == R.id.img_add_car) {
            // Request code 101 is matched in onActivityResult, which reads the "cardata" extra.
            Intent intent = new Intent(getActivity(), CollectCarActivity.class);
            intent.putExtra("carTag", 2);
            startActivityForResult(intent, 101);
        } else if (i == R.id.ll_visit_type) {
            // The keyboard is hidden first so the picker dialog is not covered by the soft input.
            InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The choices come from configuration; when the array is null, no dialog opens and the
            // text stays as it is.
            final String[] visitType = ConfigUtils.getStringArray("visitType");
            if (visitType != null)
                iDialog.showAlertDialog(visitType, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 is the index of the picked entry, so it indexes straight into
                        // the same array shown in the dialog.
                        tv_visit_type.setText(visitType[options1]);
                        // Switching away from the special value restores the transport and
                        // destination rows; picking it shows only the in/out row, the same layout
                        // initView uses.
                        if (!TextUtils.equals(visitType[options1], "\u793e\u533a\u6838\u67e5")) {
                            ll_traffic_number.setVisibility(View.VISIBLE);
                            ll_origin_place.setVisibility(View.VISIBLE);
                            ll_is_transfer.setVisibility(View.VISIBLE);
                            ll_destination.setVisibility(View.VISIBLE);
                            ll_in_out.setVisibility(View.GONE);
                        } else {
                            //  显示进出小区
                            ll_traffic_number.setVisibility(View.GONE);
                            ll_origin_place.setVisibility(View.GONE);
                            ll_is_transfer.setVisibility(View.GONE);
                            ll_destination.setVisibility(View.GONE);
                            ll_in_out.setVisibility(View.VISIBLE);
                        }
                    }
                });
        } else if (i == R.id.ll_reasons_visit) {
            InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            final String[] reasonType = ConfigUtils.getStringArray("visitReason");
            if (reasonType != null)
                iDialog.showAlertDialog(reasonType, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tv_reasons_visit.setText(reasonType[options1]);
                    }
                });
        } else if (i == R.id.ll_is_transfer) {
            InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The transfer choices reuse the general yes/no list stored under "determine".
            final String[] isTransfer = ConfigUtils.getStringArray("determine");
            if (isTransfer != null)
                iDialog.showAlertDialog(isTransfer, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tv_is_transfer.setText(isTransfer[options1]);
                    }
                });
        } else if (i == R.id.ll_in_out) {
            InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            final String[] inOrOut = ConfigUtils.getStringArray("inOrOut");
            if (inOrOut != null)
                iDialog.showAlertDialog(inOrOut, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tv_in_out.setText(inOrOut[options1]);
                    }
                });
        }
    }

    /**
     * Adds the car or phone returned by the collection screens to the lists that the adapters show
     * and that uploadPerson later uploads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example from going back without saving, adds nothing.
        if (data != null) {
            if (requestCode == 101) {
                // The extra is cast straight to CarBean; a missing extra is null and skipped.
                CarBean carBean = (CarBean) data.getSerializableExtra("cardata");
                if (carBean != null) {
                    carBeans.add(carBean);
                    carAdapter.notifyDataSetChanged();
                }
            }
            if (requestCode == 201) {
                PhoneBean phoneBean = (PhoneBean) data.getSerializableExtra("phoneData");
                if (phoneBean != null) {
                    phoneBeans.add(phoneBean);
                    phoneAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Writes the car as JSON into a folder named by its zipPath under AppDir.APP_ROOT, zips that
     * folder next to it, removes the folder, and posts the zip. For zipPath "abc" and captureTime
     * 123, the text is "abc/pmp_123_car.txt" under APP_ROOT and the upload is APP_ROOT +
     * "abc_car.zip".
     */
    private void upLoadCar(final CarBean carBean) {
        // Runs after uploadPerson set the relation id, so the written JSON carries it.
        FileUtils.writeFile(AppDir.APP_ROOT + carBean.getZipPath(), "pmp_" + carBean.getCaptureTime() + "_car.txt", new Gson().toJson(carBean));
        try {
            // Zip or delete failures are only printed; the upload still goes ahead with the
            // expected zip path.
            ZipThread.zip(AppDir.APP_ROOT + carBean.getZipPath(), AppDir.APP_ROOT, carBean.getZipPath() + "_car.zip");
            FileUtils.delAllFile(AppDir.APP_ROOT + carBean.getZipPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must come after zipping because the relative zipPath was still needed above; from here
        // on the bean holds the absolute zip path, and that is what gets stored in the database.
        carBean.setZipPath(AppDir.APP_ROOT + carBean.getZipPath() + "_car.zip");
        HttpParams params = new HttpParams();
        params.put("id", mApplication.getUserBean().getId());
        params.put("principalName", mApplication.getUserBean().getNickName());
        params.put("department", mApplication.getUserBean().getDeptName());
        params.put("policeNo", mApplication.getUserBean().getIdPolice());
        params.put("departmentId", mApplication.getUserBean().getDepartmentId()); // 用户部门
        // The counters tell the endpoint the package holds one car and nothing else; the phone and
        // person uploads set their own counter to 1 instead.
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
        // The user's token goes in the header; an expired session comes back as
        // RESULT_CODE_RELOGIN and is handled below.
        headers.put("authentication", mApplication.getUserBean().getToken());
        OkGo.<String>post("http://203.0.113.10:9910/forward/forward/forward")
                .tag(this)
                .params(params)
                .headers(headers)
                .isMultipart(true)
                .execute(new StringDialogCallback(getActivity(), false, false) {

                    @Override
                    public void onDelSuccess(InterResponse interResponse) {
                        // Success needs both the success status code and a true status flag;
                        // anything else takes the else branch.
                        if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS) && interResponse.isStatus()) {
                            // 上传成功
                            Log.e("MYTEST", "car:200");
                            // Stored with flag 1 and its zip deleted, so only the database row
                            // remains.
                            carBean.setIsUpload(1);
                            carDao.insert(carBean);
                            File file = new File(carBean.getZipPath());
                            file.delete();
                            handler.sendEmptyMessage(1);
                        } else {
                            // An expired login closes every activity and opens the login screen;
                            // this branch stores nothing and posts no message.
                            if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                                IToast.showToast(getActivity(), getString(R.string.login_overdue));
                                AppManager.getAppManager().finishAllActivity();
                                AppManager.getAppManager().toLoginActivity();
                            } else {
                                // 其他状态码按上传失败处理，保留压缩包以便重新上传
                                Log.e("MYTEST", "car:202");
                                // Flag 0 marks the row for a later upload, and the zip at the
                                // stored path is kept for it.
                                carBean.setIsUpload(0);
                                carDao.insert(carBean);
                                handler.sendEmptyMessage(2);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or parse errors are treated like a rejected upload: stored with
                        // flag 0 and counted through message 2.
                        carBean.setIsUpload(0);
                        carDao.insert(carBean);
                        handler.sendEmptyMessage(2);
                        Log.e("MYTEST", "car:400");
                    }
                });
    }

    /**
     * Reads the phone's existing JSON text file, adds the relation id, writes it back, then zips
     * and posts it the same way upLoadCar does. If the file is missing or empty, nothing is
     * zipped, stored or posted.
     */
    private void upLoadPhone(final PhoneBean phoneBean) {
        // The path has to match the file written for this bean, folder zipPath and name
        // "pmp_<captureTime>_phone.txt", as the file for the person's own phone is written in
        // uploadPerson.
        String phoneStr = FileUtils.readFile(AppDir.APP_ROOT + phoneBean.getZipPath() + File.separator + "pmp_" + phoneBean.getCaptureTime() + "_phone.txt");
        if (!TextUtils.isEmpty(phoneStr)) {
            try {
                JSONObject jsonObject = new JSONObject(phoneStr);
                // relationId was set to the person's uuid just before this call, which links the
                // phone to that person record.
                jsonObject.put("relationId", phoneBean.getRelationId());
                FileUtils.writeFile(AppDir.APP_ROOT + phoneBean.getZipPath(), "pmp_" + phoneBean.getCaptureTime() + "_phone.txt", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                ZipThread.zip(AppDir.APP_ROOT + phoneBean.getZipPath(), AppDir.APP_ROOT, phoneBean.getZipPath() + "_phone.zip");
                FileUtils.delAllFile(AppDir.APP_ROOT + phoneBean.getZipPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Replaced only after zipping, as in upLoadCar; the stored row then points at the
            // absolute zip.
            phoneBean.setZipPath(AppDir.APP_ROOT + phoneBean.getZipPath() + "_phone.zip");
            HttpParams params = new HttpParams();
            params.put("id", mApplication.getUserBean().getId());
            params.put("principalName", mApplication.getUserBean().getNickName());
            params.put("department", mApplication.getUserBean().getDeptName());
            params.put("policeNo", mApplication.getUserBean().getIdPolice());
            params.put("departmentId", mApplication.getUserBean().getDepartmentId()); // 用户部门
            params.put("carNumber", 0);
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
            OkGo.<String>post("http://203.0.113.10:9910/forward/forward/forward")
                    .tag(this)
                    .params(params)
                    .headers(headers)
                    .isMultipart(true)
                    .execute(new StringDialogCallback(getActivity(), false, false) {

                        @Override
                        public void onDelSuccess(InterResponse interResponse) {
                            if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS) && interResponse.isStatus()) {
                                // 上传成功
                                Log.e("MYTEST", "phone:200");
                                phoneBean.setIsUpload(1);
                                phoneDao.insert(phoneBean);
                                // Posting before deleting the zip does not matter here, since
                                // handle does not touch the file.
                                handler.sendEmptyMessage(1);
                                File file = new File(phoneBean.getZipPath());
                                file.delete();
                            } else {
                                if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                                    IToast.showToast(getActivity(), getString(R.string.login_overdue));
                                    AppManager.getAppManager().finishAllActivity();
                                    AppManager.getAppManager().toLoginActivity();
                                } else {
                                    // 其他状态码按上传失败处理，保留压缩包以便重新上传
                                    Log.e("MYTEST", "phone:202");
                                    phoneBean.setIsUpload(0);
                                    phoneDao.insert(phoneBean);
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            phoneBean.setIsUpload(0);
                            phoneDao.insert(phoneBean);
                            handler.sendEmptyMessage(2);
                            Log.e("MYTEST", "phone:400");
                        }
                    });
        }
    }

    /**
     * Number of finished uploads in this save, counted by handle's case 1.
     */
    int count = 0;
    /**
     * Cleared by any failure message; handle checks it when type 1 finishes.
     */
    boolean isupload = true;
    /**
     * Checks the form, copies its values into the person bean, zips and posts the person, builds
     * the extra phone and car beans, then uploads all cars and phones linked by the new uuid.
     * These posts run concurrently; handle, not this method, decides when everything is done.
     */
    private void uploadPerson(final PersonnelBean bean) {
        // The hyphen-free uuid becomes the person's id and the relation id of every car and phone
        // uploaded below.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        if (bean != null) {
            bean.setUuid(uuid);
            // A together id is inherited from preBean when present. Otherwise type 2 starts a new
            // group and type 1 leaves the field as it was.
            if (preBean != null && !TextUtils.isEmpty(preBean.getTogetherId())) {
                bean.setTogetherId(preBean.getTogetherId());
            } else if (type == 2) {
                bean.setTogetherId(UUID.randomUUID().toString().replace("-", ""));
            }
            // A respondent phone, when given, must be exactly 11 characters; for example
            // "1380013800" (10 characters) is rejected and the progress dialog is closed.
            if (!TextUtils.isEmpty(et_respondents_phone.getText()) && et_respondents_phone.getText().length() != 11) {
                IToast.showToast(mContext, getString(R.string.please_input_success_phone));
                iDialog.cancelDialog();
            } else if (!TextUtils.isEmpty(bean.getPhoneNumber()) && bean.getPhoneNumber().length() != 11) {
                IToast.showToast(mContext, getString(R.string.please_input_success_phone));
                iDialog.cancelDialog();
            } else if (TextUtils.isEmpty(bean.getIsLocal())) {
                IToast.showToast(mContext, getString(R.string.please_select_local));
                iDialog.cancelDialog();
            } else if (TextUtils.isEmpty(bean.getBodyStatus())) {
                IToast.showToast(mContext, getString(R.string.please_body_state));
                iDialog.cancelDialog();
            } else if (TextUtils.isEmpty(bean.getTemperature())) {
                IToast.showToast(mContext, getString(R.string.please_temperature));
                iDialog.cancelDialog();
            } else {
                // Only non-empty form fields overwrite the bean, so values it already holds stay
                // when a field is blank.
                if (!TextUtils.isEmpty(tv_visit_type.getText())) {
                    bean.setVisitType(tv_visit_type.getText().toString());
                }
                if (!TextUtils.isEmpty(tv_reasons_visit.getText())) {
                    bean.setVisitReason(tv_reasons_visit.getText().toString());
                }
                if (!TextUtils.isEmpty(et_origin_place.getText())) {
                    bean.setOriginPlace(et_origin_place.getText().toString());
                }
                if (!TextUtils.isEmpty(et_respondents_name.getText())) {
                    bean.setRespondentsName(et_respondents_name.getText().toString());
                }
                if (!TextUtils.isEmpty(et_respondents_phone.getText())) {
                    bean.setRespondentsPhone(et_respondents_phone.getText().toString());
                }
                if (!TextUtils.isEmpty(tv_is_transfer.getText())) {
                    bean.setIsTransfer(tv_is_transfer.getText().toString());
                }
                if (!TextUtils.isEmpty(et_traffic_number.getText())) {
                    bean.setTrafficNumber(et_traffic_number.getText().toString());
                }
                if (!TextUtils.isEmpty(et_destination.getText())) {
                    bean.setDestination(et_destination.getText().toString());
                }
                if (!TextUtils.isEmpty(tv_in_out.getText())) {
                    bean.setInOrOut(tv_in_out.getText().toString());
                }
                // The person file goes into the folder named by the host activity's uuid, which is
                // zipped and removed next, like the car and phone folders.
                FileUtils.writeFile(AppDir.APP_ROOT + ((CollectActivity) getActivity()).getUuid(), "pmp_" + bean.getCaptureTime() + "_person.txt", new Gson().toJson(bean));
                try {
                    ZipThread.zip(AppDir.APP_ROOT + ((CollectActivity) getActivity()).getUuid(), AppDir.APP_ROOT, ((CollectActivity) getActivity()).getUuid() + "_person.zip");
                    FileUtils.delAllFile(AppDir.APP_ROOT + ((CollectActivity) getActivity()).getUuid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // As for cars and phones, the stored zip path is absolute and is set only after
                // zipping.
                bean.setZipPath(AppDir.APP_ROOT + ((CollectActivity) getActivity()).getUuid() + "_person.zip");
                HttpParams params = new HttpParams();
                params.put("id", mApplication.getUserBean().getId());
                params.put("principalName", mApplication.getUserBean().getNickName());
                params.put("department", mApplication.getUserBean().getDeptName());
                params.put("policeNo", mApplication.getUserBean().getIdPolice());
                params.put("departmentId", mApplication.getUserBean().getDepartmentId()); // 用户部门
                params.put("carNumber", 0);
                params.put("phoneNumber", 0);
                // Marks this package as one person record.
                params.put("personNumber", 1);
                params.put("caseNumber", 0);
                params.put("mapNumber", 0);
                params.put("wifiNumber", 0);
                params.put("bsNumber", 0);
                params.put("file", new File(bean.getZipPath()));
                HttpHeaders headers = new HttpHeaders();
                headers.put("Content-Type", "multipart/form-data");
                headers.put("authentication", mApplication.getUserBean().getToken());
                OkGo.<String>post("http://203.0.113.10:9910/forward/forward/forward")
                        .tag(this)
                        .params(params)
                        .headers(headers)
                        .isMultipart(true)
                        .execute(new StringDialogCallback(getActivity(), false, false) {

                            @Override
                            public void onDelSuccess(InterResponse interResponse) {
                                if (interResponse != null && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS) && interResponse.isStatus()) {
                                    // 上传成功
                                    Log.e("MYTEST", "person:200");
                                    bean.setIsUpload(1);
                                    dao.insert(bean);
                                    File file = new File(bean.getZipPath());
                                    file.delete();
                                    handler.sendEmptyMessage(1);
                                    // Kept for handle, which saves it as the next defaults and
                                    // passes it on for "save and next".
                                    personnelBean = bean;
                                } else {
                                    if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                                        IToast.showToast(getActivity(), getString(R.string.login_overdue));
                                        AppManager.getAppManager().finishAllActivity();
                                        AppManager.getAppManager().toLoginActivity();
                                    } else {
                                        // 其他状态码按上传失败处理，保留压缩包以便重新上传
                                        Log.e("MYTEST", "person:202");
                                        bean.setIsUpload(0);
                                        dao.insert(bean);
                                        handler.sendEmptyMessage(2);
                                        // Kept even after a failed upload, so handle still has
                                        // defaults to save and pass on.
                                        personnelBean = bean;
                                    }
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                bean.setIsUpload(0);
                                dao.insert(bean);
                                handler.sendEmptyMessage(2);
                                Log.e("MYTEST", "person:400");
                            }
                        });
                // A phone number entered on the person form becomes its own phone record: a random
                // folder name and the current time identify it.
                if (!TextUtils.isEmpty(bean.getPhoneNumber())) {
                    PhoneBean phoneBean = new PhoneBean();
                    phoneBean.setMsisdn(bean.getPhoneNumber());
                    // Unlike the person uuid, this one keeps its hyphens; it is used only as a
                    // folder and zip name.
                    phoneBean.setZipPath(UUID.randomUUID().toString());
                    phoneBean.setCaptureTime(DateUtils.getDateLong(new Date()));
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("principalName", mApplication.getUserBean().getNickName());
                        jsonObject.put("department", mApplication.getUserBean().getDeptName());
                        jsonObject.put("policeNo", mApplication.getUserBean().getIdPolice());
                        jsonObject.put("aboveSealevel", "");
                        // No location is collected here, so coordinates are zero and the address
                        // fields are empty.
                        jsonObject.put("latitude", 0);
                        jsonObject.put("longitude", 0);
                        jsonObject.put("companyAddress", "");
                        jsonObject.put("captureTime", phoneBean.getCaptureTime());
                        jsonObject.put("msisdn", phoneBean.getMsisdn());
                        jsonObject.put("imeiEsnMeid", "");
                        // 文件名需与 upLoadPhone 读取时一致
                        FileUtils.writeFile(AppDir.APP_ROOT + phoneBean.getZipPath() + File.separator, "pmp_" + phoneBean.getCaptureTime() + "_phone.txt", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Appended before the upload loop, so this phone is uploaded and is also
                    // counted in handle's target.
                    phoneBeans.add(phoneBean);
                }
                // A car number on the person form becomes a car record in the same way; its text
                // file is rewritten by upLoadCar once the relation id is set.
                if (!TextUtils.isEmpty(bean.getCarNumber())) {
                    CarBean carBean = new CarBean();
                    carBean.setPlate(bean.getCarNumber());
                    carBean.setZipPath(UUID.randomUUID().toString());
                    carBean.setCaptureTime(DateUtils.getDateLong(new Date()));
                    carBean.setPrincipalName(mApplication.getUserBean().getNickName());
                    carBean.setDepartment(mApplication.getUserBean().getDeptName());
                    carBean.setPoliceNo(mApplication.getUserBean().getIdPolice());
                    carBean.setLatitude(0);
                    carBean.setLongitude(0);
                    carBean.setCompanyAddress("");
                    carBean.setAboveSealevel("");
                    FileUtils.writeFile(AppDir.APP_ROOT + carBean.getZipPath() + File.separator, "pmp_" + carBean.getCaptureTime() + "_car.txt", new Gson().toJson(carBean));
                    carBeans.add(carBean);
                }
                // Every listed car, whether from CollectCarActivity or built above, gets the
                // person's uuid before it is zipped and posted.
                if (carBeans != null && carBeans.size() > 0) {
                    for (int j = 0; j < carBeans.size(); j++) {
                        CarBean carBean = carBeans.get(j);
                        carBean.setRelationId(uuid);
                        upLoadCar(carBean);
                    }
                }
                // Same for phones; each one goes through upLoadPhone, which reads back its text
                // file.
                if (phoneBeans != null && phoneBeans.size() > 0) {
                    for (int j = 0; j < phoneBeans.size(); j++) {
                        PhoneBean phoneBean = phoneBeans.get(j);
                        phoneBean.setRelationId(uuid);
                        upLoadPhone(phoneBean);
                    }
                }
            }
        }
    }

    /**
     * Counts finished uploads and acts once the person and every car and phone have reported.
     */
    @Override
    protected void handle(Message msg) {
        super.handle(msg);
        switch (msg.what) {
            // Each message 1, sent directly or forwarded by case 2, adds one to count.
            case 1:
                count++;
                // The target is the list sizes plus one for the person. For example, 2 cars and 1
                // phone need 4 messages before the dialog closes.
                if (count == phoneBeans.size() + carBeans.size() + 1) {
                    iDialog.cancelDialog();
                    // Plain save: the outcome is reported and the screen closes, and defaults are
                    // saved only when no upload failed.
                    if (type == 1) {
                        if (isupload) {
                            IToast.showToast(mContext, getString(R.string.upload_success));
                            // Saved as JSON under "visitInfo", which initData reads back when the
                            // next collection opens without arguments.
                            iSharedPreferences.putString("visitInfo", new Gson().toJson(personnelBean));
                        } else {
                            IToast.showToast(mContext, R.string.upload_error);
                        }
                        getActivity().finish();
                    } else if (type == 2) {
                        Intent intent = new Intent();
                        iSharedPreferences.putString("visitInfo", new Gson().toJson(personnelBean));
                        intent.putExtra("together", personnelBean);
                        intent.setClass(getActivity(), CollectActivity.class);
                        getActivity().startActivity(intent);
                        // Cleared after it has been put in the intent and saved.
                        personnelBean = null;
                        getActivity().finish();
                    }
                }
                break;
            case 2:
                // A failure marks the whole batch as not fully uploaded, then is counted like a
                // finished upload so the total can still be reached.
                isupload = false;
                handler.sendEmptyMessage(1);//失败的上传也计入总数
                break;
        }
    }

    /**
     * Only delegates; pending OkGo requests tagged with this fragment are not cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

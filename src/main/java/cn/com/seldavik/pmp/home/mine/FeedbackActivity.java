/*
 * Collects a feedback message, a contact email or phone number and up to three images, then
 * uploads them in one request. The image strip is an ImagePickerAdapter over the shared imageItems
 * list. Tapping the add cell offers camera or album through SelectDialog and ImagePicker, and
 * tapping a thumbnail opens a preview. onActivityResult then appends to or replaces that list with
 * what those screens return. The submit button validates the text fields, turns each image path
 * into a File and posts everything with OkGo. Success closes the screen, and an expired-login code
 * sends the user back to login.
 */
package cn.com.seldavik.pmp.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.adapter.ImagePickerAdapter;
import cn.com.seldavik.base.BaseActivity;
import cn.com.seldavik.bean.InterResponse;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.common.dialog.SelectDialog;
import cn.com.seldavik.configure.AppManager;
import cn.com.seldavik.pmp.Login.LoginActivity;
import cn.com.seldavik.pmp.R;
import cn.com.seldavik.utils.ConfirmationUtil;
import cn.com.seldavik.utils.KeyboardUtil;
import cn.com.seldavik.utils.StringDialogCallback;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.util.IToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener{
    private RelativeLayout rl_head_cancel, rl_head_menu;
    private TextView tv_head_title;
    private EditText ed_fb_problem,et_fb_phone_email;
    private Button btn_submit;
    /**
     * onItemClick treats this position as the add cell rather than an existing image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    private RecyclerView recyclerView;
    private ImagePickerAdapter adapter;
    /**
     * The single list of chosen images. The adapter is built over it, onActivityResult changes it
     * in place, and the submit code reads it to build the upload.
     */
    private List<ImageItem> imageItems = new ArrayList<>();
    /**
     * The cap across all picks. Each pick's limit is this value minus the images already chosen;
     * for example, with one image chosen the next pick allows two.
     */
    private static final int MAX_IMG_COUNT = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        initEvent();
    }

    private void initView() {
        rl_head_cancel = (RelativeLayout) findViewById(R.id.rl_head_cancel);
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        rl_head_menu = (RelativeLayout) findViewById(R.id.rl_head_menu);
        recyclerView =(RecyclerView) findViewById(R.id.recyclerView);
        btn_submit =(Button) findViewById(R.id.btn_submit);
        et_fb_phone_email =(EditText) findViewById(R.id.et_fb_phone_email);
        ed_fb_problem =(EditText) findViewById(R.id.ed_fb_problem);
        rl_head_menu.setVisibility(View.GONE);
        tv_head_title.setText(getStringResources(R.string.to_feedback));
        // Passes the shared list, the cap and the screen width to the adapter.
        adapter = new ImagePickerAdapter(mContext, imageItems, MAX_IMG_COUNT, mScreenWidth);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initEvent() {
        rl_head_cancel.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                KeyboardUtil.GoneInputEditView(FeedbackActivity.this);
                // The problem text is checked first, then the contact. Both are trimmed, so spaces
                // alone count as empty.
                String question = ed_fb_problem.getText().toString().trim();
                if (TextUtils.isEmpty(question)) {
                    IToast.showToast(this, getStringResources(R.string.please_input_question));
                    return;
                }
                String emailOrPhone = et_fb_phone_email.getText().toString().trim();
                if (TextUtils.isEmpty(emailOrPhone)) {
                    IToast.showToast(FeedbackActivity.this, getStringResources(R.string.please_input_email_phone));
                    return;
                }
                // The contact only has to pass one of the two checks, email or mobile number.
                if(!ConfirmationUtil.isEmail(emailOrPhone)&&!ConfirmationUtil.isMobileNO(emailOrPhone)){
                    IToast.showToast(FeedbackActivity.this, getStringResources(R.string.phone_email_format_error));
                    return;
                }
                HttpParams params = new HttpParams();
                params.put("opinion", question);
                // Routing here depends only on whether "@" is present: a value containing it is
                // sent as email, and anything else is sent as phoneNum.
                if(emailOrPhone.contains("@")){
                    params.put("email", emailOrPhone);
                }else{
                    params.put("phoneNum", emailOrPhone);
                }
                // Sends the current user's id as the creator.
                params.put("creator", mApplication.getUserBean().getId());
                // With no images chosen this list stays empty and the request still goes out.
                List<File> files = new ArrayList<>();
                if (imageItems != null && imageItems.size() > 0) {
                    for (int i = 0; i < imageItems.size(); i++) {
                        files.add(new File(imageItems.get(i).getPath()));
                    }
                }
                HttpHeaders headers = new HttpHeaders();
                headers.put("Content-Type", "application/json");
                headers.put("authentication", mApplication.getUserBean().getToken());
                // Posts the text params and each image file under the key "files" in one request,
                // with the user's token in the authentication header.
                OkGo.<String>post("http://203.0.113.1:9910/forward/sys/feedback/addFeedback")
                        .tag(this)
                        .params(params)
                        .addFileParams("files", files)
                        .headers(headers)
                        .execute(new StringDialogCallback(mActivity) {
                            @Override
                            public void onDelSuccess(InterResponse interResponse) {
                                // Success needs both the success status code and isStatus() true.
                                // The screen then shows the server's message and closes.
                                if (interResponse != null
                                        && TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_SUCCESS)
                                        && interResponse.isStatus()) {
                                    IToast.showToast(mActivity, interResponse.getMessage());
                                    mActivity.finish();
                                } else if (TextUtils.equals(interResponse.getStatusCode(), AppConstant.RESULT_CODE_RELOGIN)) {
                                    IToast.showToast(mActivity, getString(R.string.login_overdue));
                                    AppManager.getAppManager().finishAllActivity();
                                    startActivity(LoginActivity.class);
                                } else {
                                    IToast.showToast(mActivity, interResponse.getMessage());
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                IToast.showToast(mActivity, R.string.server_request_error);
                            }
                        });
                break;
            case R.id.rl_head_cancel:
                finish();
                break;
        }
    }
    /**
     * Shows the camera/album dialog only while the activity is not finishing, and returns the
     * dialog either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
    /**
     * These request codes let onActivityResult tell a pick result from a preview result.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick result appends its new images, while a preview result replaces the whole list
        // because it returns the full set after deletions. For example, with two images chosen,
        // picking one more gives three; deleting one in preview then replaces the list with the
        // remaining two.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    imageItems.addAll(images);
                    adapter.setImages(imageItems);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    imageItems.clear();
                    imageItems.addAll(images);
                    adapter.setImages(imageItems);
                }
            }
        }
    }
    /**
     * Holds the last list returned by the picker or the preview. It is written and read only in
     * onActivityResult.
     */
    ArrayList<ImageItem> images = null;

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                List<String> names = new ArrayList<>();
                names.add(getStringResources(R.string.take_photo));
                names.add(getStringResources(R.string.album));
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        switch (i) {
                            // Limits this pick to the remaining slots, and the camera flag opens
                            // the camera directly instead of the grid.
                            case 0: // 直接调出相机
                                ImagePicker.getInstance().setSelectLimit(MAX_IMG_COUNT - imageItems.size());
                                Intent cameraIntent = new Intent(FeedbackActivity.this, ImageGridActivity.class);
                                cameraIntent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);
                                startActivityForResult(cameraIntent, REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                // 打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(MAX_IMG_COUNT - imageItems.size());
                                Intent intent = new Intent(FeedbackActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            default:
                                break;
                        }
                    }
                }, names);
                break;
            default:
                // 打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;

        }
    }
   @Override
    protected void onDestroy() {
        super.onDestroy();
        // ImagePicker is a shared instance whose limit was narrowed for each pick. Resetting it to
        // the full cap here keeps the next screen that uses it from inheriting a smaller limit.
        ImagePicker.getInstance().setSelectLimit(MAX_IMG_COUNT);
    }

}

/*
 * Collects one base-station record in a dialog whose four text fields change meaning with the
 * chosen network type. Tapping the type label opens a popup of four options. Choosing an option
 * sets index, relabels and shows or hides input rows, and clears every field. The yes button
 * parses the fields that index requires into the single BaseStationInfo made in onCreate, stopping
 * with a toast at the first empty or unparsable one, then hands that object to the yes listener.
 * Title and button texts must be set before the dialog is first shown, because onCreate copies
 * them into the views only once.
 */
package cn.com.seldavik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.bean.BaseStationInfo;
import cn.com.seldavik.roadtest.R;

import com.lzy.imagepicker.util.IToast;

/**
 * Serves as click listener only for the type label and the four popup options; the yes and no
 * buttons get their own anonymous listeners.
 */
public class AddDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String noStr, yesStr;
    private int index = 0;//0:cdma,1:lte,2:GSM,3:WCDMA
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private Button yes, no;
    private TextView titleTv;
    private EditText et_input_one, et_input_two, et_input_three, et_input_four;
    private RelativeLayout ll_input_three, ll_input_two;
    private TextView tv_dialog3_one, tv_dialog3_two, tv_dialog3_three, tv_dialog3_four, tv_dialog3_type;
    /**
     * Created in onCreate and refilled on each valid yes click, so the listener gets the same
     * instance every time. The setters of one type only overwrite that type's fields, so values
     * set under an earlier type stay in the object.
     */
    private BaseStationInfo info;
    private TextView tv_sele_type;
    private Context context;
    /**
     * Replaced by a new PopupWindow each time the type label is tapped; onClick dismisses
     * whichever one was created last.
     */
    private PopupWindow popupWindow;
    private ArrayAdapter<String> arr_adapter;

    /**
     * Views are not looked up here; they exist only after onCreate runs on first show.
     */
    public AddDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_item);
        setCanceledOnTouchOutside(false);
        info = new BaseStationInfo();
        // Order matters: initData and initEvent use the views that initView looks up, and would
        // hit null fields if run first.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        tv_sele_type.setOnClickListener(this);
        // Validation runs top to bottom and returns at the first problem, so the listener is
        // called only when every required field for the current index parsed. Fields parsed before
        // a failure are already written into info.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String etText1 = et_input_one.getText().toString();
                String etText2 = et_input_two.getText().toString();
                String etText3 = et_input_three.getText().toString();
                String etText4 = et_input_four.getText().toString();
                // CDMA (index 0) needs fields one to three as BID, NID and SID, and records type
                // 3.
                if (index == 0) {
                    if (TextUtils.isEmpty(etText1)) {
                        IToast.showToast(context, "请输入BID");
                        return;
                    } else {
                        try {
                            // parseInt accepts an optional sign and decimal digits within int
                            // range, so "-5" passes while "2147483648" or "12a" throws and shows
                            // the out-of-range toast.
                            int mark = Integer.parseInt(etText1);
                            info.setBid(mark);
                        } catch (NumberFormatException e) {
                            IToast.showToast(context, "BID超出范围限制");
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(etText2)) {
                        IToast.showToast(context, "请输入NID");
                        return;
                    } else {
                        try {
                            int mark = Integer.parseInt(etText2);
                            info.setNid(mark);
                        } catch (NumberFormatException e) {
                            IToast.showToast(context, "NID超出范围限制");
                            return;

                        }
                    }
                    if (TextUtils.isEmpty(etText3)) {
                        IToast.showToast(context, "请输入SID");
                        return;
                    } else {
                        try {
                            int mark = Integer.parseInt(etText3);
                            info.setSid(mark);
                        } catch (NumberFormatException e) {
                            IToast.showToast(context, "SID超出范围限制");
                            return;
                        }
                    }
                    // The remark is optional and is written only when non-empty, so an empty field
                    // keeps whatever remark info already held.
                    if (!TextUtils.isEmpty(etText4)) {
                        info.setRemark(etText4);

                    }
                    info.setType(3);
                } else if (index == 1) {
                    // For LTE (index 1) only fields one and three are read, as TAC and CI; onClick
                    // hides row two and its text is ignored. Type 1 is recorded.
                    if (TextUtils.isEmpty(etText1)) {
                        IToast.showToast(context, "请输入TAC");
                        return;
                    } else {
                        try {
                            int mark = Integer.parseInt(etText1);
                            info.setTac(mark);
                        } catch (NumberFormatException e) {
                            IToast.showToast(context, "TAC超出范围限制");
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(etText3)) {
                        IToast.showToast(context, "请输入CI");
                        return;
                    } else {
                        try {
                            int mark = Integer.parseInt(etText3);
                            info.setCi(mark);
                        } catch (NumberFormatException e) {
                            IToast.showToast(context, "CI超出范围限制");
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(etText4)) {
                        info.setRemark(etText4);
                    }
                    info.setType(1);
                } else if (index == 2) {
                    // GSM (index 2) reads fields one and two as LAC and CID and records type 2;
                    // onClick hides row three for this type.
                    if (TextUtils.isEmpty(etText1)) {
                        IToast.showToast(context, "请输入LAC");
                        return;
                    } else {
                        try {
                            int mark = Integer.parseInt(etText1);
                            info.setLac(mark);
                        } catch (NumberFormatException e) {
                            IToast.showToast(context, "LAC超出范围限制");
                            return;
                        }

                    }

                    if (TextUtils.isEmpty(etText2)) {
                        IToast.showToast(context, "请输入CID");
                        return;
                    } else {
                        try {
                            int mark = Integer.parseInt(etText2);
                            info.setCid(mark);
                        } catch (NumberFormatException e) {
                            IToast.showToast(context, "CID超出范围限制");
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(etText4)) {
                        info.setRemark(etText4);

                    }
                    info.setType(2);
                } else if (index == 3) {
                    // WCDMA (index 3) requires fields one to three as LAC, CID and PSC and records
                    // type 4.
                    if (TextUtils.isEmpty(etText1)) {
                        IToast.showToast(context, "请输入LAC");
                        return;
                    } else {
                        try {
                            int lac = Integer.parseInt(etText1);
                            info.setLac(lac);
                        } catch (NumberFormatException e) {
                            IToast.showToast(context, "LAC超出范围限制");
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(etText2)) {
                        IToast.showToast(context, "请输入CID");
                        return;
                    } else {
                        try {
                            int mark = Integer.parseInt(etText2);
                            info.setCid(mark);
                        } catch (NumberFormatException e) {
                            IToast.showToast(context, "CID超出范围限制");
                            return;

                        }
                    }
                    if (TextUtils.isEmpty(etText3)) {
                        IToast.showToast(context, "请输入PSC");
                        return;
                    } else {
                        try {
                            int mark = Integer.parseInt(etText3);
                            info.setPsc(mark);
                        } catch (NumberFormatException e) {
                            IToast.showToast(context, "PSC超出范围限制");
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(etText4)) {
                        info.setRemark(etText4);
                    }
                    info.setType(4);

                }

                // The yes click does not dismiss the dialog itself; with no listener set, the
                // parsed values only stay in info.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick(info);
                }


            }
        });
        // Only forwards to the listener; the dialog is not dismissed here.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initData() {
        // These labels match the starting index 0, so the first layout agrees with the CDMA branch
        // of the yes handler.
        tv_dialog3_type.setText("基站");
        tv_dialog3_one.setText("BID");
        tv_dialog3_two.setText("NID");
        tv_dialog3_three.setText("SID");
        tv_dialog3_four.setText("备注");
        // Null checks keep the layout's own texts when no custom title or button text was
        // supplied.
        if (title != null) {
            titleTv.setText(title);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
    }

    /**
     * Only stores the text. initData applies it during onCreate, so a call made after the dialog
     * was first shown does not change the visible title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    private void initView() {
        yes = findViewById(R.id.bt_lfet);
        no = findViewById(R.id.bt_rigth);
        titleTv = findViewById(R.id.title);
        et_input_one = findViewById(R.id.et_input_one);
        et_input_two = findViewById(R.id.et_input_two);
        et_input_three = findViewById(R.id.et_input_three);
        et_input_four = findViewById(R.id.et_input_four);
        ll_input_three = findViewById(R.id.ll_input_three);
        ll_input_two = findViewById(R.id.ll_input_two);
        tv_sele_type = findViewById(R.id.tv_sele_type);
        tv_dialog3_one = findViewById(R.id.tv_dialog3_one);
        tv_dialog3_two = findViewById(R.id.tv_dialog3_two);
        tv_dialog3_three = findViewById(R.id.tv_dialog3_three);
        tv_dialog3_four = findViewById(R.id.tv_dialog3_four);
        tv_dialog3_type = findViewById(R.id.tv_dialog3_type);
    }

    /**
     * A null str keeps any earlier text. The listener is always replaced, so passing null removes
     * it. As with setTitle, the text takes effect only if set before onCreate.
     */
    public void setNoOnclickListener(String str,
                                     onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * Same rules as setNoOnclickListener, for the yes button.
     */
    public void setYesOnclickListener(String str,
                                      onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesClick(BaseStationInfo info);
    }

    /**
     * Builds a fresh popup under the anchor, sized to the given width (the type label's width) so
     * the options line up with the label.
     */
    private void showpopupforBottom(View view, int width) {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.popupwindow_item, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Overrides the MATCH_PARENT width passed to the constructor.
        popupWindow.setWidth(width);
        // Focusable and outside-touchable with a non-null background let a tap outside the popup
        // dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);

        // All four options route to this dialog's onClick.
        contentView.findViewById(R.id.tv_set_lte).setOnClickListener(this);
        contentView.findViewById(R.id.tv_set_gsm).setOnClickListener(this);
        contentView.findViewById(R.id.tv_set_cdma).setOnClickListener(this);
        contentView.findViewById(R.id.tv_set_wcdma).setOnClickListener(this);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                window.setAttributes(lp);
            }
        });
        popupWindow.showAsDropDown(view);
    }

    @Override
    public void onClick(View v) {
        // Every handled click falls through to the field reset below, including the tap that only
        // opens the popup. Switching type or reopening the selector therefore clears all four
        // fields.
        switch (v.getId()) {
            // LTE shows row three and hides row two.
            case R.id.tv_set_lte:
                index = 1;
                ll_input_three.setVisibility(View.VISIBLE);
                ll_input_two.setVisibility(View.GONE);
                tv_dialog3_one.setText("TAC");
                tv_dialog3_two.setText("CeIIID");
                tv_dialog3_three.setText("CI");
                tv_sele_type.setText("LTE");
                popupWindow.dismiss();
                break;
            // GSM hides row three, so only the first two fields and the remark are used; the third
            // label keeps its previous text.
            case R.id.tv_set_gsm:
                index = 2;
                ll_input_three.setVisibility(View.GONE);
                ll_input_two.setVisibility(View.VISIBLE);
                tv_dialog3_one.setText("LAC");
                tv_dialog3_two.setText("CID");
                tv_sele_type.setText("GSM");
                popupWindow.dismiss();
                break;
            // CDMA restores the layout that initData sets up at start.
            case R.id.tv_set_cdma:
                index = 0;
                ll_input_three.setVisibility(View.VISIBLE);
                ll_input_two.setVisibility(View.VISIBLE);
                tv_dialog3_one.setText("BID");
                tv_dialog3_two.setText("NID");
                tv_dialog3_three.setText("SID");
                tv_sele_type.setText("CDMA");
                popupWindow.dismiss();
                break;
            case R.id.tv_set_wcdma:
                index = 3;
                ll_input_three.setVisibility(View.VISIBLE);
                ll_input_two.setVisibility(View.VISIBLE);
                tv_dialog3_one.setText("LAC");
                tv_dialog3_two.setText("CID");
                tv_dialog3_three.setText("PSC");
                tv_sele_type.setText("WCDMA");
                popupWindow.dismiss();
                break;
            case R.id.tv_sele_type:
                // The label has just been tapped, so it is laid out and getWidth returns its drawn
                // width.
                showpopupforBottom(tv_sele_type, tv_sele_type.getWidth());
                break;

        }
        // Clearing runs after the switch so the new labels never show values typed for another
        // type.
        et_input_one.setText("");

        et_input_two.setText("");

        et_input_three.setText("");
        et_input_four.setText("");
    }

}

/*
 * Lists the WLAN MAC addresses stored under a fixed user id of "0", with a checkbox per row, a
 * select-all box, and dialogs to edit a row's remark or add a new address. The host RecordActivity
 * drives add and delete through the two listener interfaces implemented here. The fragment reports
 * back through CallbackControl whether the host's delete button should show. wlanInfos is the
 * in-memory list: it is loaded once in onCreate, handed to the adapter, and changed in step with
 * each successful database write. After each write the adapter's check-state array is rebuilt to
 * the new list size. The visibility of ll_navigation also serves as the "list has rows" flag when
 * adding.
 */
package cn.com.seldavik.roadtest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.seldavik.adapter.ControlWlanAdapter;
import cn.com.seldavik.bean.WlanInfo;
import cn.com.seldavik.control.CallbackControl;
import cn.com.seldavik.db.DaoImpl.ControlWlanDaoImpl;
import cn.com.seldavik.dialog.Dialog2;
import cn.com.seldavik.dialog.RemarkDialog;
import cn.com.seldavik.utils.BsUtils;
import cn.com.seldavik.utils.KeyboardUtil;

import com.lzy.imagepicker.util.IToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WlanRecordFragment extends Fragment implements AdapterView.OnItemClickListener,
        RecordActivity.OnWlanPageAddBtnClickedListener,
        RecordActivity.OnWlanPageDelBtnClickedListener,
        ControlWlanAdapter.OnSelectAllCheckBoxStateNeedChangListener{

    private ListView lv_mac;
    private LinearLayout ll_navigation;
    private CallbackControl listener;
    private RemarkDialog inputDialog;
    private Dialog2 inputDialog2;
    private ControlWlanDaoImpl controlWlanDaoImpl;
    private List<WlanInfo> wlanInfos = new ArrayList<>();
    private ControlWlanAdapter adapter;
    private CheckBox cb_select_all;

    /**
     * Every query, update, insert and delete in this fragment uses this constant id.
     */
    private String userid = "0";
    private Context context;
    private Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context was stored by onAttach, which the fragment lifecycle runs before onCreate,
        // so the DAO receives a set context.
        controlWlanDaoImpl = new ControlWlanDaoImpl(context);
        wlanInfos = controlWlanDaoImpl.queryControlAll(userid);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        listener = CallbackControl.getSystemManager(activity.getApplicationContext());
        this.activity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //控制删除按钮出现与隐藏（页面可见时则向主界面更新按钮状态，页面不可见时应隐藏所有可能存在的输入框对话框）
        if(getUserVisibleHint()){
            // This hint can be set before onAttach, while listener is still null. With one or more
            // rows the host shows its delete button; otherwise the host hides it.
            if (listener != null){
                if(wlanInfos != null && wlanInfos.size()>0){
                    listener.delDelBtnVisibilityCallback(true);
                }else{
                    listener.delDelBtnVisibilityCallback(false);
                }
            }
        }else{
            // Leaving the page closes any open remark or add dialog, so neither stays over the
            // other page.
            dismissAllDialog();
        }
    }

    private void dismissAllDialog(){
        if (inputDialog != null && inputDialog.isShowing()){
            inputDialog.dismiss();
        }
        if (inputDialog2 != null && inputDialog2.isShowing()){
            inputDialog2.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_roadtest_wlanrecord, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view){
        lv_mac = (ListView)view.findViewById(R.id.lv_wlan);
        ll_navigation = (LinearLayout) view.findViewById(R.id.ll_navigation);
        cb_select_all = (CheckBox) view.findViewById(R.id.cb_select_all);

        // The adapter is given wlanInfos, the same list that the dialogs and the delete handler
        // later edit.
        adapter = new ControlWlanAdapter(context,wlanInfos);
        adapter.setListener(this);

        lv_mac.setAdapter(adapter);
        // The bar holding the select-all box appears only when rows exist. It uses INVISIBLE
        // rather than GONE, and onAddButtonClicked reads this state back.
        if(wlanInfos != null && wlanInfos.size()>0){
            ll_navigation.setVisibility(View.VISIBLE);
        }else{
            ll_navigation.setVisibility(View.INVISIBLE);
        }

        lv_mac.setOnItemClickListener(this);
        cb_select_all.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // isChecked already reflects the tap, so a tap that
                                                 // checks the box checks every row, and a tap that
                                                 // unchecks it clears them all.
                                                 if (cb_select_all.isChecked())
                                                     adapter.checkAll();
                                                 else
                                                     adapter.unCheckAll();
                                                 cb_select_all.setChecked(cb_select_all.isChecked());
                                             }
                                         }


        );
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The position is captured as final, so the confirm handler updates the same row after the
        // database write.
        final WlanInfo wlanInfo = wlanInfos.get(position);
        inputDialog = new RemarkDialog(context);
        inputDialog.setTitle(wlanInfo.getApMac());
        inputDialog.setHint("备注");
        inputDialog.setEditText(wlanInfo.getRemark());

        inputDialog.setYesOnclickListener("确定", new RemarkDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                String remark = inputDialog.getEditText();
                // On empty or too-long input only a toast is shown, and the dialog stays open for
                // correction. For example, a 26-character remark is rejected and a 25-character
                // one is accepted.
                if (TextUtils.isEmpty(remark)){
                    IToast.showToast(context,"请输入备注");
                }else if (remark.length()>25) {
                    IToast.showToast(context,"不能超过25个字符");
                }else{
                    boolean result = controlWlanDaoImpl.updateRemark(userid,
                            wlanInfo.getApMac(),remark);
                    // The in-memory row changes only if the database update succeeded, which keeps
                    // the two in step. Either way the keyboard is hidden and the dialog is closed.
                    if(result){
                        wlanInfos.get(position).setRemark(remark);
                        adapter.notifyDataSetChanged();
                    }else{
                        IToast.showToast(context,"备注失败");
                    }

                    KeyboardUtil.GoneInputEditView(activity);
                    inputDialog.dismiss();
                    // Clearing the field lets dismissAllDialog skip a dialog that has already
                    // closed.
                    inputDialog = null;
                }
            }
        });

        inputDialog.setNoOnclickListener("取消", new RemarkDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                KeyboardUtil.GoneInputEditView(activity);
                inputDialog.dismiss();
                inputDialog = null;

            }
        });
        inputDialog.show();
    }

    //销毁删除按钮监听器
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(listener != null){
            listener.delDelBtnVisibilityNeedChangeListener();
        }
    }

    @Override
    public void onAddButtonClicked() {
        inputDialog2 = new Dialog2(context);
        inputDialog2.setTitle("添加MAC信息");
        inputDialog2.setYesOnclickListener("确定", new Dialog2.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                String mac = inputDialog2.getEditOneText();

                if (TextUtils.isEmpty(mac)){
                    IToast.showToast(context,"请输入MAC");
                }else if(!BsUtils.isValidMac(mac)){
                    IToast.showToast(context,"MAC格式不正确");
                }else{
                    String remark = inputDialog2.getEditTwoText();
                    // The remark is optional: an empty remark passes, and a non-empty one must be
                    // 25 characters or fewer.
                    if (!TextUtils.isEmpty(remark) && remark.length()>25){
                        IToast.showToast(context,"备注不能超过25个字符");
                    }else{
                        WlanInfo wlanInfo = new WlanInfo();
                        wlanInfo.setApMac(mac.toLowerCase(Locale.US));
                        wlanInfo.setRemark(remark);
                        boolean result = controlWlanDaoImpl.insert(userid,wlanInfo);
                        if(result){
                            // A hidden navigation bar means the list was empty before this insert.
                            // That makes this first row the point at which the host is told to
                            // show its delete button.
                            if(ll_navigation.getVisibility() == View.INVISIBLE){
                                //以前无地址记录，现在新增了一条地址记录，则应向主界面发送回调，使其可见状态变为可见
                                if (listener != null){
                                    listener.delDelBtnVisibilityCallback(true);
                                }
                                ll_navigation.setVisibility(View.VISIBLE);
                            }
                            wlanInfos.add(wlanInfo);
                            // The fresh array matches the new list length and starts all
                            // unchecked, so any earlier ticks are cleared.
                            adapter.setCheckStatus(new boolean[wlanInfos.size()]);//防止下标越界错误
                            adapter.notifyDataSetChanged();
                        }
                        // The dialog closes after any insert attempt that passed validation,
                        // whether or not the database accepted it.
                        inputDialog2.dismiss();
                        inputDialog2 = null;
                    }
                }
            }
        });
        inputDialog2.setNoOnclickListener("取消", new Dialog2.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                inputDialog2.dismiss();
                inputDialog2 = null;

            }
        });
        inputDialog2.show();
    }

    @Override
    public void onDelButtonClicked() {
        List<WlanInfo> toDelWlanInfos = new ArrayList<>();
        List<WlanInfo> delSucceedWlanInfos = new ArrayList<>();
        // With no rows there is nothing to delete, and the select-all box is left as it is.
        if(wlanInfos == null || wlanInfos.size() == 0){return;}
        //将检查标签压入临时容器
        for(int i = 0,length = adapter.getCheckStatus().length; i<length; i++){
            // Rows are picked by matching index. For 3 rows with check states [true, false, true],
            // rows 0 and 2 are collected.
            if (adapter.getCheckStatus()[i]) {
                toDelWlanInfos.add(wlanInfos.get(i));
            }
        }
        //删除数据库数据
        if(toDelWlanInfos != null && toDelWlanInfos.size()>0){
            // Only the rows the DAO reports as deleted are removed from the list, so a row the
            // database kept stays on screen.
            delSucceedWlanInfos = controlWlanDaoImpl.deleteWlanInfos(userid,toDelWlanInfos);
            //删除listview显示数据
            if(delSucceedWlanInfos != null && delSucceedWlanInfos.size()>0 && wlanInfos != null && wlanInfos.size()>0){
                // Continuing the example, if both rows are deleted one row is left, and the check
                // array below is rebuilt with length 1, unchecked.
                wlanInfos.removeAll(delSucceedWlanInfos);
                if(wlanInfos.size() == 0){
                    //删除后无地址记录
                    if(listener != null ) {listener.delDelBtnVisibilityCallback(false);}
                    ll_navigation.setVisibility(View.INVISIBLE);
                }
                //删除后原来勾选的checkbox标签数量将大于数据列表数量
                adapter.setCheckStatus(new boolean[wlanInfos.size()]);//防止下标越界错误
                adapter.notifyDataSetChanged();
            }
        }
        //无论数据库中数据的删除成功与否都应对全选按钮状态进行重置
        cb_select_all.setChecked(false);
    }

    //接口方法，用于实现全选按钮点击时全选checkbox状态的改变
    @Override
    public void onNeedSelected() {
        // Called by the adapter to keep the select-all box in step with the rows' checkboxes.
        // setChecked does not fire the box's click listener, so no rows change here.
        cb_select_all.setChecked(true);
    }

    @Override
    public void onNoNeedSelected() {
        cb_select_all.setChecked(false);
    }
}

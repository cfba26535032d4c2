/*
 * Shows the base station records stored for the id in userid as a list, and lets the user add a
 * remark to a record, delete it or add a new one through dialogs. The records are loaded from
 * ControlBSDaoImpl in onCreate, and initViews hands that same list object to ControlBSAdapter.
 * Each change is written to the database first, and the in-memory list changes only when the
 * database call reports success; the adapter is then told to refresh. The dialog fields are kept
 * so that setUserVisibleHint can close any dialog still open once the page is hidden.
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
import android.widget.ListView;

import cn.com.seldavik.adapter.ControlBSAdapter;
import cn.com.seldavik.bean.BaseStationInfo;
import cn.com.seldavik.common.IDialog;
import cn.com.seldavik.db.DaoImpl.ControlBSDaoImpl;
import cn.com.seldavik.dialog.AddDialog;
import cn.com.seldavik.dialog.RemarkDialog;
import cn.com.seldavik.utils.BsUtils;
import cn.com.seldavik.utils.KeyboardUtil;

import com.lzy.imagepicker.util.IToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 基站编码备注记录界面
 */

public class BSRecordFragment extends Fragment implements AdapterView.OnItemClickListener,
        RecordActivity.OnBSPageAddBtnClickedListener {
    private Context context;
    private Activity activity;
    private ListView lv_bs;
    private ControlBSAdapter adapter;
    /**
     * The list object given to the adapter; delete removes from it in place and add refills it in
     * place, each followed by notifyDataSetChanged.
     */
    private List<BaseStationInfo> bsInfos = new ArrayList<>();
    private IDialog dialog;
    private RemarkDialog remarkDialog;
    private AddDialog addDialog;
    private ControlBSDaoImpl controlBSDaoImpl;
    /**
     * Fixed user id passed to every DAO call; nothing in this class reassigns it.
     */
    private String userid = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is assigned in onAttach, which the fragment lifecycle runs before onCreate, so
        // the DAO receives a non-null context.
        controlBSDaoImpl = new ControlBSDaoImpl(context);
        bsInfos = controlBSDaoImpl.queryControlAll(userid);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_roadtest_bsrecord, container, false);
        initViews(view);
        initEvents();
        return view;
    }

    /**
     * 不可见时dismiss所有Dialog
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super has stored it; false means the page has been hidden.
        if (!getUserVisibleHint()) {
            dismissAllDialog();
        }
    }

    private void dismissAllDialog() {
        if (dialog != null) {
            dialog.cancelDialog();
        }
        // addDialog and remarkDialog are set to null once they close, so these checks skip dialogs
        // that are already gone.
        if (addDialog != null && addDialog.isShowing()) {
            addDialog.dismiss();
        }
        if (remarkDialog != null && remarkDialog.isShowing()) {
            remarkDialog.dismiss();
        }
    }

    private void initViews(View view) {
        lv_bs = (ListView) view.findViewById(R.id.lv_bs);
        adapter = new ControlBSAdapter(context, bsInfos);
        lv_bs.setAdapter(adapter);
        dialog = new IDialog(getActivity());
        lv_bs.setOnItemClickListener(this);
    }

    private void initEvents() {
        lv_bs.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // bsInfo and position are captured here so the nested listeners act on the tapped row
        // after the chooser opens.
        final BaseStationInfo bsInfo = bsInfos.get(position);
        String[] strings = {"备注", "删除"};
        dialog.showAlertDialog(strings, -1, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // i is the index into strings: 0 opens the remark editor and 1 deletes the record.
                switch (i) {
                    case 0://备注
                        remarkDialog = new RemarkDialog(context);
                        //显示当前基站信息
                        remarkDialog.setTitle(BsUtils.getBsRemarkDialogTitle(bsInfo));
                        remarkDialog.setHint("备注");
                        remarkDialog.setEditText(bsInfo.getRemark());
                        //设置确定事件
                        remarkDialog.setYesOnclickListener("确定", new RemarkDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                String remark = remarkDialog.getEditText();
                                // A remark must be non-empty and at most 25 characters; for
                                // example, a 26-character entry only shows a toast and leaves the
                                // dialog open for editing.
                                if (TextUtils.isEmpty(remark)) {
                                    IToast.showToast(context, "请输入备注");
                                } else if (remark.length() > 25) {
                                    IToast.showToast(context, "不能超过25个字符");
                                } else {
                                    // The row's remark is changed only when the database update
                                    // succeeds; the keyboard is hidden and the dialog closed in
                                    // both outcomes.
                                    boolean isChanged = controlBSDaoImpl.updateRemark(userid, bsInfo.getId(), remark);
                                    if (isChanged) {
                                        bsInfos.get(position).setRemark(remark);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        IToast.showToast(context, "备注失败");
                                    }
                                    KeyboardUtil.GoneInputEditView(activity);
                                    remarkDialog.dismiss();
                                    remarkDialog = null;
                                }
                            }
                        });
                        remarkDialog.setNoOnclickListener("取消", new RemarkDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                KeyboardUtil.GoneInputEditView(activity);
                                remarkDialog.dismiss();
                                remarkDialog = null;
                            }
                        });
                        remarkDialog.show();
                        break;
                    case 1:
                        // The record is deleted from the database by its id, then removed from the
                        // list through equals on the captured object.
                        boolean deleted = controlBSDaoImpl.deleteBSInfoById(userid, bsInfos.get(position).getId());
                        if (deleted) {
                            if (bsInfos != null && bsInfos.size() > 0) {
                                bsInfos.remove(bsInfo);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            IToast.showToast(context, "删除失败");
                        }
                        break;
                    default:
                        break;
                }
                // The chooser closes after any choice; the remark dialog it may have opened stays
                // up on its own.
                dialog.cancelDialog();
            }
        });
    }

    @Override
    public void onAddButtonClicked() {
        addDialog = new AddDialog(context);
        //设置信息
        addDialog.setTitle("添加基站信息");
        addDialog.setYesOnclickListener("确定", new AddDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(BaseStationInfo bsInfo) {
                // Duplicate check: result starts true and becomes false when
                // BaseStationInfo.equals matches any listed record. A duplicate is not inserted
                // and gets no message, and the dialog closes.
                boolean result = true;
                //数据去重
                if (bsInfos.size() == 0) {
                    result = true;
                } else if (bsInfos.size() > 0) {
                    for (int i = 0; i < bsInfos.size(); i++) {
                        if (bsInfo.equals(bsInfos.get(i))) {
                            result = false;
                            break;
                        }
                    }
                }
                if (result) {
                    boolean success = controlBSDaoImpl.insert(userid, bsInfo);
                    if (success) {
                        // After a successful insert the list is reloaded from the database rather
                        // than appended to, and it is cleared and refilled so the list object
                        // given to the adapter stays the same.
                        bsInfos.clear();
                        bsInfos.addAll(controlBSDaoImpl.queryControlAll(userid));
                    }
                }
                // The refresh and dismissal run whether or not an insert happened, so a duplicate
                // or a failed insert also closes the dialog.
                adapter.notifyDataSetChanged();
                addDialog.dismiss();
                addDialog = null;
            }
        });
        addDialog.setNoOnclickListener("取消", new AddDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                addDialog.dismiss();
                addDialog = null;
            }
        });
        addDialog.show();
    }
}

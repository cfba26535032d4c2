/*
 * Builds and shows custom dialogs for the one Activity passed to the constructor. These are one-
 * and two-button message boxes, a checked list, a bottom wheel picker, an animated or a
 * progress-bar loading box, a select menu and a loading dialog. Six builders overwrite the shared
 * mDialog field, so isShow and cancelDialog act only on whichever of those was built last. The
 * progress-bar builder also keeps its bar, state text and buttons in fields, which
 * setProgressState and setProgressBarButton update afterwards. The select and loading dialogs have
 * their own fields and cancel methods, and the wheel picker is not kept at all.
 */
package cn.com.seldavik.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.seldavik.R;
import cn.com.seldavik.adapter.DialogAdapter;
import cn.com.seldavik.common.dialog.FlippingLoadingDialog;
import cn.com.seldavik.common.dialog.SelectDialog;
import cn.com.seldavik.common.dialog.SimpleListDialog;

import com.seldavik.wheelview.builder.OptionsPickerBuilder;
import com.seldavik.wheelview.listener.OnOptionsSelectListener;
import com.seldavik.wheelview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Dialog框类
 */
public class IDialog {

	/**
	 * Every dialog uses this Activity as its context, and some builders check isFinishing on it
	 * before showing.
	 */
	private Activity activity = null;// 当前Activity
	private SimpleListDialog mListDialog = null;// ListDialog对象
	/**
	 * Each builder replaces this reference without closing the previous dialog, so an older dialog
	 * can no longer be reached through cancelDialog.
	 */
	private Dialog mDialog = null;// 自定义Dialog对象
	private FlippingLoadingDialog mFlippingLoadingDialog = null;// 自定义loadingto对象
	private SelectDialog selectDialog = null; // 自定义拍照选择对话框

	public IDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Back presses and outside touches do not close this dialog, so it must be dismissed through
	 * the returned Dialog or cancelDialog. An empty title or button text leaves the layout's own
	 * text in place.
	 */
	public Dialog showOneButton(final String title, final String button, View.OnClickListener onClickListener) {
		mDialog = new Dialog(activity, R.style.MyDialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.common_dialog_one, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		// 不允许外部取消
		mDialog.setCancelable(false);
		Button btn_dialog = (Button) view.findViewById(R.id.btn_dialog);
		TextView tv_dialog_message = (TextView) view.findViewById(R.id.tv_dialog_message);

		if (!TextUtils.isEmpty(title)) {
			tv_dialog_message.setText(title);
		}
		if (!TextUtils.isEmpty(button)) {
			btn_dialog.setText(button);
		}
		btn_dialog.setOnClickListener(onClickListener);
		mDialog.show();

		return mDialog;
	}

	/**
	 * btn_Yes labels and wires the right button, and btn_No the left. Like showOneButton, neither
	 * back nor an outside touch closes it.
	 */
	public Dialog showTwoButton(final String title, final String btn_Yes, final String btn_No,
			View.OnClickListener yesOnClickListener, View.OnClickListener noOnClickListener) {
		mDialog = new Dialog(activity, R.style.MyDialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.common_dialog_two, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		// 不允许外部取消
		mDialog.setCancelable(false);
		Button btn_dialog_left = (Button) view.findViewById(R.id.btn_dialog_left);
		Button btn_dialog_rigth = (Button) view.findViewById(R.id.btn_dialog_rigth);
		TextView tv_dialog_message = (TextView) view.findViewById(R.id.tv_dialog_message);

		if (!TextUtils.isEmpty(title)) {
			tv_dialog_message.setText(title);
		}
		if (!TextUtils.isEmpty(btn_Yes)) {
			btn_dialog_rigth.setText(btn_Yes);
		}
		if (!TextUtils.isEmpty(btn_No)) {
			btn_dialog_left.setText(btn_No);
		}
		btn_dialog_rigth.setOnClickListener(yesOnClickListener);
		btn_dialog_left.setOnClickListener(noOnClickListener);
		mDialog.show();

		return mDialog;
	}

	/**
	 * Adds a separate title view above the message. Unlike the other two-button form it does not
	 * call setCancelable(false), so the back key still cancels it while outside touches do not.
	 */
	public Dialog showTwoButton(final String title, final String message, final String btn_Yes, final String btn_No,
                                View.OnClickListener yesOnClickListener, View.OnClickListener noOnClickListener) {
		mDialog = new Dialog(activity, R.style.MyDialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.common_dialog_msg_title, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		Button btn_dialog_left = (Button) view.findViewById(R.id.btn_dialog_left);
		Button btn_dialog_rigth = (Button) view.findViewById(R.id.btn_dialog_rigth);
		TextView tv_dialog_message = (TextView) view.findViewById(R.id.tv_dialog_message);
		TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);

		if (!TextUtils.isEmpty(message)) {
			tv_dialog_message.setText(message);
		}
		if (!TextUtils.isEmpty(title)) {
			tv_dialog_title.setText(title);
		}
		if (!TextUtils.isEmpty(btn_Yes)) {
			btn_dialog_rigth.setText(btn_Yes);
		}
		if (!TextUtils.isEmpty(btn_No)) {
			btn_dialog_left.setText(btn_No);
		}
		btn_dialog_rigth.setOnClickListener(yesOnClickListener);
		btn_dialog_left.setOnClickListener(noOnClickListener);
		mDialog.show();

		return mDialog;
	}

	/**
	 * 显示对话框
	 *
	 * @param list
	 *            list内容
	 * @param checkId
	 *            默认选择
	 * @param listOnItemClickListener
	 *            item点击事件
	 */
	public Dialog showAlertDialog(String[] list, int checkId, AdapterView.OnItemClickListener listOnItemClickListener) {

		// Each string is wrapped in a map under the key "list", matching the from-key given to
		// DialogAdapter, so each row shows its string in textview_dialog. An empty array gives an
		// empty list.
		ArrayList<HashMap<String, Object>> list_dialog_info = new ArrayList<>();
		for (int i = 0; i < list.length; i++) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("list", list[i]);
			list_dialog_info.add(map);
		}
		mDialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
		View view = LayoutInflater.from(activity).inflate(R.layout.common_listitem_dialog, null);
		mDialog.setContentView(view);
		ListView listview = (ListView) view.findViewById(R.id.list_dialog);

		DialogAdapter adapter = new DialogAdapter(activity, list_dialog_info, checkId,
				R.layout.common_listview_dialog_item, new String[] { "list" }, new int[] { R.id.textview_dialog });
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(listOnItemClickListener);
		// show() is skipped when the activity is finishing, but the dialog is still built, stored
		// and returned.
		if (activity != null && !activity.isFinishing()) {
			mDialog.show();
		}
		return mDialog;
	}

	/**
	 * 对话框两种形式 选择菜单
	 *
	 * @param selectDialogListener
	 *            事件
	 * @param names
	 *            按钮名称
	 */
	public void showSelectDialog(SelectDialog.SelectDialogListener selectDialogListener, List<String> names) {
		// Replaces any earlier selectDialog reference, so cancelSelectDialog only reaches the
		// newest one.
		selectDialog = new SelectDialog(activity, R.style.transparentFrameWindowStyle, selectDialogListener, names);

		if (activity != null && !activity.isFinishing()) {
			selectDialog.show();
		}
	}

	/**
	 * 自定义ProgressDialog <br>
	 * 无信息text
	 */
	public Dialog showProgressDialog() {
		mDialog = new Dialog(activity, R.style.CustomProgressDialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.common_progressdialog, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		// Centres the window by editing its layout attributes in place before show().
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_loading_icon);
		// The cast needs iv_loading_icon's background to be an AnimationDrawable. The animation
		// starts before the dialog appears.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
		mDialog.show();
		return mDialog;
	}

	/**
	 * Assigned only by showProgressDialog(String, ...), and they keep their views after that
	 * dialog closes.
	 */
	private TextView tv_progress_state;
	private Button btn_progress_confirm;
	private Button btn_progress_cancel;
	private ProgressBar progressBar;

	/**
	 * A null listener hides its button with GONE, so it takes no space. Nothing is returned, so
	 * the dialog is reached through isShow and cancelDialog.
	 */
	public void showProgressDialog(String text, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		mDialog = new Dialog(activity, R.style.MyDialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_progressbar, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_progress_progress);
		TextView tv_progress_title = (TextView) view.findViewById(R.id.tv_progress_title);
		tv_progress_state = (TextView) view.findViewById(R.id.tv_progress_state);
		btn_progress_confirm = (Button) view.findViewById(R.id.btn_progress_confirm);
		btn_progress_cancel = (Button) view.findViewById(R.id.btn_progress_cancel);
		if (confirmListener == null) {
			btn_progress_confirm.setVisibility(View.GONE);
		} else {
			btn_progress_confirm.setOnClickListener(confirmListener);
		}
		if (cancelListener == null) {
			btn_progress_cancel.setVisibility(View.GONE);
		} else {
			btn_progress_cancel.setOnClickListener(cancelListener);
		}
		tv_progress_title.setText(text);
		mDialog.show();
	}

	/**
	 * 底部弹出 原alertdialog弹窗样式的wheelview
	 *
	 * @param strings
	 * @param title
	 * @param selectItem   默认选中的position
	 * @param callback     设置点击事件
	 */
	public void showAlertDialog(String[] strings, String title, int selectItem, OnOptionsSelectListener callback) {
		// The array is copied into a list for setPicker. The picker is not stored, so none of the
		// cancel methods here can close it.
		final ArrayList<String> items = new ArrayList<>();
		for (int i = 0; i < strings.length; i++) {
			items.add(strings[i]);
		}

		OptionsPickerView optionsPicker = new OptionsPickerBuilder(activity, callback)
				.setContentTextSize(14)  //内容字体大小
				.setSelectOptions(selectItem)  //默认选中的position
				.setCancelColor(activity.getResources().getColor(R.color.gray))  //取消按钮字体
				.setSubCalSize(16)
				.setTitleText(title)  //标题内容
				.setTitleBgColor(activity.getResources().getColor(R.color.white)) //标题的背景色
				.setBgColor(activity.getResources().getColor(R.color.pickerview_bg_topbar)) // pickerView背景颜色
				.setLineSpacingMultiplier(2.5f)// 设置两横线之间的间隔倍数
				.isRestoreItem(true)
				.isCenterLabel(false)
				.build();
		optionsPicker.setPicker(items);
		optionsPicker.show();
	}

	/**
	 * Despite its name, isShow sets the enabled state of both buttons, and buttons hidden with
	 * GONE stay hidden. Call this only after showProgressDialog(String, ...), because both button
	 * fields are null before then.
	 */
	public void setProgressBarButton(boolean isShow) {
		btn_progress_confirm.setEnabled(isShow);
		btn_progress_cancel.setEnabled(isShow);
	}

	/**
	 * Does nothing until a progress bar exists. The check is only for null, so the last progress
	 * bar built is the one updated, even after mDialog holds a different dialog.
	 */
	public void setProgressState(int progress, String state) {
		if (progressBar != null && mDialog != null) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
			tv_progress_state.setText(state);
		}
	}

	/**
	 * loadingDialog 使用旋转式的弹窗
	 *
	 * @param text
	 *            弹窗内容
	 */
	public FlippingLoadingDialog showLoadingDialog(String text) {
		mFlippingLoadingDialog = new FlippingLoadingDialog(activity, text);
		mFlippingLoadingDialog.setCanceledOnTouchOutside(false);
		mFlippingLoadingDialog.setCancelable(true);
		mFlippingLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes back and search key events, so the back key does not
				// cancel this dialog despite setCancelable(true). Other keys fall through.
				return (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH);
			}
		});
		if (activity != null && !activity.isFinishing()) {
			mFlippingLoadingDialog.show();
		}
		return mFlippingLoadingDialog;
	}

	public void cancelSelectDialog() {
		if (selectDialog != null) {
			selectDialog.cancel();
		}
	}

	/**
	 * Acts only when mListDialog has been assigned.
	 */
	public void cancelSimpleListDialog() {
		if (mListDialog != null) {
			mListDialog.cancel();
		}
	}

	public void cancelFlippingLoadingDialog() {
		if (mFlippingLoadingDialog != null) {
			mFlippingLoadingDialog.cancel();
		}
	}

	/**
	 * Returns false when no mDialog-based dialog has been built or the last one is no longer
	 * showing.
	 */
	public boolean isShow() {
		return mDialog != null && mDialog.isShowing();
	}

	/**
	 * cancel() also runs any cancel listener set on the dialog. The field keeps the dialog, so
	 * afterwards isShow reports false.
	 */
	public void cancelDialog() {
		if (mDialog != null) {
			mDialog.cancel();
		}
	}
}

/*
 * Binds a list of Student objects to editable attendance rows, each with a name, phone, sex icon,
 * checkbox, three-item status spinner and remark field. Choosing in the spinner writes the status
 * code "0", "1" or "2" back into the Student and then calls the ISpinnerListener. Saving a remark
 * in MarkFragmentDialog writes the remark and its flag into the Student. The static isSelected map
 * decides each row's checkbox and whether its rl_mark area is shown. setSpinnerListener must be
 * called before the user picks anything, and the Context must be an OptionActivity.
 */
package com.torbelor.architecture.module.studio.activity.op.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbelor.architecture.common.customview.MarkFragmentDialog;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.module.studio.activity.op.OptionActivity;
import com.sytenia.drawstudio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionAdapter extends BaseAdapter {
	private Context context;
	private List<Student> listStudents;
	/**
	 * Keyed by row position and static, so every instance and any class can read it. Each new
	 * adapter replaces it, and true means checked with rl_mark hidden.
	 */
	public static Map<Integer, Boolean> isSelected;
	private Drawable drawableLeft;
	/**
	 * Spinner labels; an item's index is the same as the isLeave code it stands for, so index 1
	 * stores "1".
	 */
	private final String[] leaveOptions = { "请假", "旷课", "迟到" };
	/**
	 * Rebuilt on every getView call, so this field only holds the adapter of the row bound last.
	 */
	private ArrayAdapter<String> adapter;
	private ISpinnerListener spinnerListener;

	public OptionAdapter(Context context, List<Student> listStudents) {
		this.context = context;
		this.listStudents = listStudents;
		initializeCheckBox();
		drawableLeft = context.getResources().getDrawable(R.drawable.rb_destination_place_item_press);
	}

	/**
	 * Fills keys 0 to size-1 with true, so right after construction every row is checked and its
	 * rl_mark is hidden.
	 */
	public void initializeCheckBox() {
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < listStudents.size(); i++) {
			isSelected.put(i, true);
		}
	}
	
	/**
	 * Reads keys 0 to size-1, which relies on the contiguous keys that initializeCheckBox creates.
	 * An adapter must already have been constructed, since the map is only created there.
	 */
	public static void re_cb(){
		for (int i = 0; i < isSelected.size(); i++) {
			if(!isSelected.get(i)){
				isSelected.put(i, true);
			}
		}
	}

	@Override
	public int getCount() {
		return listStudents.size();
	}

	@Override
	public Object getItem(int position) {
		return listStudents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_option_item, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			viewHolder.tv_mark = (TextView) convertView.findViewById(R.id.tv_mark);
			viewHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			viewHolder.cb_selecter = (CheckBox) convertView.findViewById(R.id.cb_selecter);
			viewHolder.Spinner01 = (Spinner) convertView.findViewById(R.id.Spinner01);
			viewHolder.rl_mark = (RelativeLayout) convertView.findViewById(R.id.rl_mark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String name = listStudents.get(position).getStu_name();
		// A two-character name gets four spaces between its characters, so "AB" is shown as "A
		// B"; any other length is shown as it is.
		if (name.length() == 2) {
			viewHolder.tv_name.setText(name.substring(0, 1) + "    " + name.substring(1));
		} else {
			viewHolder.tv_name.setText(name);
		}
		viewHolder.tv_phone.setText(listStudents.get(position).getStu_phone());
		// 性别
		if (listStudents.get(position).getStu_sex().equals("男")) {
			viewHolder.img_icon.setImageResource(R.drawable.sex_man);
		} else {
			viewHolder.img_icon.setImageResource(R.drawable.sex_woman);
		}
		// checkbox
		viewHolder.cb_selecter.setChecked(isSelected.get(position));
		// 是否请假状态
		if (isSelected.get(position)) {
			// In this class only initializeCheckBox and re_cb write isSelected, so a row's rl_mark
			// visibility changes only when the map is changed from outside.
			viewHolder.rl_mark.setVisibility(View.GONE);
		} else {
			viewHolder.rl_mark.setVisibility(View.VISIBLE);
		}

		// spinner操作
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, leaveOptions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		viewHolder.Spinner01.setAdapter(adapter);
		// The selection mirrors the stored code. If the code is not "0", "1" or "2", the freshly
		// set adapter leaves the spinner on its first item, and the Student keeps its code until a
		// selection event arrives.
		if (listStudents.get(position).getIsLeave().equals("0")) {
			viewHolder.Spinner01.setSelection(0);
			changeMarkState(viewHolder.tv_mark, true);
		} else if (listStudents.get(position).getIsLeave().equals("1")) {
			viewHolder.Spinner01.setSelection(1);
			changeMarkState(viewHolder.tv_mark, false);
		} else if (listStudents.get(position).getIsLeave().equals("2")) {
			viewHolder.Spinner01.setSelection(2);
			changeMarkState(viewHolder.tv_mark, false);
		}
		// A new listener is set on every bind and captures this call's position and viewHolder, so
		// a recycled row writes to the student it now shows.
		viewHolder.Spinner01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int positionItem, long id) {
				((TextView)view).setTextSize(12.0f);
				if (positionItem == 0) {
					LogTool.d("请假");
					// Writing the code into the Student makes the next bind of this row select the
					// same item.
					listStudents.get(position).setIsLeave("0");
					changeMarkState(viewHolder.tv_mark, true);
				} else if (positionItem == 1) {
					LogTool.d("旷课");
					listStudents.get(position).setIsLeave("1");
					changeMarkState(viewHolder.tv_mark, false);
				} else if (positionItem == 2) {
					LogTool.d("迟到");
					listStudents.get(position).setIsLeave("2");
					changeMarkState(viewHolder.tv_mark, false);
				}
				// Called after every selection event without a null check, so setSpinnerListener
				// has to be called first.
				spinnerListener.callBack();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		if (listStudents.get(position).isRemarkState()) {
			// setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to
			// the intrinsic minimum size first. One drawableLeft instance is shared by all rows.
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
			viewHolder.tv_mark.setCompoundDrawables(drawableLeft, null, null, null);
		} else {
			viewHolder.tv_mark.setCompoundDrawables(null, null, null, null);
		}
		viewHolder.tv_mark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final MarkFragmentDialog dialog;
				// The dialog opens prefilled only when a remark exists; an empty remark opens a
				// blank dialog.
				if (!listStudents.get(position).getRemark().equals("")) {
					dialog = new MarkFragmentDialog(listStudents.get(position).getRemark());
				} else {
					dialog = new MarkFragmentDialog();
				}
				dialog.setCancelable(true);
				// The cast requires the adapter to have been built with an OptionActivity as its
				// Context.
				dialog.show(((OptionActivity)context).getSupportFragmentManager(), "dialog");
				dialog.setCallBack(new MarkFragmentDialog.CallBack() {
					@Override
					public void callBack(String markMsg) {
						// An empty message clears the icon and remarkState. Any other text shows
						// the icon and sets remarkState. The remark is stored in both cases.
						if (markMsg.equals("")) {
							viewHolder.tv_mark.setCompoundDrawables(null, null, null, null);
							listStudents.get(position).setRemarkState(false);
						} else {
							drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
							viewHolder.tv_mark.setCompoundDrawables(drawableLeft, null, null, null);
							listStudents.get(position).setRemarkState(true);
						}
						listStudents.get(position).setRemark(markMsg);
						dialog.dismiss();
					}
				});
			}
		});
		return convertView;
	}

	/**
	 * Receives true for code "0" and false for "1" and "2", from both the initial bind and the
	 * spinner listener.
	 */
	public void changeMarkState(TextView tv_mark, boolean state) {
		if (state) {
			tv_mark.setBackgroundResource(R.drawable.edittext_bg);
		} else {
			tv_mark.setBackgroundResource(R.drawable.edittext_bg);
		}
	}

	/**
	 * Holds a row's looked-up views and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder {
		public TextView tv_name;
		public TextView tv_phone;
		private ImageView img_icon;
		public TextView tv_mark;
		public CheckBox cb_selecter;
		public Spinner Spinner01;
		public RelativeLayout rl_mark;
	}
	
	//spinner回调
	public void setSpinnerListener(ISpinnerListener spinnerListener) {
		this.spinnerListener = spinnerListener;
	}
	
	/**
	 * The callback carries no arguments, so the listener has to read the changed state from the
	 * Student objects itself.
	 */
	public interface ISpinnerListener {
		void callBack();
	}
}

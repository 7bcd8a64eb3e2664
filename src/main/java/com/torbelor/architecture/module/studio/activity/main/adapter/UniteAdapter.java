/*
 * Supplies ListView rows for a day's Classes, showing name, time, teacher and attendance state.
 * The list is held by reference and read on every getView, so edits to it appear after
 * notifyDataSetChanged. Rows are recycled through a ViewHolder kept in the view's tag, so every
 * field, including the state colour, is set on each call rather than only when the row is
 * inflated.
 */
package com.torbelor.architecture.module.studio.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbelor.architecture.entity.Classes;
import com.sytenia.drawstudio.R;

import java.util.List;

/**
 * 当天课程列表：课程名、上课时间、授课老师和考勤状态。
 * 状态每次 getView 时从 cla_state 重新读取，所以 notifyDataSetChanged 后会显示新的状态。
 */
public class UniteAdapter extends BaseAdapter {
	/** 已考勤 / 未考勤 的文字颜色 */
	private static final int COLOR_DONE = 0xFF4CAF50;
	private static final int COLOR_OPEN = 0xFFE53935;

	private Context context;
	private List<Classes> listClasses;

	public UniteAdapter(Context context, List<Classes> listClasses) {
		this.context = context;
		this.listClasses = listClasses;
	}

	@Override
	public int getCount() {
		// Requires a non-null list; the count tracks its current size.
		return listClasses.size();
	}

	@Override
	public Object getItem(int position) {
		return listClasses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_classes, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_tea_name = (TextView) convertView.findViewById(R.id.tv_tea_name);
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Classes classes = listClasses.get(position);
		viewHolder.tv_name.setText(classes.getCla_name());
		viewHolder.tv_time.setText(classes.getCla_time());
		// The teacher name is inserted into the item_classes_teacher format string rather than
		// shown alone.
		viewHolder.tv_tea_name.setText(context.getString(R.string.item_classes_teacher, classes.getCla_tea_name()));
		// 考勤状态："1" 已考勤，其余未考勤
		if ("1".equals(classes.getCla_state())) {
			// Text and colour are both set in each branch, so a recycled row never keeps the other
			// state's colour.
			viewHolder.tv_state.setText(R.string.item_classes_done);
			viewHolder.tv_state.setTextColor(COLOR_DONE);
		} else {
			viewHolder.tv_state.setText(R.string.item_classes_open);
			viewHolder.tv_state.setTextColor(COLOR_OPEN);
		}
		return convertView;
	}

	protected class ViewHolder {
		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_tea_name;
		public TextView tv_state;
	}
}

/*
 * Supplies ListView rows for a list of Student objects, each showing name, phone and a sex icon.
 * The list is held by reference, so callers change its contents and then call notifyDataSetChanged
 * to refresh. getView recycles row views: a new row is inflated from item_student with its three
 * child views cached in a ViewHolder stored as the view's tag, while a recycled row reads that
 * holder back.
 */
package com.torbelor.architecture.module.studio.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.architecture.entity.Student;
import com.sytenia.drawstudio.R;

import java.util.List;

/**
 * 学生列表：姓名、电话和性别图标。老师的学生列表、赏罚页面和家长的孩子列表共用。
 */
public class TeacherAdapter extends BaseAdapter {
	private Context context;
	private List<Student> listStudents;

	public TeacherAdapter(Context context, List<Student> listStudents) {
		this.context = context;
		this.listStudents = listStudents;
	}

	@Override
	public int getCount() {
		// The list must be non-null; the count follows its current size.
		return listStudents.size();
	}

	@Override
	public Object getItem(int position) {
		return listStudents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not student ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_student, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			viewHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Student student = listStudents.get(position);
		viewHolder.tv_name.setText(student.getStu_name());
		viewHolder.tv_phone.setText(student.getStu_phone());
		// 性别
		if ("男".equals(student.getStu_sex())) {
			viewHolder.img_icon.setImageResource(R.drawable.sex_man);
		} else {
			viewHolder.img_icon.setImageResource(R.drawable.sex_woman);
		}
		return convertView;
	}

	protected class ViewHolder {
		public TextView tv_name;
		public TextView tv_phone;
		public ImageView img_icon;
	}
}

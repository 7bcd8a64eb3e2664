/*
 * Supplies grid cells for a list of month strings, each shown through the item_duty_month format.
 * The list is held by reference; cells are recycled through a ViewHolder in the view's tag, and
 * the text is rebuilt on every getView.
 */
package com.torbelor.architecture.module.studio.activity.selecter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytenia.drawstudio.R;

import java.util.List;

/**
 * 考勤月份格子。每一项是月份数字 "1".."12"，显示为 "3月"。
 */
public class DutyAdapter extends BaseAdapter {
	private Context context;
	private List<String> listMonths;

	public DutyAdapter(Context context, List<String> listMonths) {
		this.context = context;
		this.listMonths = listMonths;
	}

	@Override
	public int getCount() {
		// Requires a non-null list.
		return listMonths.size();
	}

	@Override
	public Object getItem(int position) {
		return listMonths.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_duty, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The raw string fills the format as given; no parsing or range check is done, so any
		// string is shown.
		viewHolder.tv_name.setText(context.getString(R.string.item_duty_month, listMonths.get(position)));
		return convertView;
	}

	protected class ViewHolder {
		public TextView tv_name;
	}
}

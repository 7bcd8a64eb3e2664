/*
 * Supplies list rows for report months held as year-dash-month strings. Each getView splits the
 * string and fills both parts into the item_monthnews_title format. Rows are recycled through a
 * ViewHolder in the view's tag.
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
 * 月报列表。每一项是 "yyyy-MM" 形式的月份，显示为 "2026年03月 月报"。
 */
public class MonthNewsAdapter extends BaseAdapter {
	private Context context;
	private List<String> listDates;

	public MonthNewsAdapter(Context context, List<String> listDates) {
		this.context = context;
		this.listDates = listDates;
	}

	@Override
	public int getCount() {
		// Requires a non-null list.
		return listDates.size();
	}

	@Override
	public Object getItem(int position) {
		return listDates.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_monthnews, null);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String date = listDates.get(position);
		// "2026-03" -> 年 "2026"，月 "03"
		String[] parts = date.split("-");
		// Every entry must contain a dash; with none, parts has one element and parts[1] throws.
		// Anything after a second dash is not shown.
		viewHolder.tv_title.setText(context.getString(R.string.item_monthnews_title, parts[0], parts[1]));
		return convertView;
	}

	protected class ViewHolder {
		public TextView tv_title;
	}
}

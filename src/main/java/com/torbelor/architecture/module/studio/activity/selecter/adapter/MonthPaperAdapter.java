/*
 * Supplies list rows for Tests, showing each title and date. The list is held by reference and
 * read on every getView, so callers update it and then call notifyDataSetChanged. Rows are
 * recycled through a ViewHolder stored in the view's tag.
 */
package com.torbelor.architecture.module.studio.activity.selecter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbelor.architecture.entity.tests.Tests;
import com.sytenia.drawstudio.R;

import java.util.List;

/**
 * 成绩（考试）列表：考试标题和日期。四个成绩页面共用。
 */
public class MonthPaperAdapter extends BaseAdapter {
	private Context context;
	private List<Tests> listTests;

	public MonthPaperAdapter(Context context, List<Tests> listTests) {
		this.context = context;
		this.listTests = listTests;
	}

	@Override
	public int getCount() {
		// Requires a non-null list; the count follows its current size.
		return listTests.size();
	}

	@Override
	public Object getItem(int position) {
		return listTests.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not test ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tests, null);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both fields are set on every call, so a recycled row never shows the previous test.
		viewHolder.tv_title.setText(listTests.get(position).getTest_title());
		viewHolder.tv_time.setText(listTests.get(position).getTest_date());
		return convertView;
	}

	protected class ViewHolder {
		public TextView tv_title;
		public TextView tv_time;
	}
}

/*
 * Supplies list rows for PushEntity notices, showing p_title and p_content. The list is held by
 * reference and read on every getView. A row is inflated from item_notice once and then recycled,
 * with its two text views cached in a ViewHolder stored as the view's tag.
 */
package com.torbelor.architecture.module.studio.activity.selecter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbelor.architecture.entity.push.PushEntity;
import com.sytenia.drawstudio.R;

import java.util.List;

/**
 * 通知列表：标题和内容。
 */
public class NoticeAdapter extends BaseAdapter {
	private Context context;
	private List<PushEntity> listNotices;

	public NoticeAdapter(Context context, List<PushEntity> listNotices) {
		this.context = context;
		this.listNotices = listNotices;
	}

	@Override
	public int getCount() {
		// Requires a non-null list.
		return listNotices.size();
	}

	@Override
	public Object getItem(int position) {
		return listNotices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not notice ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notice, null);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both texts are reset on every call, so a recycled row never keeps the previous notice; a
		// null value shows as empty.
		viewHolder.tv_title.setText(listNotices.get(position).getP_title());
		viewHolder.tv_content.setText(listNotices.get(position).getP_content());
		return convertView;
	}

	protected class ViewHolder {
		public TextView tv_title;
		public TextView tv_content;
	}
}

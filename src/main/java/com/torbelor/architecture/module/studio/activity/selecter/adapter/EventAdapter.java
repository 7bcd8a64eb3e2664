/*
 * Supplies list rows for StuEventView records: date, type text, content and the teacher who
 * recorded the event. The list is held by reference and read on each getView. Rows are recycled
 * through a ViewHolder in the view's tag, and all four fields are set on every call, so recycled
 * rows show current data.
 */
package com.torbelor.architecture.module.studio.activity.selecter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbelor.architecture.entity.event.StuEventView;
import com.sytenia.drawstudio.R;

import java.util.List;

/**
 * 学生事件记录：日期、事件类型、内容和记录老师。
 */
public class EventAdapter extends BaseAdapter {
	private Context context;
	private List<StuEventView> listEvents;

	public EventAdapter(Context context, List<StuEventView> listEvents) {
		this.context = context;
		this.listEvents = listEvents;
	}

	@Override
	public int getCount() {
		// Requires a non-null list.
		return listEvents.size();
	}

	@Override
	public Object getItem(int position) {
		return listEvents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are list positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_event, null);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		StuEventView event = listEvents.get(position);
		viewHolder.tv_time.setText(event.getEvent_date());
		// The type text comes from sc_value as delivered; no mapping happens here.
		viewHolder.tv_state.setText(event.getSc_value());
		viewHolder.tv_content.setText(event.getEvent_content());
		// The teacher name fills the item_event_teacher format rather than being shown alone.
		viewHolder.tv_name.setText(context.getString(R.string.item_event_teacher, event.getTea_name()));
		return convertView;
	}

	protected class ViewHolder {
		public TextView tv_time;
		public TextView tv_state;
		public TextView tv_content;
		public TextView tv_name;
	}
}

/*
 * Supplies list rows for one month of StuAttInfoView records: time, class name, state text and a
 * remark hint. The state text is sc_value as delivered, not a code mapped here. Rows are recycled
 * through a ViewHolder in the view's tag, so each call sets every field, including the hint's
 * visibility.
 */
package com.torbelor.architecture.module.studio.activity.selecter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbelor.architecture.entity.duty.StuAttInfoView;
import com.sytenia.drawstudio.R;

import java.util.List;

/**
 * 一个月的考勤记录：时间、课程、考勤状态；有备注时提示点击查看（DutyInfoActivity 点击弹出备注）。
 */
public class DutyInfoAdapter extends BaseAdapter {
	private Context context;
	private List<StuAttInfoView> listAtts;

	public DutyInfoAdapter(Context context, List<StuAttInfoView> listAtts) {
		this.context = context;
		this.listAtts = listAtts;
	}

	@Override
	public int getCount() {
		// The list must be non-null; the count follows its current size.
		return listAtts.size();
	}

	@Override
	public Object getItem(int position) {
		return listAtts.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dutyinfo, null);
			viewHolder.tv_addtime = (TextView) convertView.findViewById(R.id.tv_addtime);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.tv_mark = (TextView) convertView.findViewById(R.id.tv_mark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		StuAttInfoView att = listAtts.get(position);
		viewHolder.tv_addtime.setText(att.getAddtime());
		viewHolder.tv_name.setText(att.getCla_name());
		// Shown as given; a null value leaves the field empty.
		viewHolder.tv_state.setText(att.getSc_value());
		// 有备注时显示提示，与 DutyInfoActivity 的点击判断一致
		if (att.getAtt_desc() != null && !att.getAtt_desc().equals("")) {
			// Visibility is set in both branches because a recycled row may carry the previous
			// row's setting; a null or empty remark hides the hint.
			viewHolder.tv_mark.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_mark.setVisibility(View.GONE);
		}
		return convertView;
	}

	protected class ViewHolder {
		public TextView tv_addtime;
		public TextView tv_name;
		public TextView tv_state;
		public TextView tv_mark;
	}
}

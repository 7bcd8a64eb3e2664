/*
 * Shows a read-only summary row for each Student: the name spaced like OptionAdapter's, a sex
 * icon, a status text taken from the isLeave code, and a remark icon on the status text when
 * remarkState is set. The remark text is shown only when the row's selectState entry is true and
 * the remark is not empty. Rows show the Student fields as they are at bind time, since there are
 * no listeners.
 */
package com.torbelor.architecture.module.studio.activity.op.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.architecture.entity.Student;
import com.sytenia.drawstudio.R;

import java.util.List;
import java.util.Map;

/**
 * Read-only summary of each student's status and remark. selectState must have an entry for every
 * position in listStudents.
 */
public class OptionSubmitAdapter extends BaseAdapter {
	private Context context;
	private List<Student> listStudents;
	private Map<Integer, Boolean> selectState;
	private Drawable drawableLeft ;
	public OptionSubmitAdapter(Context context, List<Student> listStudents, Map<Integer, Boolean> selectState) {
		this.context = context;
		this.listStudents = listStudents;
		this.selectState = selectState;
		// One drawable instance serves every row; its bounds are set before each use because
		// setCompoundDrawables draws a drawable at its bounds.
		drawableLeft = context.getResources().getDrawable(R.drawable.rb_destination_place_item_press);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_opsubmint_item, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.tv_mark = (TextView) convertView.findViewById(R.id.tv_mark);
			viewHolder.img_sex = (ImageView) convertView.findViewById(R.id.img_sex);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		String name = listStudents.get(position).getStu_name();
		if(name.length()==2){
			viewHolder.tv_name.setText(name.substring(0,1) +"    "+name.substring(1));
		}else{
			viewHolder.tv_name.setText(name);
		}
		//性别
		if(listStudents.get(position).getStu_sex().equals("男")){
			viewHolder.img_sex.setImageResource(R.drawable.sex_man);
		}else{
			viewHolder.img_sex.setImageResource(R.drawable.sex_woman);
		}
		//考勤状态
		if(listStudents.get(position).getIsLeave().equals("0")){
			// Codes "0", "1" and "2" match the three labels of OptionAdapter's spinner. Any other
			// code sets no text, so a recycled row keeps the status text it showed before.
			viewHolder.tv_state.setText("请假");
		}else if(listStudents.get(position).getIsLeave().equals("1")){
			viewHolder.tv_state.setText("旷课");
		}else if(listStudents.get(position).getIsLeave().equals("2")){
			viewHolder.tv_state.setText("迟到");
		}
		//配置是否有备注
		if(listStudents.get(position).isRemarkState()){
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
			// Here the remark icon goes on tv_state, not on tv_mark, because tv_mark may be
			// hidden.
			viewHolder.tv_state.setCompoundDrawables(drawableLeft, null, null, null);
		}else{
			viewHolder.tv_state.setCompoundDrawables(null, null, null, null);
		}
		
		//配置备注情况
		if(selectState.get(position)){
			if(!listStudents.get(position).getRemark().equals("")){
				viewHolder.tv_mark.setVisibility(View.VISIBLE);
				viewHolder.tv_mark.setText(listStudents.get(position).getRemark());
			}else{
				viewHolder.tv_mark.setVisibility(View.GONE);
			}
		}else{
			viewHolder.tv_mark.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	protected class ViewHolder{
		public TextView tv_name;
		public TextView tv_mark;
		public TextView tv_state;
		private ImageView img_sex;
	}
	
}

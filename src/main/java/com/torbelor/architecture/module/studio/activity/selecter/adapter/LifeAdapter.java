package com.torbelor.architecture.module.studio.activity.selecter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.util.ImageLoaderTool;
import com.torbelor.architecture.entity.production.Lift;
import com.sytenia.drawstudio.R;

import java.util.List;

/**
 * 生活剪影格子（16 格）。有照片的格子显示缩略图和名称；空格子（isExist() 为 false）显示纯色底和格子序号。
 */
public class LifeAdapter extends BaseAdapter {
	/** 空格子的底色 */
	private static final int COLOR_EMPTY = 0xFFE0E0E0;

	private Context context;
	private List<Lift> listLift;

	public LifeAdapter(Context context, List<Lift> listLift) {
		this.context = context;
		this.listLift = listLift;
	}

	@Override
	public int getCount() {
		return listLift.size();
	}

	@Override
	public Object getItem(int position) {
		return listLift.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image, null);
			viewHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Lift lift = listLift.get(position);
		if (lift.isExist()) {
			viewHolder.img_icon.setBackgroundResource(0);
			viewHolder.tv_num.setVisibility(View.GONE);
			// 没有缩略图时加载原图
			String path = lift.getLife_thumbnail() == null ? lift.getLife_path() : lift.getLife_thumbnail();
			ImageLoaderTool.imageLoader.displayImage(BaseApplication.getInstance().getBaseInfo()
					.getBasePath() + path, viewHolder.img_icon, ImageLoaderTool.options_normal);
			viewHolder.tv_name.setText(lift.getLife_name());
		} else {
			// 复用的格子可能还在加载图片，先取消
			ImageLoaderTool.imageLoader.cancelDisplayTask(viewHolder.img_icon);
			viewHolder.img_icon.setImageDrawable(null);
			viewHolder.img_icon.setBackgroundColor(COLOR_EMPTY);
			viewHolder.tv_num.setVisibility(View.VISIBLE);
			viewHolder.tv_num.setText(String.valueOf(position + 1));
			viewHolder.tv_name.setText(R.string.item_image_empty_life);
		}
		return convertView;
	}

	protected class ViewHolder {
		public ImageView img_icon;
		public TextView tv_num;
		public TextView tv_name;
	}
}

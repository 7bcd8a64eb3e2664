/*
 * Supplies grid cells for Works, and through the package-level slotView also for LifeAdapter's
 * photos. getView takes the thumbnail, or the full path when the thumbnail is null, and passes it
 * with the exist flag and the name to slotView. slotView inflates or recycles an item_image cell.
 * It then either loads BaseApplication's base path plus that path into the image, or turns the
 * cell into a solid-colour numbered placeholder.
 */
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
import com.torbelor.architecture.entity.production.Works;
import com.sytenia.drawstudio.R;

import java.util.List;

/**
 * 作品格子（16 格）。有作品的格子显示缩略图和作品名；空格子（isExist() 为 false）显示纯色底和格子序号。
 */
public class ProductionAdapter extends BaseAdapter {
	/** 空格子的底色 */
	private static final int COLOR_EMPTY = 0xFFE0E0E0;

	private Context context;
	private List<Works> listWorks;

	public ProductionAdapter(Context context, List<Works> listWorks) {
		this.context = context;
		this.listWorks = listWorks;
	}

	@Override
	public int getCount() {
		return listWorks.size();
	}

	@Override
	public Object getItem(int position) {
		return listWorks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Works works = listWorks.get(position);
		// 没有缩略图时加载原图
		String path = works.getWork_thumbnail() == null ? works.getWork_path() : works.getWork_thumbnail();
		return slotView(context, convertView, position, works.isExist(), path, works.getWork_name(),
				R.string.item_image_empty_work);
	}

	/**
	 * 作品和生活剪影共用的格子：有内容时显示 basePath + path 的图片和名称，空格子显示纯色底、序号和 emptyText。
	 */
	static View slotView(Context context, View convertView, int position, boolean exist, String path,
			String name, int emptyText) {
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
		if (exist) {
			// Clears the placeholder colour that a recycled empty cell may have set.
			viewHolder.img_icon.setBackgroundResource(0);
			viewHolder.tv_num.setVisibility(View.GONE);
			// The base path is read from the application on each call, so base info must be
			// available before the grid is shown.
			ImageLoaderTool.imageLoader.displayImage(BaseApplication.getInstance().getBaseInfo()
					.getBasePath() + path, viewHolder.img_icon, ImageLoaderTool.options_normal);
			viewHolder.tv_name.setText(name);
		} else {
			// 复用的格子可能还在加载图片，先取消
			ImageLoaderTool.imageLoader.cancelDisplayTask(viewHolder.img_icon);
			// Clearing the drawable stops a recycled cell from showing the last image.
			viewHolder.img_icon.setImageDrawable(null);
			viewHolder.img_icon.setBackgroundColor(COLOR_EMPTY);
			viewHolder.tv_num.setVisibility(View.VISIBLE);
			// Numbers are 1-based: position 0 shows 1 and position 15 shows 16.
			viewHolder.tv_num.setText(String.valueOf(position + 1));
			viewHolder.tv_name.setText(emptyText);
		}
		return convertView;
	}

	/**
	 * Static so the static slotView can create it; LifeAdapter cells share this holder type.
	 */
	static class ViewHolder {
		public ImageView img_icon;
		public TextView tv_num;
		public TextView tv_name;
	}
}

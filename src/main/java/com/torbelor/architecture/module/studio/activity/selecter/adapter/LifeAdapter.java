/*
 * Supplies grid cells for a list of Lift items and hands all view work to
 * ProductionAdapter.slotView, so the photo and works grids share one layout and one ViewHolder.
 * Each cell passes its exist flag, an image path, its name and the empty-cell text.
 */
package com.torbelor.architecture.module.studio.activity.selecter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torbelor.architecture.entity.production.Lift;
import com.sytenia.drawstudio.R;

import java.util.List;

/**
 * 生活剪影格子（16 格）。有照片的格子显示缩略图和名称；空格子（isExist() 为 false）显示纯色底和格子序号。
 */
public class LifeAdapter extends BaseAdapter {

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
		Lift lift = listLift.get(position);
		// 没有缩略图时加载原图
		String path = lift.getLife_thumbnail() == null ? lift.getLife_path() : lift.getLife_thumbnail();
		// slotView prefixes the path with the base path; for an empty cell the path is ignored and
		// position + 1 is shown.
		return ProductionAdapter.slotView(context, convertView, position, lift.isExist(), path, lift.getLife_name(),
				R.string.item_image_empty_life);
	}
}

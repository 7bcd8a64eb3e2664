/*
 * Full-screen zoomable image viewer. onCreate reads the url extra and sets the layout; initView
 * finds the views and starts loading url through the shared image loader; setListeners hooks the
 * back icon to finish().
 */
package com.torbelor.architecture.module.studio.activity.selecter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torbelor.architecture.common.util.ImageLoaderTool;
import com.torbelor.architecture.common.util.ZoomableImageView;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.sytenia.drawstudio.R;

/**
 * @ClassName: ImageBigBlowActivity
 * @Description:大图界面。全屏显示 "url" 指向的图片（完整地址），可缩放；点返回图标或返回键关闭。
 */
public class ImageBigBlowActivity extends BaseFragmentActivity {

	ZoomableImageView img_icon;
	ImageView img_back;
	String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 返回键按默认处理，直接关闭本页
		isCanBack = false;
		intent = getIntent();
		// Read before super.onCreate; initView passes it to the loader unchanged, so it must be a
		// complete address, and a missing extra leaves it null.
		url = intent.getStringExtra("url");
		setContentView(R.layout.activity_bigblow);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Closes only this screen.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		img_icon = (ZoomableImageView) findViewById(R.id.img_icon);
		img_back = (ImageView) findViewById(R.id.img_back);
		ImageLoaderTool.imageLoader.displayImage(url, img_icon, ImageLoaderTool.options_normal);
	}

	@Override
	protected void setListeners() {
		img_back.setOnClickListener(this);
	}

}

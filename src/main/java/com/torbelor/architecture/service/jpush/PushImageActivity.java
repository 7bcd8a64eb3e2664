/*
 * Full-screen viewer for an image push. The PushEntity passed under "pushImage" supplies the title
 * and the image address, which is loaded into a zoomable view. Through ZoomableImageView's
 * callback, changBack hides the title and resetBack shows it again. Back closes the screen, and
 * share opens ShareWXFragmentDialog with the same image address.
 */
package com.torbelor.architecture.service.jpush;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torbelor.architecture.common.customview.FocusedtrueTV;
import com.torbelor.architecture.common.customview.ShareWXFragmentDialog;
import com.torbelor.architecture.common.util.ImageLoaderTool;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.ZoomableImageView;
import com.torbelor.architecture.entity.push.PushEntity;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.sytenia.drawstudio.R;

public class PushImageActivity extends BaseFragmentActivity {

	PushEntity push;
	FocusedtrueTV tv_name;
	ZoomableImageView img_icon;
    ImageView img_share;
	Button bt_select;
	ImageView img_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isCanBack = false;
		// push must be read before initView runs, since initView and the share click both
		// dereference it.
		push = (PushEntity) getIntent().getSerializableExtra("pushImage");
		setContentView(R.layout.fragment_img);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_share:
			ShareWXFragmentDialog dialog = new ShareWXFragmentDialog(PushImageActivity.this, push.getP_msg_url().replace("\\",
					""));
			dialog.show(getSupportFragmentManager(), "dialog");
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		tv_name = (FocusedtrueTV) findViewById(R.id.tv_name);
		img_icon = (ZoomableImageView) findViewById(R.id.img_icon);
		img_share = (ImageView) findViewById(R.id.img_share);
		img_back = (ImageView) findViewById(R.id.img_back);
		bt_select = (Button) findViewById(R.id.bt_select);
		// The layout's select button has no use on this screen, so it is removed from view.
		bt_select.setVisibility(View.GONE);
		// Backslashes are stripped from p_msg_url before loading, e.g. a\/b.png becomes a/b.png.
		String img = push.getP_msg_url().replace("\\","");
		LogTool.E("img", img);
		ImageLoaderTool.imageLoader
				.displayImage(img, img_icon, ImageLoaderTool.options_normal);
		tv_name.setText(push.getP_title());
        img_icon.setCallImageState(new ZoomableImageView.ICallImageState() {
			
			@Override
			public void resetBack() {
				tv_name.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void changBack() {
				tv_name.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	protected void setListeners() {
		// Only back and share get this listener, so those are the only ids onClick has to handle.
		img_share.setOnClickListener(this);
		img_back.setOnClickListener(this);
	}

}

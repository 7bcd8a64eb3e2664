/*
 * Settings screen with four tappable views: back, change password, show the app version code in a
 * toast, and log out. Every view's click goes to the single onClick, which picks the action by
 * view id and reuses one intent for navigation.
 */
package com.torbelor.architecture.module.studio.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.db.DBProcess;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.login.LoginActivity;
import com.torbelor.architecture.module.studio.activity.op.UpdatePwdActivity;
import com.sytenia.drawstudio.R;

public class SettingActivity extends BaseFragmentActivity {

	/** 回退 */
	ImageView img_back;
	/** 退出、版本、修改密码 */
	LinearLayout setting_out, setting_ver, setting_uppwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The flag and the layout are both set before super.onCreate, so they are in place when
		// the base onCreate runs; the findViewById calls in initView need this layout.
		isCanBack = false;
		setContentView(R.layout.activity_setting);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Created once and reused by both navigation cases; setClass replaces its target each
		// time.
		if (intent == null)
			intent = new Intent();
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.setting_uppwd:
			intent.setClass(SettingActivity.this, UpdatePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_ver:
			Utils.showTextToast(SettingActivity.this,
					getString(R.string.ver) + Utils.getAppVersionCode(this));
			break;
		case R.id.setting_out:
			// Clears the stored login before opening the login screen; this activity is not
			// finished here.
			DBProcess.clearLoginCache(this);
			intent.setClass(SettingActivity.this, LoginActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		setting_out = (LinearLayout) findViewById(R.id.setting_out);
		setting_ver = (LinearLayout) findViewById(R.id.setting_ver);
		setting_uppwd = (LinearLayout) findViewById(R.id.setting_uppwd);
	}

	@Override
	protected void setListeners() {
		// All four views send their clicks to onClick above.
		img_back.setOnClickListener(this);
		setting_out.setOnClickListener(this);
		setting_ver.setOnClickListener(this);
		setting_uppwd.setOnClickListener(this);
	}

}

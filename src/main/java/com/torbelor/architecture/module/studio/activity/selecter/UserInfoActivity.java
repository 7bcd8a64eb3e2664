/*
 * Shows a student's basic profile. The student comes from the "student" extra, or else from the
 * application's list at studentPosition. initView loads the avatar, sets the header and calls
 * setStudentInfo, which fills one labelled row per field. The back icon closes the screen and the
 * settings icon opens SettingActivity.
 */
package com.torbelor.architecture.module.studio.activity.selecter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.util.ImageLoaderTool;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.setting.SettingActivity;
import com.sytenia.drawstudio.R;

/** [选择]->基本信息页
 */
public class UserInfoActivity extends BaseFragmentActivity{
	private TextView tv_title,tv_name,tv_sex,tv_phone,tv_city,tv_school,tv_studio,tv_addtime,tv_ywj;
	ImageView img_back,img_setting,img_head;

	Student student;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		isCanBack = false;
		student = (Student)getIntent().getSerializableExtra("student");
		if(student == null)
			student = BaseApplication.getInstance().getListStundents().get(BaseApplication.getInstance().studentPosition);
		// The layout is set before super.onCreate so the findViewById calls in initView find their
		// views.
		setContentView(R.layout.activity_userinfo);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		// An Intent is created only while the field is still null, so later clicks reuse the same
		// object and just retarget it with setClass.
		if(intent == null)
			intent = new Intent();
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_setting:
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	protected void initView() {
		tv_title = (TextView)findViewById(R.id.tv_title);
		img_back = (ImageView)findViewById(R.id.img_back);
		img_setting = (ImageView)findViewById(R.id.img_setting);
		img_head = (ImageView)findViewById(R.id.img_head);
		
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_sex = (TextView)findViewById(R.id.tv_sex);
		tv_phone = (TextView)findViewById(R.id.tv_phone);
		tv_city = (TextView)findViewById(R.id.tv_city);
		tv_school = (TextView)findViewById(R.id.tv_school);
		tv_studio = (TextView)findViewById(R.id.tv_studio);
		tv_ywj = (TextView)findViewById(R.id.tv_ywj);
		tv_addtime = (TextView)findViewById(R.id.tv_addtime);
		// The avatar URL is the server base path with the student's thumbnail path appended,
		// loaded with the shared ImageLoader and its normal options.
		ImageLoaderTool.imageLoader.displayImage(BaseApplication.getInstance().getBaseInfo().getBasePath()+student.getStu_thumbnail(), img_head, ImageLoaderTool.options_normal);
		tv_title.setText(student.getStu_name()+"基本信息");
		setStudentInfo();
	}
	
	/**
	 * Each row is a Chinese label plus the value. Province and city are joined with no separator,
	 * so "P" and "C" show as "PC".
	 */
	private void setStudentInfo(){
		tv_name.setText(student.getStu_name());
		tv_sex.setText("性别："+student.getStu_sex());
		tv_phone.setText("手机号："+student.getStu_phone());
		tv_city.setText("籍贯："+student.getStu_province()+student.getStu_city());
		tv_school.setText("所在高中："+student.getStu_school());
		// The studio row shows the logged-in app user's studio name, not a field of the student.
		tv_studio.setText("所在画室："+BaseApplication.getInstance().getAppUser().getSt_name());
		tv_ywj.setText("应往届："+student.getStu_ywj());
		tv_addtime.setText("入学时间："+student.getStu_addtime());
	}

	@Override
	protected void setListeners() {
		img_back.setOnClickListener(this);
		img_setting.setOnClickListener(this);
	}
}

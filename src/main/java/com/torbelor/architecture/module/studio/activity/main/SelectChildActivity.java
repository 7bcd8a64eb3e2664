/*
 * Shows the menu for one child. The Student arrives as the "student" extra and its name fills the
 * header. Six module images fade in together. Each tile forwards the same Student, under the same
 * key, to its screen: monthly report, duty, scores, productions, life photos or events. The user
 * icon opens UserInfoActivity with it, and the back icon closes the screen. isCanBack and the
 * Student are both set before super.onCreate, ahead of any view setup.
 */
package com.torbelor.architecture.module.studio.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.selecter.DutyActivity;
import com.torbelor.architecture.module.studio.activity.selecter.EventActivity;
import com.torbelor.architecture.module.studio.activity.selecter.LifeActivity;
import com.torbelor.architecture.module.studio.activity.selecter.MonthPaperActivity;
import com.torbelor.architecture.module.studio.activity.selecter.ProductionActivity;
import com.torbelor.architecture.module.studio.activity.selecter.ScoreActivity;
import com.torbelor.architecture.module.studio.activity.selecter.UserInfoActivity;
import com.sytenia.drawstudio.R;

import java.util.ArrayList;
import java.util.List;

public class SelectChildActivity extends BaseFragmentActivity {

	private LinearLayout ll_main1;
	private LinearLayout ll_main2;
	private LinearLayout ll_main3;
	private LinearLayout ll_main4;
	private LinearLayout ll_main5;
	private LinearLayout ll_main6;
	ImageView img_back;
	ImageView img_userinfo;
	ImageView img_module1;
	ImageView img_module2;
	ImageView img_module3;
	ImageView img_module4;
	ImageView img_module5;
	ImageView img_module6;
	private TextView tv_name;

	Student student;
	List<ImageView> listImageView = new ArrayList<ImageView>();

	final int duration = 3000;// 动画效果持续时间

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Set before super.onCreate, so the base class sees this value from the start of its own
		// onCreate.
		isCanBack = false;

		intent = getIntent();
		// initView uses this without a null check, so every caller must pass a Student under the
		// "student" key.
		student = (Student) intent.getSerializableExtra("student");

		setContentView(R.layout.activity_selectchild);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		if (intent == null)
			intent = new Intent();

		// The Student is attached on every click, before the view id is checked, so all six module
		// screens and the user info screen receive it; for the back icon it goes unused.
		Bundle bundle = new Bundle();
		bundle.putSerializable("student", student);
		intent.putExtras(bundle);

		switch (v.getId()) {
		case R.id.img_userinfo:
			intent.setClass(SelectChildActivity.this, UserInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.img_back:
			// Closing returns to the previous screen in the back stack.
			finish();
			break;
		case R.id.ll_main1:
			// 跳去 月報
			intent.setClass(SelectChildActivity.this, MonthPaperActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_main2:
			// 跳去 值日
			intent.setClass(SelectChildActivity.this, DutyActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_main3:
			// 跳去 成绩单
			intent.setClass(SelectChildActivity.this, ScoreActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_main4:
			// 跳去 作品
			intent.setClass(SelectChildActivity.this, ProductionActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_main5:
			// 跳去 生活照
			intent.setClass(SelectChildActivity.this, LifeActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_main6:
			// 跳去 活动剪影
			intent.setClass(SelectChildActivity.this, EventActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(student.getStu_name());
		img_back = (ImageView) findViewById(R.id.img_back);
		img_userinfo = (ImageView) findViewById(R.id.img_userinfo);

		ll_main1 = (LinearLayout) findViewById(R.id.ll_main1);
		ll_main2 = (LinearLayout) findViewById(R.id.ll_main2);
		ll_main3 = (LinearLayout) findViewById(R.id.ll_main3);
		ll_main4 = (LinearLayout) findViewById(R.id.ll_main4);
		ll_main5 = (LinearLayout) findViewById(R.id.ll_main5);
		ll_main6 = (LinearLayout) findViewById(R.id.ll_main6);

		img_module1 = (ImageView) findViewById(R.id.img_module1);
		img_module2 = (ImageView) findViewById(R.id.img_module2);
		img_module3 = (ImageView) findViewById(R.id.img_module3);
		img_module4 = (ImageView) findViewById(R.id.img_module4);
		img_module5 = (ImageView) findViewById(R.id.img_module5);
		img_module6 = (ImageView) findViewById(R.id.img_module6);

		// The images are collected in a list so one loop can start the same fade on all six of
		// them.
		listImageView.add(img_module1);
		listImageView.add(img_module2);
		listImageView.add(img_module3);
		listImageView.add(img_module4);
		listImageView.add(img_module5);
		listImageView.add(img_module6);

		// Each animator raises alpha from 0 to 1 over duration ms, which is 3 seconds; all six
		// start in the same pass, so they fade in together rather than in turn.
		for (int i = 0; i < listImageView.size(); i++) {
			ObjectAnimator
					.ofFloat(listImageView.get(i), "alpha", 0f, 1f)
					.setDuration(duration).start();
		}
	}

	@Override
	protected void setListeners() {
		ll_main1.setOnClickListener(this);
		ll_main2.setOnClickListener(this);
		ll_main3.setOnClickListener(this);
		ll_main4.setOnClickListener(this);
		ll_main5.setOnClickListener(this);
		ll_main6.setOnClickListener(this);
		// The back and user icons share the tiles' onClick, so they also go through the Student
		// bundling step.
		img_back.setOnClickListener(this);
		img_userinfo.setOnClickListener(this);
	}

}

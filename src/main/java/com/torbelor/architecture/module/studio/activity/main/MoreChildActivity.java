/*
 * Shows the parent's view: the studio name and logo, a caption for the currently selected child, a
 * list of all children from the application's shared student list, and a drag-out settings menu.
 * Tapping a child stores its index as the application-wide selected position. It then opens
 * SelectChildActivity with that Student as the "student" extra. The settings rows open password
 * change or notices, show the version code in a toast, or run the Umeng update check. Logout
 * clears cached login data, resets the selected position to 0 and returns to LoginActivity. One
 * inherited Intent is created lazily and reused for every navigation.
 */
package com.torbelor.architecture.module.studio.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.customview.DragLayout;
import com.torbelor.architecture.common.util.ImageLoaderTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.db.DBProcess;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.login.LoginActivity;
import com.torbelor.architecture.module.studio.activity.main.adapter.TeacherAdapter;
import com.torbelor.architecture.module.studio.activity.op.UpdatePwdActivity;
import com.torbelor.architecture.module.studio.activity.selecter.NoticeActivity;
import com.umeng.update.UmengUpdateAgent;
import com.sytenia.drawstudio.R;

import java.util.List;

public class MoreChildActivity extends BaseFragmentActivity {

	ListView listView;
	List<Student> list;
	TeacherAdapter adapter;
	TextView tv_studioname;
	TextView tv_username;
	ImageView img_menu;
	ImageView img_logo;
	private DragLayout dl;
	private LinearLayout setting_uppwd;
	private LinearLayout setting_notice;
	private LinearLayout setting_ver;
	private LinearLayout setting_out;
	private LinearLayout setting_update;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup the base class makes during
		// its own onCreate finds this screen's views.
		setContentView(R.layout.activity_morechild);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// The same inherited Intent is reused across clicks and only its target class changes, so
		// extras put on it by an earlier child tap stay attached.
		if (intent == null)
			intent = new Intent();

		switch (v.getId()) {
		case R.id.img_menu:
			dl.open();
			break;
		case R.id.setting_uppwd:
			intent.setClass(this, UpdatePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_notice:
			intent.setClass(this, NoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_ver:
			Utils.showTextToast(MoreChildActivity.this,
					getString(R.string.ver) + Utils.getAppVersionCode(this));
			break;
		case R.id.setting_out:
			// 清除登陆缓存数据
			DBProcess.clearLoginCache(MoreChildActivity.this);

			intent.setClass(MoreChildActivity.this, LoginActivity.class);
			startActivity(intent);

			// Resetting to 0 means that after the next login initView reads the first child, so at
			// least one child must exist then.
			BaseApplication.getInstance().studentPosition = 0;

			finish();
			break;
		case R.id.setting_update:
			UmengUpdateAgent.update(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		tv_studioname = (TextView) findViewById(R.id.tv_studioname);
		tv_username = (TextView) findViewById(R.id.tv_username);

		tv_studioname.setText(BaseApplication.getInstance().getAppUser()
				.getSt_name());

		listView = (ListView) findViewById(R.id.listView);

		img_menu = (ImageView) findViewById(R.id.img_menu);

		// The adapter and the item click handler share this list reference, so list.get(position)
		// in the handler returns the Student shown in the tapped row.
		list = BaseApplication.getInstance().getListStundents();
		adapter = new TeacherAdapter(this, list);
		listView.setAdapter(adapter);

		dl = (DragLayout) findViewById(R.id.dl);

		setting_uppwd = (LinearLayout) findViewById(R.id.setting_uppwd);
		setting_notice = (LinearLayout) findViewById(R.id.setting_notice);
		setting_ver = (LinearLayout) findViewById(R.id.setting_ver);
		setting_out = (LinearLayout) findViewById(R.id.setting_out);
		setting_update = (LinearLayout) findViewById(R.id.setting_update);
		
		img_logo = (ImageView) findViewById(R.id.img_logo);
		
		// The logo is requested only when a logo path is set; the image URL is the base path with
		// the logo path appended directly, with no separator added.
		if (BaseApplication.getInstance().getAppUser().getSt_logoUrl() != null
				&& !BaseApplication.getInstance().getAppUser().getSt_logoUrl()
						.equals("")) {

			ImageLoaderTool.imageLoader.displayImage(BaseApplication.getInstance()
					.getBaseInfo().getBasePath() + BaseApplication.getInstance().getAppUser().getSt_logoUrl(), img_logo,
					ImageLoaderTool.options_normal);

		}
		
		// studentPosition must index an existing entry in the student list, otherwise get throws;
		// with the default of 0 this needs at least one child.
		tv_username.setText(BaseApplication.getInstance()
				.getListStundents()
				.get(BaseApplication.getInstance().studentPosition)
				.getStu_name() + "的家长");
	}

	@Override
	protected void setListeners() {
		setting_uppwd.setOnClickListener(this);
		setting_notice.setOnClickListener(this);
		setting_ver.setOnClickListener(this);
		setting_out.setOnClickListener(this);
		setting_update.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (intent == null)
					intent = new Intent();

				// 表明选中了孩子
				BaseApplication.getInstance().setStudentPosition(position);

				// 把对应孩子的数据返回给下一个activity
				Bundle bundle = new Bundle();
				// The Student goes under the key "student", which SelectChildActivity reads back
				// with getSerializableExtra.
				bundle.putSerializable("student", list.get(position));
				intent.putExtras(bundle);
				intent.setClass(MoreChildActivity.this,
						SelectChildActivity.class);
				startActivity(intent);
			}
		});

		img_menu.setOnClickListener(this);

		dl.setDragListener(new DragLayout.DragListener() {
			@Override
			public void onOpen() {
			}

			@Override
			public void onDrag(float percent) {
			}

			@Override
			public void onClose() {

			}
		});
		
		// checkUpdate is inherited and runs once, when the listeners are attached.
		checkUpdate();
	}



}

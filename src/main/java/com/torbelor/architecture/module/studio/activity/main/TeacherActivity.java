/*
 * Lists the studio's students for a teacher. They are fetched by studio id when the screen is
 * created, again on pull-to-refresh, or filtered by the search box text. Requests go through the
 * HttpService field. Responses come back in onEvent, matched by the "getStu/list" key, which
 * rebuilds the adapter, hides the progress dialog and ends the refresh animation. A
 * pull-to-refresh runs GetDataTask, which waits 1.5 s off the main thread before sending the
 * unfiltered request. Tapping a student opens SelectChildActivity with that Student as the
 * "student" extra. Logout clears cached login data and returns to LoginActivity.
 */
package com.torbelor.architecture.module.studio.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.customview.DragLayout;
import com.torbelor.architecture.common.util.ImageLoaderTool;
import com.torbelor.architecture.common.util.JsonTool;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.architecture.db.DBProcess;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.login.LoginActivity;
import com.torbelor.architecture.module.studio.activity.main.adapter.TeacherAdapter;
import com.torbelor.architecture.module.studio.activity.op.UpdatePwdActivity;
import com.torbelor.architecture.module.studio.activity.selecter.NoticeActivity;
import com.umeng.update.UmengUpdateAgent;
import com.sytenia.drawstudio.R;

import java.util.List;

public class TeacherActivity extends BaseFragmentActivity {

	ListView listView;
	List<Student> list;
	TeacherAdapter adapter;
	TextView tv_studioname;
	TextView tv_username;
	ImageView img_search;
	ImageView img_menu;
	AutoCompleteTextView edtext;
	private DragLayout dl;
	private LinearLayout setting_uppwd;
	private LinearLayout setting_notice;
	private LinearLayout setting_ver;
	private LinearLayout setting_out;
	private LinearLayout setting_update;
	PullToRefreshListView pullToRefreshListView;
	ImageView img_logo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_teacher);

		super.onCreate(savedInstanceState);

		// The service is created after super.onCreate and before the first request; onEvent,
		// search and GetDataTask all use this one instance, and onEvent only accepts responses
		// matched to it.
		httpService = new HttpService();
		// An empty keyword asks for the whole list; concatenating "" turns the numeric studio id
		// into the string the request expects.
		httpService.getStudentList(this, BaseApplication.getInstance()
				.getAppUser().getStudio_id() + "", "");

	}

	@Override
	public void onClick(View v) {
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
			Utils.showTextToast(TeacherActivity.this,
					getString(R.string.ver) + Utils.getAppVersionCode(this));
			break;
		case R.id.setting_out:
			// 清除登陆缓存数据
			DBProcess.clearLoginCache(TeacherActivity.this);

			intent.setClass(TeacherActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.setting_update:
			UmengUpdateAgent.update(this);
			break;
		case R.id.img_search:
			// The dialog shown here is dismissed in onEvent once the matching response arrives.
			Utils.showDialog(getSupportFragmentManager());
			// Empty search text reloads the full list through the same delayed path as
			// pull-to-refresh and sets the list to its refreshing state; any other text is sent
			// straight away as the filter keyword.
			if (edtext.getText().toString().equals("")) {
				new GetDataTask().execute();
				pullToRefreshListView.setRefreshing(false);
			} else
				httpService
						.getStudentList(this,
								BaseApplication.getInstance().getAppUser()
										.getStudio_id()
										+ "", edtext.getText().toString());
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		tv_studioname = (TextView) findViewById(R.id.tv_studioname);
		tv_username = (TextView) findViewById(R.id.tv_username);

		tv_studioname.setText(BaseApplication.getInstance().getAppUser()
				.getSt_name());

		img_search = (ImageView) findViewById(R.id.img_search);
		img_menu = (ImageView) findViewById(R.id.img_menu);
		edtext = (AutoCompleteTextView) findViewById(R.id.edtext);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		// Item clicks are registered on the inner ListView rather than the wrapper, so the
		// positions it reports include the pull-to-refresh header row.
		listView = pullToRefreshListView.getRefreshableView();

		dl = (DragLayout) findViewById(R.id.dl);

		setting_uppwd = (LinearLayout) findViewById(R.id.setting_uppwd);
		setting_notice = (LinearLayout) findViewById(R.id.setting_notice);
		setting_ver = (LinearLayout) findViewById(R.id.setting_ver);
		setting_out = (LinearLayout) findViewById(R.id.setting_out);
		setting_update = (LinearLayout) findViewById(R.id.setting_update);
		
		img_logo = (ImageView) findViewById(R.id.img_logo);
		if (BaseApplication.getInstance().getAppUser().getSt_logoUrl() != null
				&& !BaseApplication.getInstance().getAppUser().getSt_logoUrl()
						.equals("")) {

			ImageLoaderTool.imageLoader.displayImage(BaseApplication.getInstance()
					.getBaseInfo().getBasePath() + BaseApplication.getInstance().getAppUser().getSt_logoUrl(), img_logo,
					ImageLoaderTool.options_normal);

		}
		// Unlike the parent screen, the caption here is the teacher's name, read from the
		// application's teacher record.
		tv_username.setText(BaseApplication.getInstance().getTeacther()
				.getTea_name());
	}

	@Override
	protected void setListeners() {
		img_search.setOnClickListener(this);
		img_menu.setOnClickListener(this);
		setting_uppwd.setOnClickListener(this);
		setting_notice.setOnClickListener(this);
		setting_ver.setOnClickListener(this);
		setting_out.setOnClickListener(this);
		setting_update.setOnClickListener(this);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Each pull starts a new task, and its request is sent only after the
						// task's delay.
						new GetDataTask().execute();
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (intent == null)
					intent = new Intent();
				Bundle bundle = new Bundle();
				// The ListView counts the pull-to-refresh header as position 0, so the third
				// student (position 3) maps to list index 2.
				bundle.putSerializable("student", list.get(position - 1));
				intent.putExtras(bundle);
				intent.setClass(TeacherActivity.this,
						SelectChildActivity.class);
				startActivity(intent);
			}
		});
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
		checkUpdate();
	}

	@Override
	public void onEvent(XhlResultPack acyMsg) {

		super.onEvent(acyMsg);

		// super.onEvent sees every message; this block acts only on responses to this activity's
		// own student-list request.
		if (acyMsg.Match(httpService, "getStu/list")) {

			Utils.cancelDialog();

			if (acyMsg.Success()) {
				// The array is parsed once to test for null and again to keep the result; a null
				// result shows the empty-search toast and leaves the previous list on screen.
				if (JsonTool.GetEntityS((JsonArray) acyMsg.getSuccessData(),
						Student.class) != null) {
					list = JsonTool.GetEntityS(
							(JsonArray) acyMsg.getSuccessData(), Student.class);
					if (list != null) {
						// A new adapter is built over the new list, so the rows shown and the list
						// field read by the click handler stay the same data.
						adapter = new TeacherAdapter(this, list);
						listView.setAdapter(adapter);
					}

				} else {
					Utils.showTextToast(TeacherActivity.this, getString(R.string.search_empty));
				}

			} else {
				LogTool.E("login", acyMsg.getMessage());
				Utils.showTextToast(TeacherActivity.this, acyMsg.getMessage());
			}

			// This runs for success and failure alike, so the refresh indicator stops once the
			// matching response is handled.
			pullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * 下拉刷新
	 * 
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... str) {

			try {
				// The fixed 1.5 s pause happens on the background thread; an interrupt only ends
				// the wait early, and the request is still sent.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}

			// The returned string is not used by onPostExecute.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the main thread, and the request it sends uses an empty
			// keyword, fetching the full student list.
			httpService.getStudentList(
					TeacherActivity.this,
					BaseApplication.getInstance().getAppUser().getStudio_id()
							+ "", "");
			super.onPostExecute(result);
		}
	}
}

/*
 * Fetches one student's event records and lists them, with pull-to-refresh. onCreate builds a
 * GetStuEventReq once from the student's id and the app user's username and sends it. The reply
 * arrives in onEvent(XhlResultPack), which puts a new EventAdapter on listView. Pull-to-refresh
 * through GetDataTask and the String event keyed by this class name both resend that same request.
 */
package com.torbelor.architecture.module.studio.activity.selecter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.util.JsonTool;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.entity.event.StuEventView;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.httpclient.request.GetStuEventReq;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.selecter.adapter.EventAdapter;
import com.sytenia.drawstudio.R;

import java.util.List;

public class EventActivity extends BaseFragmentActivity{
	
	//框架对象
	ImageView img_back;
	PullToRefreshListView pullToRefreshListView;
	ListView listView;
	FrameLayout frame;
	TextView tv_name;
	
	//传值对象
	Student student;
	
	//网络请求
	GetStuEventReq request;
	
	//适配器
	EventAdapter adapter;
	
	//实体类
	List<StuEventView> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		isCanBack = false;
		intent = getIntent();
		student = (Student) intent.getSerializableExtra("student");
		if(student == null){
			student = BaseApplication.getInstance().getListStundents().get(BaseApplication.getInstance().studentPosition);
		}
		
		setContentView(R.layout.activity_event);
		
		super.onCreate(savedInstanceState);
		
		httpService = new HttpService();
		
		addLoading(frame, getClass().getName());
		// Built once student is resolved and kept, so every later refresh sends the same student
		// id and username.
		request = new GetStuEventReq(student.getStu_id().toString(), BaseApplication.getInstance().getAppUser().getUsername());
		httpService.getEventList(this, request);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.img_back:
			
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(student.getStu_name() + "事件记录");
		frame = (FrameLayout) findViewById(R.id.frame);
		img_back = (ImageView) findViewById(R.id.img_back);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		listView = pullToRefreshListView.getRefreshableView();
		
	}

	@Override
	protected void setListeners() {
		img_back.setOnClickListener(this);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask().execute();
				
			}
		});
		
	}
	
	/**
	 * Sleeps 1.5 seconds in the background, then resends the stored request from onPostExecute on
	 * the main thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
	
			}
			
			return "";
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			httpService.getEventList(EventActivity.this, request);

			super.onPostExecute(result);
		}
	}
	
	@Override
	public void onEvent(XhlResultPack acyMsg) {
		
		// Only replies from this activity's httpService for "event/getStuEvent" are handled here;
		// any other message passes through untouched.
		if (acyMsg.Match(httpService, "event/getStuEvent")) {
			super.onEvent(acyMsg);
			if (acyMsg.Success()) {
				
				JsonArray sevList = JsonTool.GetJsonArrayByLevel(acyMsg.getSuccessData().toString(), "sevList");
				// list is replaced even when the conversion returns null. In that case the adapter
				// from the last good load stays on listView and a toast is shown.
				list = JsonTool.GetEntityS(sevList, StuEventView.class);
				if(list != null){
					adapter = new EventAdapter(this, list);
					listView.setAdapter(adapter);
				}else{
					Utils.showTextToast(this, getString(R.string.event_list_empty));
				}
					
			} else {
				LogTool.E("event/getStuEvent", acyMsg.getMessage());
				Utils.showTextToast(this, acyMsg.getMessage());
			}
			// Runs after success or failure, so the refresh indicator stops for every matched
			// reply.
			pullToRefreshListView.onRefreshComplete();
		}
		
	}
	
	@Override
	public void onEvent(String className) {
		
		// A String event carrying this class name, as registered with addLoading, resends the
		// stored request.
		if (className.equals(getClass().getName())) {
			httpService.getEventList(this, request);
		}
	}

}

/*
 * Loads one student's attendance records for a single month into a list and shows a record's
 * description in a dialog when it is tapped. onCreate builds a GetStuAttReq from the year and
 * month extras and sends it through HttpService. The reply returns through onEvent(XhlResultPack),
 * which swaps in a new DutyInfoAdapter over list. The same request object is resent by
 * pull-to-refresh through GetDataTask and by the String event keyed by this class name, so all
 * three paths fetch the same month.
 */
package com.torbelor.architecture.module.studio.activity.selecter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.customview.DescFragmentDialog;
import com.torbelor.architecture.common.util.JsonTool;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.entity.duty.StuAttInfoView;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.httpclient.request.GetStuAttReq;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.selecter.adapter.DutyInfoAdapter;
import com.sytenia.drawstudio.R;

import java.util.List;

public class DutyInfoActivity extends BaseFragmentActivity{
	
	//框架对象
	ImageView img_back;
	PullToRefreshListView pullToRefreshListView;
	ListView listView;
	FrameLayout frame;
	
	//传值对象
	TextView tv_title_name;
	TextView tv_name;
	String year;
	String month;
	/**
	 * Taken from the "student" extra, or, when that extra is missing, from the application's
	 * student list at studentPosition.
	 */
	Student student;
	
	//网络请求
	GetStuAttReq request;
	
	//适配器
	DutyInfoAdapter adapter;
	
	//实体类
	List<StuAttInfoView> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		isCanBack = false;
		intent = getIntent();
		student = (Student) intent.getSerializableExtra("student");
		if(student == null){
			student = BaseApplication.getInstance().getListStundents().get(BaseApplication.getInstance().studentPosition);
		}
		
		setContentView(R.layout.activity_dutyinfo);
		
		super.onCreate(savedInstanceState);
		
		// These extras are read after super.onCreate and used at once with tv_name and
		// tv_title_name, so those views must already be bound by then; month must parse as an
		// integer or parseInt throws.
		month = intent.getStringExtra("month");
		year = intent.getStringExtra("year");
		tv_name.setText(year+"年"+month+"月份考勤");
		tv_title_name.setText(month+"月份");
		
		httpService = new HttpService();
		request = new GetStuAttReq();
		
		// Builds the date as year, a dash and a two-digit month: "3" becomes year + "-03", while
		// "11" stays year + "-11".
		if(Integer.parseInt(month) < 10){
			request.setAttDate(year+"-0"+month);
		}else{
			request.setAttDate(year+"-"+month);
		}
		// The app user's username is sent as the phone value, and the student's id is sent as a
		// string.
		request.setPhone(BaseApplication.getInstance().getAppUser().getUsername());
		request.setStu_id(student.getStu_id().toString());
		
		// The loading view is registered under this class name, and onEvent(String) uses the same
		// name to resend the request.
		addLoading(frame, getClass().getName());
		httpService.Getstuatt(this,request);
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
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		frame = (FrameLayout) findViewById(R.id.frame);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		listView = pullToRefreshListView.getRefreshableView();
		
	}

	@Override
	protected void setListeners() {
		img_back.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Click positions run one above list indexes, so position 1 reads list.get(0); a
				// dialog opens only when att_desc is not the empty string.
				if(!list.get(arg2 -1).getAtt_desc().equals("")){
					DescFragmentDialog dailog = new DescFragmentDialog(list.get(arg2 -1).getAtt_desc());
					dailog.show(getSupportFragmentManager(), "dialog");
				}
				
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask().execute();
				
			}
		});
		
	}
	
	/**
	 * Waits 1.5 seconds off the main thread, then resends the stored request from onPostExecute,
	 * which runs on the main thread.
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
			
			httpService.Getstuatt(DutyInfoActivity.this,request);

			super.onPostExecute(result);
		}
	}
	
	@Override
	public void onEvent(XhlResultPack acyMsg) {
		
		// Replies are matched on both this activity's httpService and the endpoint path, so only
		// this screen's attendance replies reach the base handler and the list.
		if (acyMsg.Match(httpService, "attendance/getStuAtt")) {
			super.onEvent(acyMsg);
			if (acyMsg.Success()) {
				
				JsonArray attList = JsonTool.GetJsonArrayByLevel(acyMsg.getSuccessData().toString(), "attList");
				List<StuAttInfoView> infos = JsonTool.GetEntityS(attList, StuAttInfoView.class);
				// When the result cannot be turned into a list, a toast is shown and the list and
				// adapter from the last load stay in place.
				if(infos != null){
					list = infos;
					adapter = new DutyInfoAdapter(this, list);
					listView.setAdapter(adapter);
					
				}else{
					Utils.showTextToast(this, getString(R.string.duty_list_empty));
				}
				
			} else {
				LogTool.E("attendance/getStuAtt", acyMsg.getMessage());
				Utils.showTextToast(this, acyMsg.getMessage());
			}
			// Reached after both success and failure, so the refresh indicator stops for every
			// matched reply.
			pullToRefreshListView.onRefreshComplete();
		}
		
	}
	
	@Override
	public void onEvent(String className) {
		
		// Resends the unchanged request when the String event carries this class's name, as passed
		// to addLoading.
		if (className.equals(getClass().getName())) {
			httpService.Getstuatt(this,request);
		}
	}

}

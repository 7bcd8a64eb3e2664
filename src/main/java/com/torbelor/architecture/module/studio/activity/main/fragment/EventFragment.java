/*
 * Shows the studio's students in a pull-to-refresh list and opens EventmarkActivity for the tapped
 * student. onCreateView builds the views, wires the listeners, adds the loading overlay and sends
 * the first getStudentList request. The reply comes back asynchronously through
 * onEvent(XhlResultPack), the only place where list and adapter are filled. A pull gesture and a
 * retry event in onEvent(String) send the same request again, so every load path ends in that one
 * handler.
 */
package com.torbelor.architecture.module.studio.activity.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.util.JsonTool;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.module.studio.activity.base.BaseFragment;
import com.torbelor.architecture.module.studio.activity.main.adapter.TeacherAdapter;
import com.torbelor.architecture.module.studio.activity.op.EventmarkActivity;
import com.sytenia.drawstudio.R;

import java.util.List;

/**
 * 赏罚页面
 * 
 * 
 */
@SuppressLint("ValidFragment")
public class EventFragment extends BaseFragment {
	/**
	 * Root view from onCreateView; initView finds every child through it, so it must be inflated
	 * before initView runs.
	 */
	private View view;

	PullToRefreshListView pullToRefreshListView;
	TeacherAdapter adapter;
	ListView listView;
	FrameLayout frame;
	private int position;
	/**
	 * Students from the last successful reply; null until the first one arrives, and the click
	 * handler indexes into it.
	 */
	List<Student> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_event, null);
		httpService = new HttpService();

		initView();
		setListeners();
		addLoading(frame, position);
		// The studio id is turned into a String by concatenation, and the second argument is
		// always empty on this page.
		httpService.getStudentList(getActivity(), BaseApplication
				.getInstance().getAppUser().getStudio_id()
				+ "", "");
		return view;
	}

	/**
	 * 添加监听
	 * */
	private void setListeners() {

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The task only waits and then sends the request, so the pull indicator
						// stays visible for at least that delay.
						new GetDataTask().execute();
					}
				});
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The intent field is created once and reused, so each click overwrites the
				// "student" extra on the same Intent before starting the activity.
				if(intent==null){
					intent = new Intent();
				}
				Bundle bundle = new Bundle();
				// Click positions are one ahead of list indexes, so clicked position 1 is list
				// element 0.
				bundle.putSerializable("student", list.get(position-1));
				intent.putExtras(bundle);
				intent.setClass(getActivity(),
						EventmarkActivity.class);
				startActivity(intent);
				
			}
		});
	}

	/**
	 * 初始化fragment视图
	 * */
	private void initView() {
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pullToRefreshListView);
		listView = pullToRefreshListView.getRefreshableView();
		frame = (FrameLayout) view.findViewById(R.id.frame);
	}

	/**
	 * The page index is used to match retry events in onEvent(String) and is passed to addLoading.
	 */
	public EventFragment(int position) {
		this.position = position;
	}

	/**
	 * Used when the framework rebuilds the fragment; onCreate then takes position back
	 * from the state saved in onSaveInstanceState.
	 */
	public EventFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", position);
	}

	@Override
	public void onClick(View v) {
		// No view here registers this fragment as its click listener, so every id falls through to
		// default.
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * ｈｔｔｐ返回
	 * */
	@Override
	public void onEvent(XhlResultPack acyMsg) {
		if (acyMsg.Match(httpService, "getStu/list")
				) {
			// The base handler runs only for replies matched to this fragment's own student-list
			// request.
			super.onEvent(acyMsg);
			if (acyMsg.Success()) {
				// The success payload is cast straight to JsonArray, so the endpoint is expected
				// to return a bare array of students.
				List<Student> students = JsonTool.GetEntityS((JsonArray) acyMsg.getSuccessData(),
						Student.class);
				// If parsing yields null, the previous list, adapter and rows stay on screen.
				if (students != null) {
					list = students;
					adapter = new TeacherAdapter(getActivity(), list);
					listView.setAdapter(adapter);
				}
			} else {
				// On failure the server message is both logged and shown, and the previous list
				// stays in place.
				LogTool.E("getStu/list", acyMsg.getMessage());
				Utils.showTextToast(getActivity(), acyMsg.getMessage());
			}
			// Called on both outcomes, so a pull-to-refresh in progress always stops spinning.
			pullToRefreshListView.onRefreshComplete();
		}
	}
	
	/**
	 * viewpager 滑动监听返回
	 * */
	@Override
	public void onEvent(String position) {
		// A retry on a loading page posts that page's index as text, so "2" reloads only the
		// fragment built with position 2.
		if (position.equals(this.position + "")) {
			httpService.getStudentList(getActivity(), BaseApplication
					.getInstance().getAppUser().getStudio_id()
					+ "", "");
		}
	}

	/**
	 * 刷新
	 * */
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				// An interrupt only cuts the wait short; the request is still sent in
				// onPostExecute.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after the delay and sends the same request as the first load.
			httpService.getStudentList(getActivity(), BaseApplication
					.getInstance().getAppUser().getStudio_id()
					+ "", "");
			super.onPostExecute(result);
		}
	}

}

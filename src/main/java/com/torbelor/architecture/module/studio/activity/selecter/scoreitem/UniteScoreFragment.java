/*
 * Loads the test list of one student for a given page position into a pull-to-refresh list and
 * opens a score page when a test is tapped. onCreateView sets up the views and listeners, shows a
 * loading page keyed by position and sends the first request, whose object is kept for reuse.
 * Pulling to refresh and the loading page's retry both resend it. The reply arrives in onEvent,
 * which filters for this fragment's test-list reply, installs a fresh adapter on success and ends
 * any refresh. Position and student are carried over a rebuild via the saved state.
 */
package com.torbelor.architecture.module.studio.activity.selecter.scoreitem;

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
import com.torbelor.architecture.common.util.JsonTool;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.entity.tests.Tests;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.httpclient.request.GetTestsListReq;
import com.torbelor.architecture.module.studio.activity.base.BaseFragment;
import com.torbelor.architecture.module.studio.activity.selecter.WebViewScoreActivity;
import com.torbelor.architecture.module.studio.activity.selecter.adapter.MonthPaperAdapter;
import com.sytenia.drawstudio.R;

import java.util.List;

/**
 * Shows the student's test list in a pull-to-refresh list. The lint check is suppressed because
 * the fragment also has constructors with arguments; a rebuilt one uses the empty constructor.
 */
@SuppressLint("ValidFragment")
public class UniteScoreFragment extends BaseFragment{

	/**
	 * Inflated root; initView finds frame and the list inside it, so it has to be set before
	 * initView is called.
	 */
	private View view;
	FrameLayout frame;
	PullToRefreshListView pullToRefreshListView;
	/**
	 * Page position: the key for addLoading and the value a retry event in onEvent(String) must
	 * equal.
	 */
	private int position;
	Student student;
	ListView listView;
	MonthPaperAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.activity_score_fragment, null);
		initView();
		setListeners();
		// The loading page is placed in frame under this position, which needs initView to have
		// run.
		addLoading(frame, position);
		// Created before the first send; onEvent later checks each reply against this very
		// instance.
		httpService = new HttpService();
		// Reads student, which must be set by the two-argument constructor or restored in
		// onCreate; the request is stored so refresh and retry send the same one.
		request = new GetTestsListReq(student.getStu_id().toString(), "2");
		httpService.getTestList(getActivity(), request);
		return view;
	}
	
	private void setListeners() {
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The task waits off the UI thread and then resends; the refresh indicator
						// stays until onEvent calls onRefreshComplete.
						new GetDataTask().execute();
					}
				});
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The inherited intent is shared by all clicks; putExtra overwrites the earlier
				// "id" and "tests" entries each time.
				if (intent == null)
					intent = new Intent();
				intent.putExtra("id", student.getStu_id().toString());
				Bundle bundle = new Bundle();
				// Row positions run one ahead of list indexes: tapping position 1 passes
				// list.get(0). Rows appear only after onEvent has assigned list and the adapter.
				bundle.putSerializable("tests",list.get(position-1));
				intent.putExtras(bundle);
				intent.setClass(getActivity(),
						WebViewScoreActivity.class);
				startActivity(intent);
			}
		});
	}

	GetTestsListReq request;

	private void initView() {
		frame = (FrameLayout) view.findViewById(R.id.frame);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pullToRefreshListView);
		listView = pullToRefreshListView.getRefreshableView();
	}

	/**
	 * Only the position is set; student must be restored from saved state before onCreateView
	 * reads it.
	 */
	public UniteScoreFragment(int position) {
		super();
		this.position = position;
	}
	
	public UniteScoreFragment(int position, Student student) {
		super();
		this.student = student;
		this.position = position;
	}

	/**
	 * Used when the framework rebuilds the fragment; onCreate then takes position and student back
	 * from the state saved in onSaveInstanceState.
	 */
	public UniteScoreFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Non-null only when rebuilding; otherwise the constructor values are kept. The keys
		// mirror those in onSaveInstanceState.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
			student = (Student) savedInstanceState.getSerializable("student");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", position);
		outState.putSerializable("student", student);
	}

	@Override
	public void onClick(View v) {

	}

	List<Tests> list;

	@Override
	public void onEvent(XhlResultPack acyMsg) {
		// Any reply from another service or path falls through untouched, without the super call.
		if (acyMsg.Match(httpService, "tests/getTestsList")) {

			super.onEvent(acyMsg);
			if (acyMsg.Success()) {
				// Pulls the testsList array out of the success payload and turns each element into
				// a Tests object.
				JsonArray array = JsonTool.GetJsonArrayByLevel(acyMsg
						.getSuccessData().toString(), "testsList");
				List<Tests> tests = JsonTool.GetEntityS(array, Tests.class);
				// A null parse keeps the previous list, adapter and its rows.
				if (null != tests) {
					list = tests;
					adapter = new MonthPaperAdapter(getActivity(), list);
					listView.setAdapter(adapter);
				}
			} else {
				LogTool.E("tests/getTestsList", acyMsg.getMessage());
				Utils.showTextToast(getActivity(), acyMsg.getMessage());
			}
			// Reached after success or failure, so a pending pull-to-refresh spinner stops when
			// the matching reply arrives.
			pullToRefreshListView.onRefreshComplete();
		}

	}
	
	/** Waits briefly, then reloads the test list. */
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				// A 1500 ms wait off the UI thread; if interrupted, the wait ends early and the
				// reload still runs.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after the wait, sending the stored request again.
			httpService.getTestList(getActivity(), request);
			super.onPostExecute(result);
		}
	}

	@Override
	public void onEvent(String className) {
		// The loading page's retry posts the page position given to addLoading; only that
		// position refetches, reusing the stored request.
		if (className.equals(position + "")) {
			httpService.getTestList(getActivity(), request);
		}
	}

}

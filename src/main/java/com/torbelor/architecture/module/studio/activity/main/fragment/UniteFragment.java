/*
 * Lists the studio's classes for one day, lets the user step back up to seven days with arrow
 * buttons, and opens OptionActivity to take attendance for a class not yet finished. Every load
 * (first display, arrow tap, pull-to-refresh or retry event) calls getClassesList with the date
 * field. onEvent(XhlResultPack) then writes the server's currDate back into date and rebuilds the
 * adapter. date starts empty, so the arrows can only step once a reply has filled it. When
 * attendance is finished elsewhere, onEvent(Classes) marks that class as done in place.
 */
package com.torbelor.architecture.module.studio.activity.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.torbelor.architecture.db.DBProcess;
import com.torbelor.architecture.entity.Classes;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.module.studio.activity.base.BaseFragment;
import com.torbelor.architecture.module.studio.activity.main.adapter.UniteAdapter;
import com.torbelor.architecture.module.studio.activity.op.OptionActivity;
import com.sytenia.drawstudio.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 集合页面
 * 
 * 
 */
@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class UniteFragment extends BaseFragment {
	private View view;
	ImageView img_date_left, img_date_right;
	PullToRefreshListView pullToRefreshListView;
	UniteAdapter adapter;
	ListView listView;
	FrameLayout frame;
	TextView tv_today,tv_toast;
	// Day shown and requested, in yyyy-MM-dd form; empty until the first successful reply fills it
	// from currDate.
	String date = "";
	// Days stepped back from the server's current day, kept between 0 and 7; the right arrow is
	// visible only while it is above 0.
	int dateMax;
	private int position;
	List<Classes> list;
	// Both arrows move the day by parsing date with this format and adding or subtracting
	// DAY_IN_MILLIS.
	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.activity_unite, null);

		initView();
		setListeners();
		addLoading(frame, position);
		httpService = new HttpService();
		httpService.getClassesList(getActivity(), BaseApplication
				.getInstance().getAppUser().getStudio_id()
				+ "", date);
		return view;
	}

	/**
	 * 添加监听
	 * */
	private void setListeners() {
		img_date_left.setOnClickListener(this);
		img_date_right.setOnClickListener(this);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						new GetDataTask().execute();
					}
				});
		
		// Clicks go through the pull-to-refresh wrapper, and positions are one ahead of list
		// indexes, so position 1 picks list element 0.
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// A class whose cla_state is "1" already has attendance recorded, so tapping it
				// only shows a toast and does not open OptionActivity.
				if(list.get(position-1).getCla_state().equals("1")){
					Utils.showTextToast(getActivity(), "已经完成考勤");
				}else{
					// The shared intent is made on first use and reused, with the "classes" extra
					// replaced on each open.
					if(intent==null){
						intent = new Intent();
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("classes", list.get(position-1));
					intent.putExtras(bundle);
					intent.setClass(getActivity(),
							OptionActivity.class);
					startActivity(intent);
				}
				
				
			}
		});
	}

	/**
	 * 初始化fragment视图
	 * */
	private void initView() {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		frame = (FrameLayout) view.findViewById(R.id.frame);
		tv_today = (TextView) view.findViewById(R.id.tv_today);
		tv_toast = (TextView) view.findViewById(R.id.tv_toast);
		img_date_left = (ImageView) view.findViewById(R.id.img_date_left);
		img_date_right = (ImageView) view.findViewById(R.id.img_date_right);
		// The page starts on the server's current day, with no later day to step to, so the right
		// arrow starts hidden.
		img_date_right.setVisibility(View.INVISIBLE);
		listView = pullToRefreshListView.getRefreshableView();
	}

	public UniteFragment(int position) {
		this.position = position;
	}

	/**
	 * Used when the framework rebuilds the fragment; onCreate then takes position back
	 * from the state saved in onSaveInstanceState.
	 */
	public UniteFragment() {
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
		Date dateToday;
		switch (v.getId()) {
		case R.id.img_date_left:
			// Caps stepping back at seven days: from 0, seven left taps reach dateMax 7, and an
			// eighth shows the datemax message instead.
			if (dateMax < 7) {
				try {
					// If date is still empty, parsing fails and the tap does nothing.
					dateToday = sdf.parse(date);
					date=sdf.format(new Date(dateToday.getTime()-DateUtils.DAY_IN_MILLIS));
				} catch (ParseException e1) {
					e1.printStackTrace();
					break;
				}
				
				// The counter and label change only after a successful parse, because the catch
				// breaks out first.
				dateMax++;
				tv_today.setText(date);
				img_date_right.setVisibility(View.VISIBLE);
				// The dialog opened here is closed by Utils.cancelDialog when the matching reply
				// arrives.
				Utils.showDialog(getActivity().getSupportFragmentManager());
				httpService.getClassesList(getActivity(), BaseApplication
						.getInstance().getAppUser().getStudio_id()
						+ "", date);
			} else {
				Utils.showTextToast(getActivity(), getString(R.string.datemax));
			}

			break;
		case R.id.img_date_right:
			// Only reachable after at least one left tap, since the arrow is hidden while dateMax
			// is 0.
			if (dateMax > 0) {
				try {
					dateToday = sdf.parse(date);
					date=sdf.format(new Date(dateToday.getTime()+DateUtils.DAY_IN_MILLIS));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				dateMax--;
				tv_today.setText(date);
				// For example, three left taps followed by three right taps bring dateMax back to
				// 0, so the right arrow is hidden again.
				if (dateMax == 0) {
					img_date_right.setVisibility(View.INVISIBLE);
				}
				Utils.showDialog(getActivity().getSupportFragmentManager());
				httpService.getClassesList(getActivity(), BaseApplication
						.getInstance().getAppUser().getStudio_id()
						+ "", date);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * ｈｔｔｐ返回
	 * */
	@Override
	public void onEvent(XhlResultPack acyMsg) {
		if (acyMsg.Match(httpService, "getClasses/list")
				) {
			Utils.cancelDialog();
			super.onEvent(acyMsg);
			if (acyMsg.Success()) {
				// The server's currDate replaces date, so the label and later arrow steps follow
				// the day the server actually answered for.
				date = JsonTool.GetStringByLevel(acyMsg.getSuccessData()
						.toString(), "currDate");
				tv_today.setText(date);
				JsonArray array = JsonTool.GetJsonArrayByLevel(acyMsg
						.getSuccessData().toString(), "classList");
				// list is replaced even when parsing yields null; in that case the list view is
				// hidden and tv_toast is shown instead.
				list = JsonTool
						.GetEntityS(array, Classes.class);
				if(list!=null){
					adapter = new UniteAdapter(getActivity(), list);
					listView.setAdapter(adapter);
					tv_toast.setVisibility(View.GONE);
					pullToRefreshListView.setVisibility(View.VISIBLE);
				}else{
					tv_toast.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
				}
				

			} else {
				LogTool.E("getClasses/list", acyMsg.getMessage());
				Utils.showTextToast(getActivity(), acyMsg.getMessage());
			}
			// The refresh indicator is reset on both success and failure.
			pullToRefreshListView.onRefreshComplete();
		}
	}
	
	/**
	 * viewpager 滑动监听返回
	 * */
	@Override
	public void onEvent(String position) {
		if (position.equals(this.position + "")) {
			httpService.getClassesList(getActivity(), BaseApplication
					.getInstance().getAppUser().getStudio_id()
					+ "", date);
		}
	}
	
	/**
	 * 点完名后本页面接收返回，修改classes list 中点名的课程
	 * */
	@Override
	public void onEvent(Classes classes) {
		// Matches by cla_id and sets state "1", so a later tap on that row shows the finished
		// toast. This relies on list and adapter from an earlier successful reply.
		for (Classes item : list) {
			if (item.getCla_id().equals(classes.getCla_id())) {
				item.setCla_state("1");
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 刷新
	 * */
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
			// Unlike the other requests, the refresh takes the studio id from the first stored app
			// user in the local database rather than from BaseApplication.
			httpService.getClassesList(getActivity(), DBProcess
					.getAppUserProcess(getActivity()).select().get(0)
					.getStudio_id() + "", date);
			super.onPostExecute(result);
		}
	}
}

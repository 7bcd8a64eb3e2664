/*
 * Lists the months for which a student has a monthly report and opens a web page viewer for the
 * tapped one. onCreate picks the student, builds one GetMothPushReq from the student id, studio id
 * and user name, and sends it. onEvent(XhlResultPack) then refills list and installs a new
 * adapter. Pulling the list and the loading view's retry both resend the same request, and each
 * matched reply ends the refresh animation.
 */
package com.torbelor.architecture.module.studio.activity.selecter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.util.JsonTool;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.httpclient.request.GetMothPushReq;
import com.torbelor.architecture.httpclient.response.GetMothPushRes;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.selecter.adapter.MonthNewsAdapter;
import com.sytenia.drawstudio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明:
 * <p/>
 * 月报
 */
public class MonthPaperActivity extends BaseFragmentActivity {

  ImageView img_back;
  ListView listView;
  FrameLayout frame;
  TextView tv_name;
  PullToRefreshListView pullToRefreshListView;
  MonthNewsAdapter adapter;
  /**
   * Taken from the "student" extra, or else from the application's student list at
   * studentPosition.
   */
  Student student;
  /**
   * Date strings from the reply's dateList; null until the first usable reply arrives.
   */
  List<String> list;
  /**
   * Built once in onCreate and shared by the initial load, the pull refresh and the retry.
   */
  GetMothPushReq request;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    isCanBack = false;
    intent = getIntent();
    student = (Student) intent.getSerializableExtra("student");
    if (student == null) {
      student = BaseApplication.getInstance().getListStundents()
            .get(BaseApplication.getInstance().studentPosition);
    }
    setContentView(R.layout.activity_monthpaper);
    super.onCreate(savedInstanceState);
    // The studio id is turned into a string by concatenating it with "".
    request = new GetMothPushReq(student.getStu_id().toString(),
          BaseApplication.getInstance().getAppUser().getStudio_id() + "",
          BaseApplication.getInstance().getAppUser().getUsername());
    httpService = new HttpService();
    // The class name is the key that onEvent(String) checks before resending.
    addLoading(frame, getClass().getName());
    httpService.getMontPushList(this, request);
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
    frame = (FrameLayout) findViewById(R.id.frame);
    tv_name = (TextView) findViewById(R.id.tv_name);
    tv_name.setText(student.getStu_name() + "月报");
    img_back = (ImageView) findViewById(R.id.img_back);
    pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
    listView = pullToRefreshListView.getRefreshableView();
  }

  @Override
  protected void setListeners() {
    img_back.setOnClickListener(this);
    pullToRefreshListView
          .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
              new GetDataTask().execute();
            }
          });
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // intent is the launching intent from onCreate, so it is reused with its existing extras.
        if (intent == null) {
          intent = new Intent();
        }
        intent.putExtra("id", student.getStu_id().toString());
        // Row positions are offset by one from list, so row 1 opens list index 0; the id and date
        // extras tell WebViewPagerActivity which report to load.
        intent.putExtra("date", list.get(position - 1));
        intent.setClass(MonthPaperActivity.this, WebViewPagerActivity.class);
        startActivity(intent);
      }
    });
  }

  @Override
  public void onEvent(XhlResultPack acyMsg) {
    if (acyMsg.Match(httpService, "push/getMontPushList")) {
      super.onEvent(acyMsg);
      if (acyMsg.Success()) {
        // The whole success payload is parsed with Gson into GetMothPushRes.
        GetMothPushRes response = JsonTool.gson.fromJson(acyMsg
              .getSuccessData().toString(), GetMothPushRes.class);
        // A null response or a missing dateList leaves the current list and adapter untouched and
        // only shows the empty toast.
        if (response != null && response.getDateList() != null) {
          if (list == null) {
            list = new ArrayList<String>();
          }
          // The same list object is cleared and refilled rather than replaced.
          list.clear();
          list.addAll(response.getDateList());
          adapter = new MonthNewsAdapter(MonthPaperActivity.this, list);
          listView.setAdapter(adapter);
          // A present but empty dateList still installs an empty adapter, then shows the same
          // toast.
          if(list.size() == 0){
            Utils.showTextToast(MonthPaperActivity.this, getString(R.string.month_empty));
          }
        }else{
          Utils.showTextToast(MonthPaperActivity.this, getString(R.string.month_empty));
        }
      } else {
        // Failures are logged under the request path and the server message is shown.
        LogTool.E("push/getMontPushList", acyMsg.getMessage());
        Utils.showTextToast(MonthPaperActivity.this, acyMsg.getMessage());
      }
      // Called on both success and failure so the pull header always stops.
      pullToRefreshListView.onRefreshComplete();
    }
  }

  @Override
  public void onEvent(String className) {
    if(className.equals(getClass().getName())){
      httpService.getMontPushList(this, request);
    }
  }

  /**
   * Waits 1.5 seconds off the main thread, then resends the request on the main thread; the header
   * stops when onEvent gets the reply.
   */
  private class GetDataTask extends AsyncTask<Void, Void, String> {
    @Override
    protected String doInBackground(Void... params) {
      try {
        // An interrupt only ends the wait early; the request is still sent.
        Thread.sleep(1500);
      } catch (InterruptedException e) {
      }
      return "";
    }

    @Override
    protected void onPostExecute(String result) {
      httpService.getMontPushList(MonthPaperActivity.this, request);
      super.onPostExecute(result);
    }
  }
}

/*
 * Shows one student's works in a fixed 16-slot pull-to-refresh grid and opens an image viewer for
 * a tapped work. onCreate picks the student, builds one GetStuWorkReq and sends it. The reply
 * comes back through onEvent(XhlResultPack), which rebuilds listPage and a new adapter. A pull
 * gesture and the loading view's retry (onEvent(String)) both resend that same request. The click
 * handler reads listPage, so it relies on a reply having filled it.
 */
package com.torbelor.architecture.module.studio.activity.selecter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.util.JsonTool;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.entity.production.Works;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.httpclient.request.GetStuWorkReq;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.selecter.adapter.ProductionAdapter;
import com.sytenia.drawstudio.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明:
 * <p/>
 * 作品信息
 */
public class ProductionActivity extends BaseFragmentActivity {

  ImageView img_back;
  FrameLayout frame;
  TextView tv_name;
  PullToRefreshGridView myGridView;
  GridView gridView;
  ProductionAdapter adapter;
  /**
   * Taken from the "student" extra, or else from the application's student list at
   * studentPosition.
   */
  Student student;
  /**
   * Works parsed from the reply, in server order; null when parsing yields nothing.
   */
  List<Works> list;
  /**
   * After each successful reply, holds exactly 16 slots: slot i holds the work whose work_sort is
   * i + 1, or a placeholder whose exist flag is false.
   */
  List<Works> listPage;
  /**
   * Built once in onCreate and reused unchanged by every refresh and retry.
   */
  GetStuWorkReq request;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    isCanBack = false;
    intent = getIntent();
    student = (Student) intent.getSerializableExtra("student");
    if (student == null) {
      student = BaseApplication.getInstance().getListStundents()
            .get(BaseApplication.getInstance().studentPosition);
    }
    // Same layout as the life screen; it is set first so that findViewById in initView can resolve
    // its ids.
    setContentView(R.layout.activity_production);
    super.onCreate(savedInstanceState);
    httpService = new HttpService();
    request = new GetStuWorkReq(student.getStu_id().toString(), BaseApplication
          .getInstance().getAppUser().getUsername());
    // The class name is the key that onEvent(String) compares against to resend the request.
    addLoading(frame, getClass().getName());
    httpService.getProductionList(this, request);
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
    frame = (FrameLayout) findViewById(R.id.frame);
    tv_name = (TextView) findViewById(R.id.tv_name);
    tv_name.setText(student.getStu_name() + "作品信息");
    myGridView = (PullToRefreshGridView) findViewById(R.id.myGridView);
    gridView = myGridView.getRefreshableView();
  }

  @Override
  protected void setListeners() {
    img_back.setOnClickListener(this);
    myGridView
          .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
              new GetDataTask().execute();
            }
          });
    myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // intent already holds the launching intent from onCreate, so it is reused along with the
        // extras it carries.
        if (intent == null) {
          intent = new Intent();
        }
        if(listPage.get(position).isExist()){
          List<Works> listIntent = new ArrayList<Works>();
          // Counts existing works whose slot comes before the tapped one, which gives the tapped
          // work's index in listIntent. Example: filled slots 1, 3 and 4 (work_sort 2, 4, 5) and a
          // tap on position 3 give 1, the second work.
          int posLoction = 0;
          for(Works works : listPage){
            if(works.isExist()){
              listIntent.add(works);
              if(Integer.parseInt(works.getWork_sort()) - 1 < position){
                posLoction++;
              }
            }
          }
          intent.putExtra("worksImgs", (Serializable) listIntent);
          intent.putExtra("position", posLoction);
          intent.setClass(ProductionActivity.this, ImageBlowActivity.class);
          startActivity(intent);
        }else{
          Utils.showTextToast(ProductionActivity.this, getString(R.string.no_works_check));
        }
      }
    });
  }

  @Override
  public void onEvent(XhlResultPack acyMsg) {
    if (acyMsg.Match(httpService, "work/getStuWorks")) {
      super.onEvent(acyMsg);
      if (acyMsg.Success()) {
        JsonArray array = JsonTool.GetJsonArrayByLevel(acyMsg.getSuccessData()
              .toString(), "workList");
        list = JsonTool.GetEntityS(array, Works.class);
        if(listPage == null){
          listPage = new ArrayList<Works>();
        }
        // Cleared before refilling so that a refresh never appends a second set of 16 slots.
        listPage.clear();
        if(list != null){
          for (int i = 0; i < 16; i++) {
            Works works = new Works();
            works.setExist(false);
            listPage.add(works);
          }
          for (int j = 0; j < list.size(); j++) {
            // work_sort is 1-based; a non-numeric value or one outside 1 to 16 makes parseInt or
            // set throw, and two works with the same sort keep only the later one.
            listPage.set(Integer.parseInt(list.get(j).getWork_sort()) - 1, list.get(j));
          }
          adapter = new ProductionAdapter(ProductionActivity.this, listPage);
          gridView.setAdapter(adapter);
        }else {
          for (int i = 0; i < 16; i++) {
            Works works = new Works();
            works.setExist(false);
            listPage.add(works);
          }
          adapter = new ProductionAdapter(ProductionActivity.this, listPage);
          gridView.setAdapter(adapter);
          Utils.showTextToast(ProductionActivity.this, getString(R.string.lift_work_empty));
        }
      } else {
        // On failure, listPage and the adapter stay as they were.
        LogTool.E("work/getStuWorks", acyMsg.getMessage());
        Utils.showTextToast(ProductionActivity.this, acyMsg.getMessage());
      }
      // Runs for both success and failure so the pull header always stops.
      myGridView.onRefreshComplete();
    }
  }

  @Override
  public void onEvent(String className) {
    if(className.equals(getClass().getName())){
      httpService.getProductionList(this, request);
    }
  }

  /**
   * Waits 1.5 seconds off the main thread, then resends the request from onPostExecute on the main
   * thread; the refresh header stops only when onEvent handles the reply.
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
      httpService.getProductionList(ProductionActivity.this, request);
      super.onPostExecute(result);
    }
  }
}

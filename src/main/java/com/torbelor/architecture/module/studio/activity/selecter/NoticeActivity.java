/*
 * Shows the signed-in user's notice list and opens PushImageActivity for a tapped notice. onCreate
 * sends a GetNoticeListReq built from the user name and 0. onEvent(XhlResultPack) installs a
 * NoticeAdapter on the parsed list. The loading view's retry, handled by onEvent(String), sends a
 * fresh request of the same form. This screen has no pull-to-refresh.
 */
package com.torbelor.architecture.module.studio.activity.selecter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.util.JsonTool;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.entity.push.PushEntity;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.httpclient.request.GetNoticeListReq;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.selecter.adapter.NoticeAdapter;
import com.torbelor.architecture.service.jpush.PushImageActivity;
import com.sytenia.drawstudio.R;

import java.util.List;

/**
 * 类说明:
 * <p/>
 * 通知
 */
public class NoticeActivity extends BaseFragmentActivity {

  ImageView img_back;
  ListView listView_notice;
  FrameLayout frame;
  NoticeAdapter adapter;
  /**
   * Set only by a successful reply; the click handler reads from it, so taps need a reply first.
   */
  private List<PushEntity> list;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    isCanBack = false;
    setContentView(R.layout.activity_notice);
    super.onCreate(savedInstanceState);
    httpService = new HttpService();
    // The class name is the key matched by onEvent(String) for a retry.
    addLoading(frame, getClass().getName());
    httpService.getPushNotice(this, new GetNoticeListReq(BaseApplication
          .getInstance().getAppUser().getUsername() ,0));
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
    listView_notice = (ListView) findViewById(R.id.listView_notice);
    frame = (FrameLayout) findViewById(R.id.frame);
  }

  @Override
  protected void setListeners() {
    img_back.setOnClickListener(this);
    listView_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
                              int position, long id) {
        // intent is not set in onCreate, so the first tap creates it; later taps reuse it, and
        // each one overwrites the "pushImage" extra.
        if (intent == null) {
          intent = new Intent();
        }
        // The tapped PushEntity travels to the next screen as a Serializable inside a Bundle.
        Bundle bundle = new Bundle();
        // A plain ListView is used, so position indexes list directly.
        bundle.putSerializable("pushImage", list.get(position));
        intent.putExtras(bundle);
        intent.setClass(NoticeActivity.this, PushImageActivity.class);
        startActivity(intent);
      }
    });
  }

  @Override
  public void onEvent(XhlResultPack acyMsg) {
    if (acyMsg.Match(httpService, "push/getNoticeList")) {
      super.onEvent(acyMsg);
      if (acyMsg.Success()) {
        JsonArray array = JsonTool.GetJsonArrayByLevel(acyMsg.getSuccessData()
              .toString(), "noticeList");
        // GetEntityS may return null; the else branch below handles that.
        list = JsonTool.GetEntityS(array, PushEntity.class);
        if(list != null){
          adapter = new NoticeAdapter(NoticeActivity.this, list);
          listView_notice.setAdapter(adapter);
        }else{
          Utils.showTextToast(NoticeActivity.this, getString(R.string.push_empty));
        }
      } else {
        // Failures are logged under the request path and the server message is shown.
        LogTool.E("push/getNoticeList", acyMsg.getMessage());
        Utils.showTextToast(NoticeActivity.this, acyMsg.getMessage());
      }
    }
  }

  @Override
  public void onEvent(String className) {
    if(className.equals(getClass().getName())){
      // A new request object is built on each retry instead of keeping one in a field.
      httpService.getPushNotice(this, new GetNoticeListReq(BaseApplication
              .getInstance().getAppUser().getUsername() , 0));
    }
  }
}

/*
 * Base activity for the screens. onCreate runs initView, setListeners and then register, so views
 * must exist before listeners are attached. The activity stays on the shared
 * EventCache.eventOverAll bus until onDestroy and reports resume and pause to MobclickAgent and
 * JPushInterface. A second back press within two seconds finishes it. It manages one LoadingPage
 * overlay driven by XhlResultPack events, and checkUpdate sets a listener that shows a toast for
 * each update status.
 */
package com.torbelor.architecture.module.studio.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.torbelor.architecture.common.customview.LoadingPage;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.common.view.eventbus.EventCache;
import com.torbelor.architecture.controller.common.IMediator;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.sytenia.drawstudio.R;

public abstract class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener, IMediator {
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press always shows the toast.
	 */
	private long exitTime;
	/**
	 * Subclasses set this to false to send back presses to the default handling with no exit
	 * prompt.
	 */
	protected boolean isCanBack = true;
	public Intent intent;
	public HttpService httpService;
	private ViewGroup parentView;
	public LoadingPage loading;

	protected abstract void initView();

	protected abstract void setListeners();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setListeners();
		register();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		super.onResume();
	}

	protected void onPause() {
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregister();
		super.onDestroy();
	}

	@Override
	public void shareFrdMsg() {
	}

	@Override
	public void shareFrdImage() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (isCanBack) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// Example: a press at 10000 ms after one at 9000 ms is within 2000 ms, so finish
				// runs; a press at 12500 ms after 10000 ms shows the toast again and resets
				// exitTime.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
				}
				// The back key-down is consumed whether it shows the toast or finishes.
				flag = true;
			} else {
				// Other keys, and back key events that are not ACTION_DOWN, get the default
				// handling.
				flag = super.onKeyDown(keyCode, event);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;

	}

	public void register() {
		EventCache.eventOverAll.unregister(this);
		EventCache.eventOverAll.register(this);
	}

	public void unregister() {
		EventCache.eventOverAll.unregister(this);
	}

	/**
	 * addLoading
	 * @param view
	 * @param position  加载类型 用于分类处理加载数据
	 */
	public void addLoading(ViewGroup view,String position){
		// parentView is updated on every call, even when an overlay already exists and is not
		// added again, so removeLoading removes from whichever container was passed last.
		parentView = view;
		if(loading == null){
			loading = new LoadingPage(this, new LoadingPage.ILoadingDo() {
				
				@Override
				public void soapFail(String position) {
					//调用加载数据方法 --> bus
					EventCache.eventOverAll.post(position);
				}
			});
			loading.setPosition(position);
			parentView.addView(loading);
		}
	}
	
	public void removeLoading(){
		if(loading != null){
			parentView.removeView(loading);
			loading = null;
		}
	}
	
	/**
	 * Empty here; subclasses override it to handle strings posted on the bus, including positions
	 * from soapFail.
	 */
	public void onEvent(String className){
		
	}
	
	/**
	 * Same rule as in BaseFragment: on success the overlay is removed only when its state is 0,
	 * and on failure it is set to state 1 with its position.
	 */
	public void onEvent(XhlResultPack acyMsg){
		if(loading != null){
			if(acyMsg.Success()){
				if(loading.state==0)
					removeLoading();
			}else{
				loading.setState(1, loading.getPosition());
			}
		}
	}

	/**
	 * 检测升级更新
	 */
	@Override
	public void checkUpdate() {
		// Only sets the listener on UmengUpdateAgent; this method itself starts no update request.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Statuses 0 to 3 each show a toast from string resources; any other status shows
				// nothing.
				switch (updateStatus) {
				case 0: // has update
					Utils.showTextToast(BaseFragmentActivity.this,
							getString(R.string.update_yes));
					break;
				case 1: // has no update
					Utils.showTextToast(BaseFragmentActivity.this,
							getString(R.string.update_no));
					break;
				case 2: // none wifi
					Utils.showTextToast(BaseFragmentActivity.this,
							getString(R.string.update_nonewifi));
					break;
				case 3: // time out
					Utils.showTextToast(BaseFragmentActivity.this,
							getString(R.string.update_timeout));
					break;
				}
			}
		});
	}

}

/*
 * Base fragment that stays subscribed to the shared EventCache.eventOverAll bus from onCreateView
 * until onDestroy and manages one LoadingPage overlay. addLoading puts the overlay into a
 * container. When the overlay calls soapFail, the position it passes is posted back on the bus. An
 * XhlResultPack event then removes the overlay on success or sets it to state 1 on failure.
 */
package com.torbelor.architecture.module.studio.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbelor.architecture.common.customview.LoadingPage;
import com.torbelor.architecture.common.view.eventbus.EventCache;
import com.torbelor.architecture.entity.Classes;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public Intent intent;
	public HttpService httpService;
	private ViewGroup parentView;
	public LoadingPage loading;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Unregistering first means a repeat onCreateView leaves the fragment registered only
		// once.
		EventCache.eventOverAll.unregister(this);
		EventCache.eventOverAll.register(this);
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void onDestroy() {
		EventCache.eventOverAll.unregister(this);
		super.onDestroy();
	}

	/**
	 * addLoading
	 * @param view
	 * @param position  加载类型 用于分类处理加载数据
	 */
	public void addLoading(ViewGroup view,int position){
		// Only one loading page exists at a time. A later call keeps the existing page and the
		// container it was added to.
		if(loading == null){
			parentView = view;
			loading = new LoadingPage(getActivity(), new LoadingPage.ILoadingDo() {
				
				@Override
				public void soapFail(String position) {
					//调用加载数据方法 --> bus
					EventCache.eventOverAll.post(position);
				}
			});
			// The int is stored as a String, so position 3 becomes "3".
			loading.setPosition(position+"");
			parentView.addView(loading);
		}
	}
	
	public void removeLoading(){
		if(loading != null){
			// Removes from the container saved when this overlay was created; clearing loading
			// lets a later addLoading build a new one.
			parentView.removeView(loading);
			loading = null;
		}
	}
	
	/**
	 * Empty hook that subclasses override to react to Classes events.
	 */
	public void onEvent(Classes bean) {
	}
	
	/**
	 * Acts only while an overlay exists: on success it is removed only if its state is 0, and on
	 * failure it is switched to state 1 with its stored position.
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
	 * Empty here; subclasses override it to react to position strings on the bus, such as those
	 * posted from soapFail.
	 */
	public void onEvent(String position){
		
	}

}

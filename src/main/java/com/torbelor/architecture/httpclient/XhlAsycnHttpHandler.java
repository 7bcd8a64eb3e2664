package com.torbelor.architecture.httpclient;

import com.torbelor.architecture.common.view.eventbus.EventCache;
import com.torbelor.architecture.httpclient.base.IBaseService;

/**
 * Callback of XhlHttpClient.post, called on the main thread. The result goes to the screens as
 * an XhlResultPack on EventCache.eventOverAll.
 */
public abstract class XhlAsycnHttpHandler {
	private IBaseService mService;
	private String mMethod;

	public XhlAsycnHttpHandler(IBaseService service, String method) {
		mService = service;
		mMethod = method;
	}

	/**
	 * HTTP 200 with the reply body.
	 */
	public abstract void onSuccess(String content);

	/**
	 * Connection failure or a non-200 reply.
	 */
	public void onFailure(String message) {
		postServerError(message);
	}

	public void postSuccessData(Object data) {
		EventCache.eventOverAll.post(new XhlResultPack(mService, mMethod, true, data, null));
	}

	public void postServerError(String message) {
		EventCache.eventOverAll.post(new XhlResultPack(mService, mMethod, false, null, message));
	}
}

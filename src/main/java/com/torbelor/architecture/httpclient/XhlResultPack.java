package com.torbelor.architecture.httpclient;

import com.torbelor.architecture.httpclient.base.IBaseService;

/**
 * Result of one request, posted on EventCache.eventOverAll. It remembers the service instance
 * and method that sent the request.
 */
public class XhlResultPack {
	private IBaseService service;
	private String method;
	private boolean success;
	private Object successData;
	private String message;

	public XhlResultPack(IBaseService service, String method, boolean success,
			Object successData, String message) {
		this.service = service;
		this.method = method;
		this.success = success;
		this.successData = successData;
		this.message = message;
	}

	/**
	 * True when this pack came from that service instance and that method.
	 */
	public boolean Match(IBaseService service, String method) {
		return this.service == service && this.method != null && this.method.equals(method);
	}

	public boolean Success() {
		return success;
	}

	/**
	 * A JsonArray for getStu/list, else the decrypted reply JSON string; null on failure.
	 */
	public Object getSuccessData() {
		return successData;
	}

	/**
	 * Message to show on failure.
	 */
	public String getMessage() {
		return message;
	}

	public String getMethod() {
		return method;
	}
}

package com.torbelor.architecture.httpclient.base;

/**
 * A service that sends requests; replies carry it back so screens can tell their own replies
 * apart (XhlResultPack.Match).
 */
public interface IBaseService {

	IBaseService This();
}

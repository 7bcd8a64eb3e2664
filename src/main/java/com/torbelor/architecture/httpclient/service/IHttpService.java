/*
 * Declares the app's network calls: login and password update take varargs strings, and the
 * lookups and submissions take an Android Context with either a request object or plain strings.
 * Every method returns void, so no result comes back to the caller as a return value.
 */
package com.torbelor.architecture.httpclient.service;

import android.content.Context;

import com.torbelor.architecture.httpclient.request.AttendanceReq;
import com.torbelor.architecture.httpclient.request.Event;
import com.torbelor.architecture.httpclient.request.GetBaseInfoReq;
import com.torbelor.architecture.httpclient.request.GetMothPushReq;
import com.torbelor.architecture.httpclient.request.GetNoticeListReq;
import com.torbelor.architecture.httpclient.request.GetStuAttReq;
import com.torbelor.architecture.httpclient.request.GetStuEventReq;
import com.torbelor.architecture.httpclient.request.GetStuLifeReq;
import com.torbelor.architecture.httpclient.request.GetStuWorkReq;
import com.torbelor.architecture.httpclient.request.GetTestsListReq;

import java.util.List;

public interface IHttpService {

	/**
	 * With varargs, the meaning and order of params are set by the implementation, not by this
	 * signature; a caller may also pass none.
	 */
	void login(Context context, String... params);

	void updatePwd(Context context, String... params);

	void getBaseInfo(Context context, GetBaseInfoReq req);

	/**
	 * The name starts with a capital G, unlike the other methods, so implementations must match
	 * that spelling.
	 */
	void Getstuatt(Context context, GetStuAttReq req);
	void getTestList(Context context, GetTestsListReq req);
	void getEventType(Context context);
	void getEventList(Context context,GetStuEventReq req);
	void getLiftList(Context context, GetStuLifeReq req);
	void getProductionList(Context context, GetStuWorkReq req);
	void getMontPushList(Context context, GetMothPushReq req);
	
	void getPushNotice(Context context, GetNoticeListReq req);
	
	/**
	 * Takes the same two values as GetClassesListReq, but as loose strings: studio id first, then
	 * date.
	 */
	void getClassesList(Context context, String studioid, String srcdate);
	
	/**
	 * Takes the studio id first, then the student name, as GetStuListReq does.
	 */
	void getStudentList(Context context, String studioid, String stuname);
	
	void submitAttendance(Context context, AttendanceReq req);
	/**
	 * 描述：添加事件.
	 *
	 * @param context the context
	 * @param resultsList the resultsList
	 */
	void addEvent(Context context, List<Event> resultsList);
}

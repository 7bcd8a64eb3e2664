/*
 * Sends the app's server requests and passes each result back through the BaseService callbacks.
 * The requests cover login, password change, student and class lists, attendance, events, life
 * records, works, tests, base info and push notices. Every method follows one path: build or take
 * a request bean, run it through encrptyRequest for its path, and post it with XhlHttpClient. The
 * handler's onSuccess then decodes the body with outEncrpty, tests it with checkRepState, and
 * calls either postSuccessData or postServerError. Login alone also writes shared state: the
 * BaseApplication singleton and the local database tables for users, students and teachers.
 */
package com.torbelor.architecture.httpclient.http;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.util.JsonTool;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.MD5Util;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.constant.Constant;
import com.torbelor.architecture.db.DBProcess;
import com.torbelor.architecture.entity.AppUser;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.entity.Teacher;
import com.torbelor.architecture.httpclient.XhlAsycnHttpHandler;
import com.torbelor.architecture.httpclient.XhlHttpClient;
import com.torbelor.architecture.httpclient.base.BaseService;
import com.torbelor.architecture.httpclient.base.IBaseService;
import com.torbelor.architecture.httpclient.request.AddEventReq;
import com.torbelor.architecture.httpclient.request.AppLoginReq;
import com.torbelor.architecture.httpclient.request.AttendanceReq;
import com.torbelor.architecture.httpclient.request.ChangePwdReq;
import com.torbelor.architecture.httpclient.request.Event;
import com.torbelor.architecture.httpclient.request.GetBaseInfoReq;
import com.torbelor.architecture.httpclient.request.GetClassesListReq;
import com.torbelor.architecture.httpclient.request.GetMothPushReq;
import com.torbelor.architecture.httpclient.request.GetNoticeListReq;
import com.torbelor.architecture.httpclient.request.GetStuAttReq;
import com.torbelor.architecture.httpclient.request.GetStuEventReq;
import com.torbelor.architecture.httpclient.request.GetStuLifeReq;
import com.torbelor.architecture.httpclient.request.GetStuListReq;
import com.torbelor.architecture.httpclient.request.GetStuWorkReq;
import com.torbelor.architecture.httpclient.request.GetTestsListReq;
import com.torbelor.architecture.httpclient.response.AppLoginRes;
import com.torbelor.architecture.httpclient.response.Studio;
import com.torbelor.architecture.httpclient.service.IHttpService;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;

import java.util.List;

/**
 * Declares no fields of its own, so the only state its methods change outside BaseService lives in
 * BaseApplication and the DBProcess stores.
 */
public class HttpService extends BaseService implements IHttpService {

	/**
	 * Overrides This() only to hand back the BaseService result unchanged.
	 */
	@Override
	public IBaseService This() {
		return super.This();
	}

	/**
	 * Expects at least two params: the first is sent as given and the second is sent as its MD5
	 * hash. With fewer than two, an ArrayIndexOutOfBoundsException is thrown after the dialog is
	 * already open, and no request is made.
	 */
	@Override
	public void login(Context context, String... params) {
		// The cast throws ClassCastException when the caller's context is not a
		// BaseFragmentActivity, so only such activities may call the methods that open this
		// dialog.
		Utils.showDialog(((BaseFragmentActivity) context)
				.getSupportFragmentManager());
		AppLoginReq reqBean = new AppLoginReq(params[0], MD5Util.getMD5String(params[1]));
		// Each call passes the same path literal to post, encrptyRequest, outEncrpty and the
		// handler, so keep all four identical when renaming an endpoint.
		XhlHttpClient.post("login/appLogin", encrptyRequest(reqBean, context, "login/appLogin"), new XhlAsycnHttpHandler(this, "login/appLogin") {
			@Override
			public void onSuccess(String content) {
				LogTool.E("ResponseResult", content);
				// outEncrpty receives the wrapper built by getResponse(content), not the raw text.
				// Its output is the string that checkRepState and every parse below read.
				String resultObj = outEncrpty(getResponse(content), context, "login/appLogin");
				LogTool.E("resultObj", resultObj);
				// 开始解析
				if (checkRepState(resultObj)) {
					AppLoginRes res = JsonTool.gson.fromJson(resultObj, AppLoginRes.class);
					String roleflag = res.getRoleflag();// 用户标志
					int studio_id = res.getStudio_id(); // 机构ID
					Studio studio = res.getStudio();
					LogTool.E("studio_id", studio_id + "");
					// AppUser keeps params[1] exactly as it was passed, not the MD5 form that went
					// into the request.
					AppUser user = new AppUser(params[0], params[1], roleflag, studio
							.getSt_name(), studio_id, studio.getSt_logo(),
							res.getTag(), res.getAlia());
					BaseApplication.getInstance().setAppUser(user);
					// 保存用户
					DBProcess.getAppUserProcess(context).upDelete(user);
					LogTool.E("DBAppUser",DBProcess.getAppUserProcess(context).select().size() + "");
					
					// Flags 1 and 2 read a "student" array from the decoded JSON, and flags 3 and
					// 4 read a "teacher" object. Any other flag stores no student or teacher and
					// sets no login state, yet still reaches postSuccessData.
					if (roleflag.equals("1") || roleflag.equals("2")) {
						JsonArray array = JsonTool.GetJsonArrayByLevel(resultObj,"student");
						List<Student> student = JsonTool.GetEntityS(array,Student.class);
						// The parsed list is handed to upInsert before the null check. Only a
						// non-null list replaces the application's student list.
						DBProcess.getStudentProcess(context).upInsert(student);
						LogTool.E("DBStudent", DBProcess.getStudentProcess(context).select().size() + "");
						if (student!=null) {
							BaseApplication.getInstance().setListStundents(student);
						}
						
						// Flag 1 selects 学生 and flag 2 falls to 家长.
						if (roleflag.equals("1")) {
							BaseApplication.getInstance().setLoginState(Constant.LoginState.学生);
						}else {
							BaseApplication.getInstance().setLoginState(Constant.LoginState.家长);
						}
						
					} else if (roleflag.equals("3") || roleflag.equals("4")) {
						JsonObject obj = JsonTool.GetJsonObjByLevel(resultObj,"teacher");
						Teacher teacther =  JsonTool.GetEntity(obj, Teacher.class);
						DBProcess.getTeacherProcess(context).upInsert(teacther);
						LogTool.E("DBTeacther", DBProcess.getTeacherProcess(context).select().size() + "");
						BaseApplication.getInstance().setTeacther(teacther);
						// Flag 3 selects 老师 and flag 4 falls to 超级老师.
						if (roleflag.equals("3")) {
							BaseApplication.getInstance().setLoginState(Constant.LoginState.老师);
						}else {
							BaseApplication.getInstance().setLoginState(Constant.LoginState.超级老师);
						}

					}
					// Callers receive the whole decoded string, not the parsed entities. By the
					// time it arrives, the login state and stored records are already set.
					postSuccessData(resultObj);
				} else {
					// The error message is read from a fresh getResponse(content) of the raw body,
					// not from the decoded text. Every method here does the same on failure.
					postServerError(getResponse(content).getResultMsg());
				}
			}
		});
	}

	/**
	 * Expects three params: the first is sent as given, and the second and third are each
	 * MD5-hashed in the order ChangePwdReq receives them.
	 */
	@Override
	public void updatePwd(Context context, String... params) {
		Utils.showDialog(((BaseFragmentActivity) context).getSupportFragmentManager());
		ChangePwdReq reqBean = new ChangePwdReq(params[0],MD5Util.getMD5String(params[1]),MD5Util.getMD5String(params[2]));
		XhlHttpClient.post("change/pwd", encrptyRequest(reqBean, context, "change/pwd"), new XhlAsycnHttpHandler(this, "change/pwd") {

			@Override
			public void onSuccess(String content) {
				LogTool.E("ResponseResult", content);
				String resultObj = outEncrpty(getResponse(content), context, "change/pwd");
				LogTool.E("resultObj", resultObj);
				// 开始解析
				if (checkRepState(resultObj)) {

					// Nothing is stored locally, so success only forwards the decoded string.
					postSuccessData(resultObj);
				} else {
					postServerError(getResponse(content).getResultMsg());
				}
			}
		});

	}

	/**
	 * Shows no dialog, so it accepts any Context. studio_id and stuname go into the request as the
	 * strings given.
	 */
	@Override
	public void getStudentList(Context context, String studio_id,
			String stuname) {
		GetStuListReq reqBean = new GetStuListReq(studio_id, stuname);
		XhlHttpClient.post("getStu/list", encrptyRequest(reqBean, context, "getStu/list"), new XhlAsycnHttpHandler(this, "getStu/list") {

					@Override
					public void onSuccess(String content) {
						LogTool.E("ResponseResult", content);
						String resultObj = outEncrpty(getResponse(content), context,"getStu/list");
						LogTool.E("resultObj", resultObj);
						// 开始解析
						if (checkRepState(resultObj)) {
							// Unlike the other calls, success delivers only the "stuList" array
							// pulled from the decoded JSON, as a JsonArray rather than a string.
							JsonArray array = JsonTool.GetJsonArrayByLevel(resultObj, "stuList");
							postSuccessData(array);
						} else {
							postServerError(getResponse(content).getResultMsg());
						}
					}
				});
	}

	/**
	 * Shows no dialog; studio_id and date are sent exactly as passed in.
	 */
	@Override
	public void getClassesList(Context context, String studio_id, String date) {
		GetClassesListReq reqBean = new GetClassesListReq(studio_id, date);
		XhlHttpClient.post("getClasses/list", encrptyRequest(reqBean, context, "getClasses/list"),
			new XhlAsycnHttpHandler(this, "getClasses/list") {
				@Override
				public void onSuccess(String content) {
					LogTool.E("ResponseResult", content);
					String resultObj = outEncrpty(getResponse(content), context, "getClasses/list");
					LogTool.E("resultObj", resultObj);
					if (checkRepState(resultObj)) {
						postSuccessData(resultObj);
					} else {
						postServerError(getResponse(content).getResultMsg());
					}
				}
			});
	}

	/**
	 * Sends the caller's prebuilt AttendanceReq unchanged once the dialog is open, so the context
	 * must be a BaseFragmentActivity.
	 */
	@Override
	public void submitAttendance(Context context, AttendanceReq reqBean) {
		Utils.showDialog(((BaseFragmentActivity) context)
				.getSupportFragmentManager());
		XhlHttpClient.post("attendance/add", encrptyRequest(reqBean, context, "attendance/add"),
				new XhlAsycnHttpHandler(this, "attendance/add") {
					@Override
					public void onSuccess(String content) {
						LogTool.E("ResponseResult", content);
						String resultObj = outEncrpty(getResponse(content), context, "attendance/add");
						LogTool.E("resultObj", resultObj);
						if (checkRepState(resultObj)) {
							postSuccessData(resultObj);
						} else {
							postServerError(getResponse(content).getResultMsg());
						}
						
					}
				});
	}

	@Override
	public void getEventType(Context context) {
		// No request bean is built here; null goes to encrptyRequest in its place.
		XhlHttpClient.post("event/getEventType", encrptyRequest(null, context, "event/getEventType"),
				new XhlAsycnHttpHandler(this, "event/getEventType") {

					@Override
					public void onSuccess(String content) {
						LogTool.E("ResponseResult", content);
						String resultObj = outEncrpty(getResponse(content), context,"event/getEventType");
						LogTool.E("resultObj", resultObj);
						if (checkRepState(resultObj)) {
							postSuccessData(resultObj);
						} else {
							postServerError(getResponse(content).getResultMsg());
						}
					}
				});
	}

	/**
	 * Wraps the whole event list in one AddEventReq, so all events travel in a single post. The
	 * list is set before the dialog opens, and the context must be a BaseFragmentActivity.
	 */
	@Override
	public void addEvent(Context context, List<Event> list) {
		AddEventReq reqBean = new AddEventReq();
		reqBean.setEventList(list);
		Utils.showDialog(((BaseFragmentActivity) context).getSupportFragmentManager());

		XhlHttpClient.post("event/add", encrptyRequest(reqBean, context, "event/add"), new XhlAsycnHttpHandler(this, "event/add") {

					@Override
					public void onSuccess(String content) {
						LogTool.E("ResponseResult", content);
						String resultObj = outEncrpty(getResponse(content), context, "event/add");
						LogTool.E("resultObj", resultObj);
						if (checkRepState(resultObj)) {
							postSuccessData(resultObj);
						} else {
							postServerError(getResponse(content).getResultMsg());
						}
					}
				});
		
	}

	@Override
	public void Getstuatt(Context context,GetStuAttReq stuAttReq) {
		XhlHttpClient.post("attendance/getStuAtt", encrptyRequest(stuAttReq, context, "attendance/getStuAtt"),
				new XhlAsycnHttpHandler(this, "attendance/getStuAtt") {

					@Override
					public void onSuccess(String content) {
						LogTool.E("ResponseResult", content);
						String resultObj = outEncrpty(getResponse(content), context, "attendance/getStuAtt");
						LogTool.E("resultObj", resultObj);
						if (checkRepState(resultObj)) {
							postSuccessData(resultObj);
						} else {
							postServerError(getResponse(content).getResultMsg());
						}
					}
				});
	}

	@Override
	public void getEventList(Context context,GetStuEventReq stuEventReq) {
		XhlHttpClient.post("event/getStuEvent", encrptyRequest(stuEventReq, context, "event/getStuEvent"),
				new XhlAsycnHttpHandler(this, "event/getStuEvent") {

					@Override
					public void onSuccess(String content) {
						LogTool.E("ResponseResult", content);
						String resultObj = outEncrpty(getResponse(content), context, "event/getStuEvent");
						LogTool.E("resultObj", resultObj);
						if (checkRepState(resultObj)) {
							postSuccessData(resultObj);
						} else {
							postServerError(getResponse(content).getResultMsg());
						}
					}
				});
	}

	@Override
	public void getLiftList(Context context, GetStuLifeReq stuLifeReq) {
		XhlHttpClient.post("life/getStuLife", encrptyRequest(stuLifeReq, context, "life/getStuLife"),
				new XhlAsycnHttpHandler(this, "life/getStuLife") {
					
					@Override
					public void onSuccess(String content) {
						LogTool.E("ResponseResult", content);
						String resultObj = outEncrpty(getResponse(content), context, "life/getStuLife");
						LogTool.E("resultObj", resultObj);
						if (checkRepState(resultObj)) {
							postSuccessData(resultObj);
						} else {
							postServerError(getResponse(content).getResultMsg());
						}
					}
				});
	}

	@Override
	public void getProductionList(Context context, GetStuWorkReq stuWorkReq) {
		XhlHttpClient.post("work/getStuWorks", encrptyRequest(stuWorkReq, context, "work/getStuWorks"),
				new XhlAsycnHttpHandler(this, "work/getStuWorks") {
					
					@Override
					public void onSuccess(String content) {
						LogTool.E("ResponseResult", content);
						String resultObj = outEncrpty(getResponse(content), context, "work/getStuWorks");
						LogTool.E("resultObj", resultObj);
						if (checkRepState(resultObj)) {
							postSuccessData(resultObj);
						} else {
							postServerError(getResponse(content).getResultMsg());
						}
					}
				});
	}

	@Override
	public void getTestList(Context context, GetTestsListReq testsListReq) {
		XhlHttpClient.post("tests/getTestsList", encrptyRequest(testsListReq, context, "tests/getTestsList"),
				new XhlAsycnHttpHandler(this, "tests/getTestsList") {
					
					@Override
					public void onSuccess(String content) {
						LogTool.E("ResponseResult", content);
						String resultObj = outEncrpty(getResponse(content), context, "tests/getTestsList");
						LogTool.E("resultObj", resultObj);
						if (checkRepState(resultObj)) {
							postSuccessData(resultObj);
						} else {
							postServerError(getResponse(content).getResultMsg());
						}
					}
				});
	}

	@Override
	public void getBaseInfo(Context context, GetBaseInfoReq baseInfoReq) {
		XhlHttpClient.post("baseInfo/getBfList", encrptyRequest(baseInfoReq, context, "baseInfo/getBfList"),
				new XhlAsycnHttpHandler(this, "baseInfo/getBfList") {
					
					@Override
					public void onSuccess(String content) {
						LogTool.E("ResponseResult", content);
						String resultObj = outEncrpty(getResponse(content), context, "baseInfo/getBfList");
						LogTool.E("resultObj", resultObj);
						if (checkRepState(resultObj)) {
							postSuccessData(resultObj);
						} else {
							postServerError(getResponse(content).getResultMsg());
						}
					}
				});
	}

	@Override
	public void getPushNotice(Context context, GetNoticeListReq noticeListReq) {
		XhlHttpClient.post("push/getNoticeList", encrptyRequest(noticeListReq, context, "push/getNoticeList"),
				new XhlAsycnHttpHandler(this, "push/getNoticeList") {
					
					@Override
					public void onSuccess(String content) {
						LogTool.E("ResponseResult", content);
						String resultObj = outEncrpty(getResponse(content), context, "push/getNoticeList");
						LogTool.E("resultObj", resultObj);
						if (checkRepState(resultObj)) {
							postSuccessData(resultObj);
						} else {
							postServerError(getResponse(content).getResultMsg());
						}
					}
				});
	}

	@Override
	public void getMontPushList(Context context, GetMothPushReq mothPushReq) {
		XhlHttpClient.post("push/getMontPushList", encrptyRequest(mothPushReq, context, "push/getMontPushList"),
				new XhlAsycnHttpHandler(this, "push/getMontPushList") {
					
					@Override
					public void onSuccess(String content) {
						LogTool.E("ResponseResult", content);
						String resultObj = outEncrpty(getResponse(content), context, "push/getMontPushList");
						LogTool.E("resultObj", resultObj);
						if (checkRepState(resultObj)) {
							postSuccessData(resultObj);
						} else {
							postServerError(getResponse(content).getResultMsg());
						}
					}
				});
	}

}

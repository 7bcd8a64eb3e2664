/*
 * Lazily builds one instance of each of the three table helpers in static fields and hands it out,
 * so callers share one helper per table; clearLoginCache empties the student, teacher and app user
 * tables in that order.
 */
package com.torbelor.architecture.db;

import android.content.Context;

public class DBProcess {

    public static StudentProcess studentProcess;
    public static TeacherProcess teacherProcess;
    public static AppUserProcess appUserProcess;
    

	/**
	 * The context is used only on the first call, when the helper is built; later calls return
	 * that same instance.
	 */
	public static StudentProcess getStudentProcess(Context context) {
		if (studentProcess == null)
			studentProcess = new StudentProcess(context);
		return studentProcess;
	}
	
	public static TeacherProcess getTeacherProcess(Context context) {
		if (teacherProcess == null)
			teacherProcess = new TeacherProcess(context);
		return teacherProcess;
	}
	
	public static AppUserProcess getAppUserProcess(Context context) {
		if (appUserProcess == null)
			appUserProcess = new AppUserProcess(context);
		return appUserProcess;
	}
	
	public static void clearLoginCache(Context context){
		getStudentProcess(context).delete();
		getTeacherProcess(context).delete();
		getAppUserProcess(context).delete();
	}
}

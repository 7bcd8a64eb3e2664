/*
 * Static helpers for showing toasts, for one progress dialog kept on the BaseApplication
 * singleton, for reading the version name and for extracting date parts.
 */
package com.torbelor.architecture.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.customview.CustomProgressDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * 类的功能说明:
 * 常用工具：提示、加载框、版本号、日期
 */
public class Utils {

    /**
     * A single Toast shared by all callers, so repeated messages reuse it.
     */
    private static Toast toast;

    /**
     * 显示文字提示。复用同一个Toast，连续提示时只替换文字，不会排队。
     */
    public static void showTextToast(Context context, String msg) {
        if (toast == null) {
            // Built from the application context, so the static toast holds no Activity.
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * 显示加载框，保存在BaseApplication中，由cancelDialog关闭。
     * 同一时间只保留一个：还未关闭的旧加载框先关闭。
     */
    public static void showDialog(FragmentManager fragmentManager) {
        cancelDialog();
        CustomProgressDialog progressDialog = new CustomProgressDialog();
        // Stored before it is shown, so cancelDialog can find it even if show is still pending.
        BaseApplication.getInstance().setProgressDialog(progressDialog);
        progressDialog.show(fragmentManager, "progressDialog");
    }

    /**
     * 关闭加载框（没有或已关闭时什么也不做）。
     * r7 的 DialogFragment 没有公开的 dismissAllowingStateLoss，这里直接移除该Fragment，
     * 移除时 DialogFragment 会关掉自己的 Dialog。
     */
    public static void cancelDialog() {
        CustomProgressDialog progressDialog = BaseApplication.getInstance().getProgressDialog();
        // Cleared first, so a second call finds nothing and does nothing.
        BaseApplication.getInstance().setProgressDialog(null);
        // getFragmentManager is null when the fragment is not added. Then only the reference is
        // dropped.
        if (progressDialog != null && progressDialog.getFragmentManager() != null) {
            progressDialog.getFragmentManager().beginTransaction().remove(progressDialog)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 获取版本号（清单中的 versionName）
     */
    public static String getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns an empty string when the package cannot be found.
            return "";
        }
    }

    /**
     * 年份，例如 2015
     */
    public static int getDateYear(Date date) {
        // Uses the default time zone, so the year near midnight depends on the device zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 月份，1-12
     */
    public static int getDateMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based: January is 0, returned as 1.
        return calendar.get(Calendar.MONTH) + 1;
    }
}

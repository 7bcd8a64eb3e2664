/*
 * Handles the broadcasts delivered by the JPush SDK, switching on the intent action. Custom
 * messages are parsed from JSON into a PushEntity. When the local user table is empty they become
 * a notification that opens the welcome screen; otherwise they become a notification whose tap
 * target depends on the push's URL type. Taps on notifications shown by the SDK are routed by
 * goIntent according to the message type in the extras JSON. Every other action is only logged.
 */
package com.torbelor.architecture.service.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.torbelor.architecture.common.util.JsonTool;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.db.DBProcess;
import com.torbelor.architecture.entity.AppUser;
import com.torbelor.architecture.entity.push.PushEntity;
import com.torbelor.architecture.module.studio.activity.welcome.WelcomeActivity;
import com.sytenia.drawstudio.R;

import java.util.List;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle walks every extra, so this log line lists the whole payload.
		Log.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// The registration id is only logged; nothing here stores it.
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			System.out.println("------------------");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			System.out.println("--------------regId =" + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// The SDK-shown notification's id is only logged; no further work is done on receipt.
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.e(TAG, "接收到推送下来的通知的ID :" + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.e(TAG, "用户点击打开了通知");

			Log.e("JPushMsg", String.valueOf(bundle.getString(JPushInterface.EXTRA_EXTRA)));
			String extraMsg = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// With no extras JSON there is nothing to route on, so the welcome screen opens.
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
			if (extraMsg == null) {
				// 打开欢迎页
				Intent intentLogin = new Intent();
				intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentLogin.setClass(context, WelcomeActivity.class);
				context.startActivity(intentLogin);
			} else {
				goIntent(context, extraMsg);
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 根据推送的消息类型打开对应页面
	protected static void goIntent(Context context, String extraMsg) {
		PushEntity push = JsonTool.gson.fromJson(extraMsg, PushEntity.class);
		Intent intent = new Intent();
		// NEW_TASK lets a non-activity context start the screen. CLEAR_TOP reuses an instance of
		// the target already in that task, closing the activities above it, instead of stacking
		// another.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// p_msg_type "1" opens PushUrlActivity and "2" opens PushImageActivity. Each receives the
		// whole PushEntity under the key that activity reads, and any other type falls back to the
		// welcome screen.
		if (push.getP_msg_type().equals("1")) {
			intent.setClass(context, PushUrlActivity.class);
			// 传入参数
			Bundle bundle = new Bundle();
			bundle.putSerializable("pushUrl", push);
			intent.putExtras(bundle);
		} else if (push.getP_msg_type().equals("2")) {
			intent.setClass(context, PushImageActivity.class);
			// 传入参数
			Bundle bundle = new Bundle();
			bundle.putSerializable("pushImage", push);
			intent.putExtras(bundle);
		} else {
			intent.setClass(context, WelcomeActivity.class);
		}

		context.startActivity(intent);
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id and the connection flag are stored as int and boolean, so they
			// need the matching getter; every other key is read as a String.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// 处理自定义消息并发出通知
	private void processCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		LogTool.E("JPush message", message);
		PushEntity push = JsonTool.gson.fromJson(message, PushEntity.class);
		// An empty AppUser table sends the message to goLogin, whose notification always opens the
		// welcome screen.
		List<AppUser> list = DBProcess.getAppUserProcess(context).select();
		if (list.size() == 0) {
			goLogin(context, push);
		} else {
			// p_url_type "1" notifies at once. Otherwise the first user's roleflag must be "1" or
			// "2", and setNotificationPush is then called once per row of the student table, so an
			// empty table posts nothing.
			if (push.getP_url_type().equals("1")) {
				setNotificationPush(context, push);
			} else {
				if (list.get(0).getRoleflag().equals("1") || list.get(0).getRoleflag().equals("2")) {
					for (int i = 0; i < DBProcess.getStudentProcess(context).select().size(); i++) {
						setNotificationPush(context, push);
					}
				}
			}
		}
	}

	// 普通系统框通知栏推送提醒功能
	@SuppressWarnings("deprecation")
	public void setNotificationPush(Context context, PushEntity push) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

		int icon = R.drawable.logo_notif;
		CharSequence tickerText = push.getP_title();
		long when = System.currentTimeMillis();

		// The custom notification_push layout shows the push title and content, and
		// FLAG_AUTO_CANCEL removes the notification once tapped.
		Notification notification = new Notification(icon, tickerText, when);
		// RemoteViews
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_push);
		contentView.setImageViewResource(R.id.img_icon, R.drawable.icon_logo);
		contentView.setTextViewText(R.id.tv_title, push.getP_title());
		contentView.setTextViewText(R.id.tv_content, push.getP_content());
		notification.contentView = contentView;
		notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动消失
		// 设定通知的点击消息
		Intent notificationIntent;
		// Here the tap target follows p_url_type: "1" opens the image screen and "2" the URL
		// screen. This differs from goIntent, which maps p_msg_type "1" to the URL screen and "2"
		// to the image screen.
		if (push.getP_url_type().equals("1")) {
			notificationIntent = new Intent(context, PushImageActivity.class);
			// 传入参数
			Bundle bundle = new Bundle();
			bundle.putSerializable("pushImage", push);
			notificationIntent.putExtras(bundle);
		} else if (push.getP_url_type().equals("2")) {
			notificationIntent = new Intent(context, PushUrlActivity.class);
			// 传入参数
			Bundle bundle = new Bundle();
			bundle.putSerializable("pushUrl", push);
			notificationIntent.putExtras(bundle);
		} else {
			notificationIntent = new Intent(context, WelcomeActivity.class);
		}
		// p_id serves as both the PendingIntent request code and the notification id. Pushes with
		// different ids keep separate notifications and tap extras, while a repeated id replaces
		// the earlier notification and, through FLAG_UPDATE_CURRENT, its extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, push.getP_id(), notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;

		// 通知时播放声音并振动
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// 进行通知设置
		mNotificationManager.notify(push.getP_id(), notification);
	}

	/**
	 * Builds the same custom notification as setNotificationPush but always opens the welcome
	 * screen with no push data and adds no sound or vibration. It always uses id 0 and request
	 * code 0, so each call replaces the previous one.
	 */
	public void goLogin(Context context, PushEntity push) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

		int icon = R.drawable.logo_notif;
		CharSequence tickerText = push.getP_title(); // 消息头的显示
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		// RemoteViews
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_push);
		contentView.setImageViewResource(R.id.img_icon, R.drawable.icon_logo);
		contentView.setTextViewText(R.id.tv_title, push.getP_title());
		contentView.setTextViewText(R.id.tv_content, push.getP_content());
		notification.contentView = contentView;
		notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动消失
		// 设定通知的点击消息
		Intent notificationIntent = new Intent(context, WelcomeActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.contentIntent = contentIntent;
		mNotificationManager.notify(0, notification);
	}
}

/*
 * Shows the splash screen with the app version, starts an app update check and asks the server for
 * base info as soon as it is created. The server's reply arrives through onEvent. On success the
 * parsed Baseinfo is stored on the application and, after a 1.5-second pause on a background
 * thread, the login screen opens and this one closes. On failure an error dialog offers a retry,
 * which repeats the same request and comes back through onEvent, or a dismiss, which closes the
 * activity.
 */
package com.torbelor.architecture.module.studio.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.customview.WelcomeErrorDialog;
import com.torbelor.architecture.common.util.JsonTool;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.entity.Baseinfo;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.httpclient.request.GetBaseInfoReq;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.login.LoginActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.sytenia.drawstudio.R;

public class WelcomeActivity extends BaseFragmentActivity {

	private ImageView img_bg;
	private Animation mFadeIn;
	private Animation mFadeInScale;
	private Animation mFadeOut;
	private TextView tv_version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isCanBack = false;
		setContentView(R.layout.activity_welcome);
		super.onCreate(savedInstanceState);
		// The result of this update check is reported to the listener registered in initView.
		UmengUpdateAgent.update(this);
		// The instance is kept in the field because onEvent matches replies against this same
		// HttpService and the retry callback sends through it again.
		httpService = new HttpService();
		httpService.getBaseInfo(this, new GetBaseInfoReq(""));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		img_bg = (ImageView) findViewById(R.id.img_bg);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText("V" + Utils.getAppVersionCode(WelcomeActivity.this));
		/* 自动更新回调方法 */
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse arg1) {
				// Only statuses 0, 2 and 3 produce a toast; every other status is silently
				// ignored.
				switch (updateStatus) {
				case 0:
					Utils.showTextToast(WelcomeActivity.this, getString(R.string.update_yes));
					break;
				case 2:
					Utils.showTextToast(WelcomeActivity.this, getString(R.string.update_nonewifi));
					break;
				case 3:
					Utils.showTextToast(WelcomeActivity.this, getString(R.string.update_timeout));
					break;
				}
			}
		});
	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void onEvent(final XhlResultPack acyMsg) {
		// Results that don't match this service and request path are ignored.
		if (acyMsg.Match(httpService, "baseInfo/getBfList")) {
			if (acyMsg.Success()) {
				// The success payload is turned into a string, parsed with Gson into Baseinfo and
				// kept on the application instance.
				BaseApplication.getInstance().setBaseInfo(JsonTool.gson.fromJson(acyMsg.getSuccessData().toString(), Baseinfo.class));
				// The 1500 ms wait runs on its own thread so the main thread is not blocked while
				// the splash stays visible. The login screen is then started and this activity
				// finished, so back does not return here.
				Thread th = new Thread() {

					@Override
					public void run() {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						intent = new Intent();
						intent.setClass(WelcomeActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
				};
				th.start();
			} else {
				LogTool.E("baseInfo/getBfList", acyMsg.getMessage());
				Utils.showTextToast(WelcomeActivity.this, acyMsg.getMessage());
				// The dialog is built once and kept in the field, so repeated failures reuse the
				// same instance and its callbacks instead of creating another.
				if (dialog == null) {
					dialog = new WelcomeErrorDialog();
					dialog.setCallBack(new WelcomeErrorDialog.DialogCallBack() {

						@Override
						public void tryAgain() {
							// Retry sends the same request again; its reply re-enters onEvent, so
							// a second failure shows this dialog again.
							httpService.getBaseInfo(WelcomeActivity.this, new GetBaseInfoReq(""));
						}

						@Override
						public void dismiss() {
							finish();
						}
					});
				}
				dialog.show(getSupportFragmentManager(), "errorDiaog");
				// Not cancelable, so the user has to choose retry or dismiss.
				dialog.setCancelable(false);
			}
		}
	}

	WelcomeErrorDialog dialog;

}

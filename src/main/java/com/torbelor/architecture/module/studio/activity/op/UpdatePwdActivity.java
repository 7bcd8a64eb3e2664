/*
 * Lets the signed-in user change their password. initView fills the phone field with the stored
 * user's username. onClick checks the three password fields and calls HttpService.updatePwd.
 * onEvent then handles only the "change/pwd" result from this activity's own httpService: success
 * deletes the stored app user record and clears the password fields, while failure logs the
 * message and shows a toast.
 */
package com.torbelor.architecture.module.studio.activity.op;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;

import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.db.DBProcess;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.sytenia.drawstudio.R;

public class UpdatePwdActivity extends BaseFragmentActivity {
	
	AutoCompleteTextView tv_phone;
	AutoCompleteTextView tv_old_password;
	AutoCompleteTextView tv_new_password;
	/**
	 * Confirmation entry: it must equal tv_new_password after both are trimmed before any request
	 * is sent.
	 */
	AutoCompleteTextView tv_able_password;
	Button bt_enter;
	ImageView img_back;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Back closes this screen at once, without the base class's press-twice-to-exit check; the
		// back icon in the layout calls finish() too.
		isCanBack = false;
		// The layout is set before super.onCreate because initView looks views up by id, and that
		// only works once this layout is in place.
		setContentView(R.layout.activity_updatepwd);
		super.onCreate(savedInstanceState);
		httpService = new HttpService();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.bt_enter:
			// The checks run in order (old empty, new empty, confirmation matches), so only the
			// first problem is reported. Values are trimmed, so a new password " abc " with
			// confirmation "abc" passes and "abc" is sent; the phone text is sent untrimmed.
			if (tv_old_password.getText().toString().trim().equals("")) {
				Utils.showTextToast(UpdatePwdActivity.this,getString(R.string.old_pwd_empty));
			} else if (tv_new_password.getText().toString().trim().equals("")) {
				Utils.showTextToast(UpdatePwdActivity.this,getString(R.string.new_pwd_empty));
			} else if (tv_able_password.getText().toString().trim().equals(tv_new_password.getText().toString().trim())) {
				httpService.updatePwd(UpdatePwdActivity.this,tv_phone.getText().toString(),tv_old_password.getText().toString().trim(),tv_new_password.getText().toString().trim());
			} else {
				Utils.showTextToast(UpdatePwdActivity.this,getString(R.string.error_pwd));
			}
			break;
		}
	}

	@Override
	protected void initView() {
		tv_phone = (AutoCompleteTextView) findViewById(R.id.tv_phone);
		tv_old_password = (AutoCompleteTextView) findViewById(R.id.tv_old_password);
		tv_new_password = (AutoCompleteTextView) findViewById(R.id.tv_new_password);
		tv_able_password = (AutoCompleteTextView) findViewById(R.id.tv_able_password);
		bt_enter = (Button) findViewById(R.id.bt_enter);
		img_back = (ImageView) findViewById(R.id.img_back);
		//默认手机号
		tv_phone.setText(BaseApplication.getInstance().getAppUser().getUsername());
		
	}

	@Override
	protected void setListeners() {
		bt_enter.setOnClickListener(this);
		img_back.setOnClickListener(this);
	}
	
	@Override
	public void onEvent(XhlResultPack acyMsg) {
		super.onEvent(acyMsg);
		// Match filters out results from other services or paths, so unrelated responses reaching
		// onEvent are ignored here after the base class has seen them.
		if(acyMsg.Match(httpService, "change/pwd")){
			// The dialog is cancelled before either outcome is handled, so it closes on failure
			// too.
			Utils.cancelDialog();
			if(acyMsg.Success()){
				Utils.showTextToast(UpdatePwdActivity.this, getString(R.string.update_pwd_success));
				// The stored app user record is removed after a successful change; the phone field
				// is left as it is, and only the three password fields are cleared.
				DBProcess.getAppUserProcess(UpdatePwdActivity.this).delete();
				tv_old_password.setText("");
				tv_new_password.setText("");
				tv_able_password.setText("");
			}else{
				LogTool.E("login", acyMsg.getMessage());
				Utils.showTextToast(UpdatePwdActivity.this, getString(R.string.update_pwd_fial));
			}
		}
	}
}

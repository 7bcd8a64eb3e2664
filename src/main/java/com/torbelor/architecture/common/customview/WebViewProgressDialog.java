package com.torbelor.architecture.common.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sytenia.drawstudio.R;

/**
 * 功能描述 WebView加载的带文字提示和关闭按钮的加载框
 * 
 */
@SuppressLint("ValidFragment")
public class WebViewProgressDialog extends DialogFragment implements View.OnClickListener {
	TextView id_tv_loadingmsg;
	Button progress_close_btn;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.custom_progressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		id_tv_loadingmsg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
		progress_close_btn = (Button) dialog.findViewById(R.id.progress_close_btn);
		setListeners();
		return dialog;
	}

	private void setListeners() {
		progress_close_btn.setOnClickListener(this);
	}

	// 设置文字显示内容
	public void setMessage(String msg) {
		// Call only once onCreateDialog has run; before that, id_tv_loadingmsg is null.
		id_tv_loadingmsg.setText(msg);
	}

	/**
	 * Every page the WebView loads reaches 100% and dismisses the box; only the first dismissal
	 * closes it, as the support library's DialogFragment r7 fails on a second one.
	 */
	@Override
	public void dismiss() {
		if (getFragmentManager() != null) {
			super.dismiss();
		}
	}

	/**
	 * The close button lets the user dismiss the loading box at any time; no caller is notified.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.progress_close_btn:
			this.dismiss();
			break;
		}
	}
}

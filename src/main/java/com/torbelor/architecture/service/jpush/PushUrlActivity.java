/*
 * Shows a URL push in a WebView. The PushEntity under "pushUrl" supplies the title, the address
 * with backslashes stripped, and the share text. Only http and https addresses are loaded, both
 * for the first page and for links tapped inside it. A progress dialog shows the load percentage
 * through a Handler until it reaches 100. webViewUrl follows each finished page, so sharing sends
 * the page currently shown, and the back key steps back through WebView history before closing the
 * screen.
 */
package com.torbelor.architecture.service.jpush;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.architecture.common.customview.WebViewProgressDialog;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.ShareTool;
import com.torbelor.architecture.entity.push.PushEntity;
import com.torbelor.architecture.entity.share.UMShare;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.umeng.socialize.media.UMImage;
import com.sytenia.drawstudio.R;

public class PushUrlActivity extends BaseFragmentActivity {

	WebView webView;
	PushEntity push;
	private WebSettings webSettings;
	private MyWebChromeClient client;
	private String webViewUrl;
	WebViewProgressDialog dialog;
	/**
	 * The progress percentage arrives as the message's what field and is appended to the loading
	 * text, e.g. 40 is shown as 40%.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog.setMessage("正在加载 " + msg.what + "%");
		}
	};
	ImageView img_back;
    TextView tv_name;
    ImageView img_share;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		isCanBack = false;
		push = (PushEntity) getIntent().getSerializableExtra("pushUrl");
		// Read before super.onCreate so initWebView already has the cleaned address; backslashes
		// are removed as in the image screen.
		webViewUrl = push.getP_msg_url().replace("\\","");
		LogTool.E("PushUrl", webViewUrl);
		LogTool.E("webViewUrl", webViewUrl);
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(push.getP_title());
		img_back = (ImageView) findViewById(R.id.img_back);
		img_share = (ImageView) findViewById(R.id.img_share);
		webView = (WebView) findViewById(R.id.webView);
		initWebView();
	}

	@SuppressLint("NewApi")
	public void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		webView.requestFocus();
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true in every case stops the WebView from handling the link itself.
				// http and https links are loaded in this view, and any other scheme is dropped.
				if (isWebUrl(url)) {
					view.loadUrl(url);
				}
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Keeps webViewUrl on the last finished page, which is what the share action
				// sends.
				webViewUrl = url;
			}
		});
		client = new MyWebChromeClient();
		webView.setWebChromeClient(client);
		webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
		// With LOAD_NO_CACHE every page is fetched from the network rather than the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The dialog is created only when the first address passes isWebUrl; otherwise it stays
		// null and the progress callback skips it.
		if (isWebUrl(webViewUrl)) {
			webView.loadUrl(webViewUrl);
			dialog = new WebViewProgressDialog();
			dialog.show(getSupportFragmentManager(), "webViewdialog");
		}
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@Override
	protected void setListeners() {
		img_back.setOnClickListener(this);
		img_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_share:
			// Without p_logo the bundled icon_logo is the share image; otherwise p_logo is used
			// after stripping backslashes.
			if (push.getP_logo() == null) {
				new ShareTool(PushUrlActivity.this, PushUrlActivity.this, new UMShare(push.getP_title(), push.getP_content(),
						webViewUrl, new UMImage(PushUrlActivity.this, R.drawable.icon_logo))).shareMsg(this);
			} else {
				new ShareTool(PushUrlActivity.this, PushUrlActivity.this, new UMShare(push.getP_title(), push.getP_content(),
						webViewUrl, new UMImage(PushUrlActivity.this, push.getP_logo().replace("\\","")))).shareMsg(this);
			}
			break;
		default:
			break;
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// dialog is null when the first address was rejected, so progress is ignored then. At
			// 100 the dialog is dismissed; below that the percentage goes through handler.
			if (dialog == null) {
				// 未显示加载框
			} else if (progress == 100) {
				dialog.dismiss();
			} else {
				handler.sendMessage(handler.obtainMessage(progress));
			}
			super.onProgressChanged(view, progress);
		}
	}

	/**
	 * Back first walks the WebView history and closes the screen only when there is none. Both
	 * cases return true to consume the key, and other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}

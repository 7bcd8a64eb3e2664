/*
 * Shows the details of one test score as a web page. onCreate takes an id and a Tests object from
 * the intent and builds the URL from the score path, the id and the test id. initWebView sets up
 * the WebView, starts the load and shows a progress dialog that MyWebChromeClient updates through
 * the handler and dismisses at 100. Share sends the last finished page under the test title.
 */
package com.torbelor.architecture.module.studio.activity.selecter;

import android.annotation.SuppressLint;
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

import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.customview.WebViewProgressDialog;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.ShareTool;
import com.torbelor.architecture.entity.share.UMShare;
import com.torbelor.architecture.entity.tests.Tests;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.umeng.socialize.media.UMImage;
import com.sytenia.drawstudio.R;

/**
 * WebView页面
 */
@SuppressLint("NewApi")
public class WebViewScoreActivity extends BaseFragmentActivity{
	private MyWebChromeClient client;
	private WebSettings webSettings;
	private String webViewUrl;
	WebViewProgressDialog dialog;
	WebView webView;
	ImageView img_back;
	ImageView img_share;
	TextView tv_name;
	/**
	 * The id extra, placed first in the score URL.
	 */
	String id;
	
	// 添加的关于成绩的一些信息，用于传递
	Tests tests;
	
	/**
	 * Writes the percentage carried in each message's what field into the dialog text. Messages
	 * come from onProgressChanged.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog.setMessage("正在加载 " + msg.what + "%");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isCanBack = false;
		intent = getIntent();
		id = intent.getStringExtra("id");
		// The "tests" extra supplies both the test id for the URL and the title for the header and
		// the share.
		tests = (Tests)intent.getSerializableExtra("tests");
		
		// For id X and test id T the URL is the score path followed by "X&T".
		webViewUrl = BaseApplication.getInstance().getBaseInfo().getScorePath()+id+"&"+ tests.getTest_id().toString();
		LogTool.E("webViewUrl", webViewUrl);
		// The layout is set before super.onCreate so initView can find its views by id.
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_name.setText(tests.getTest_title()+"详情");
		img_back = (ImageView)findViewById(R.id.img_back);
		img_share = (ImageView)findViewById(R.id.img_share);
		
		webView = (WebView)findViewById(R.id.webView);
		initWebView();
	}

	@Override
	protected void setListeners() {

		img_back.setOnClickListener(this);
		img_share.setOnClickListener(this);
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	public void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the link here keeps every followed link in this
				// WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The last finished URL is what Share sends, so it follows links the user opened.
				webViewUrl = url;
			}
		});
		client =new MyWebChromeClient();
		webView.setWebChromeClient(client);
		webSettings = webView.getSettings();
		// Wide viewport plus overview mode fits the page's layout width to the screen. Built-in
		// zoom lets the user enlarge it.
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
		// With no cache, each load requests the score page from the network again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webView.loadUrl(webViewUrl);

		// The load is asynchronous, so the progress callbacks that reference dialog run after it
		// is assigned here.
		dialog = new WebViewProgressDialog();
		dialog.show(getSupportFragmentManager(), "webViewdialog");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_share:
			// A non-empty logo URL selects the studio name and server logo for the share. A null
			// or empty one falls back to the app name and the bundled icon.
			if(BaseApplication.getInstance().getAppUser().getSt_logoUrl() != null
			&& !BaseApplication.getInstance().getAppUser().getSt_logoUrl().equals("")){
			ShareTool t = new ShareTool(this, this, new UMShare(BaseApplication.getInstance().getAppUser().getSt_name(),
					tests.getTest_title()+"详情", webViewUrl,new UMImage(this,BaseApplication.getInstance().getBaseInfo().getBasePath()+
							BaseApplication.getInstance().getAppUser().getSt_logoUrl())));
			t.shareMsg(this);
			}else{
				ShareTool t = new ShareTool(this, this, new UMShare(getString(R.string.app_name),
						tests.getTest_title()+"详情", webViewUrl, new UMImage(this, R.drawable.icon_logo_share)));
				t.shareMsg(this);
			}
			break;
		default:
			break;
		}
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress below 100 is posted as the message's what value, so 70 shows as "正在加载 70%".
			// At 100 the dialog is closed instead.
			if (newProgress == 100) {
				dialog.dismiss();
			} else {
				handler.sendMessage(handler.obtainMessage(newProgress));
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks WebView history first, and with no history left it finishes the activity.
		// Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		// Returning true for both Back cases marks the key as handled, so the default Back
		// behaviour is skipped.
		return true;
	}
}

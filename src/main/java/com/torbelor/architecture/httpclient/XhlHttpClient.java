/*
 * Sends JSON request bodies by HTTP POST on a pool of three daemon threads and hands the outcome
 * to an XhlAsycnHttpHandler on the main thread. The URL is Constant.SERVER_URL, read when the task
 * runs, plus the method name. A 200 reply's body is read in full as UTF-8 and passed to onSuccess.
 * Any other status, or any exception, is logged and goes to onFailure with a message for the user.
 * One callback is posted per request.
 */
package com.torbelor.architecture.httpclient;

import android.os.Handler;
import android.os.Looper;

import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * POSTs a request body to Constant.SERVER_URL + method off the main thread and reports back on
 * the main thread.
 */
public class XhlHttpClient {

	private static final int TIMEOUT = 10 * 1000;

	/**
	 * Daemon threads do not keep the process's JVM alive. At most three requests run at once, and
	 * later ones wait in the executor's queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "XhlHttpClient");
			t.setDaemon(true);
			return t;
		}
	});

	public static void post(final String method, final String body, final XhlAsycnHttpHandler handler) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL url = new URL(Constant.SERVER_URL + method);
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					byte[] data = body.getBytes("UTF-8");
					// Fixed-length streaming sends a Content-Length header and avoids buffering
					// the whole body inside the connection.
					conn.setFixedLengthStreamingMode(data.length);
					OutputStream out = conn.getOutputStream();
					out.write(data);
					out.close();

					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						LogTool.E("XhlHttpClient", method + " HTTP " + code);
						deliverFailure(handler, "服务器异常(" + code + ")，请稍后再试");
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					// Copies the body in 4 KB chunks until read returns -1; a 10,000-byte body
					// takes three reads of 4096, 4096 and 1808 bytes.
					byte[] b = new byte[4096];
					int len;
					while ((len = in.read(b)) != -1) {
						buffer.write(b, 0, len);
					}
					in.close();
					final String content = new String(buffer.toByteArray(), "UTF-8");
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							handler.onSuccess(content);
						}
					});
				} catch (Exception e) {
					LogTool.E("XhlHttpClient", method + " " + e);
					deliverFailure(handler, "网络连接失败，请检查网络");
				} finally {
					if (conn != null) {
						// Runs on every path, including the early return for a non-200 status.
						conn.disconnect();
					}
				}
			}
		});
	}

	private static void deliverFailure(final XhlAsycnHttpHandler handler, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				handler.onFailure(message);
			}
		});
	}
}

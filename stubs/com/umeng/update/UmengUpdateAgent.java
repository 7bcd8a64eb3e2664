/* Stand-in for the Umeng update SDK (not served by any registry): asks the studio server
 * stand-in for the latest version code (plain GET of Constant.SERVER_URL + "app/version", body =
 * an int as text), compares it with the installed versionCode, and reports to the last listener
 * set, on the main thread. Nothing is downloaded or installed. */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torbelor.architecture.constant.Constant;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {

    private static final int STATUS_YES = 0;
    private static final int STATUS_NO = 1;
    private static final int STATUS_TIMEOUT = 3;

    private static volatile UmengUpdateListener updateListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Unlike the Umeng SDK, whose update check by default opens its own update dialog when a newer
     * version is found, this stub shows nothing itself: the result reaches the app only through
     * the listener set with setUpdateListener.
     */
    public static void update(Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                int status;
                UpdateResponse response = null;
                try {
                    int latest = fetchLatestVersion();
                    int installed = appContext.getPackageManager()
                            .getPackageInfo(appContext.getPackageName(), 0).versionCode;
                    response = new UpdateResponse(latest > installed, latest, installed);
                    status = response.hasUpdate ? STATUS_YES : STATUS_NO;
                } catch (Exception e) {
                    status = STATUS_TIMEOUT;
                }
                final int updateStatus = status;
                final UpdateResponse updateInfo = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        UmengUpdateListener listener = updateListener;
                        if (listener != null) {
                            listener.onUpdateReturned(updateStatus, updateInfo);
                        }
                    }
                });
            }
        }.start();
    }

    private static int fetchLatestVersion() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(Constant.SERVER_URL + "app/version").openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            try {
                return Integer.parseInt(reader.readLine().trim());
            } finally {
                reader.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}

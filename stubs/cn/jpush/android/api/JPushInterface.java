/* Stand-in for the JPush push SDK (not served by any registry): the broadcast action and extra
 * names the app's receiver reads, plus init/resume/pause and alias/tag setting. No networking:
 * nothing is registered anywhere; the alias and tags are only kept in memory. */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPush";

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean debugMode;
    private static String alias;
    private static Set<String> tags = new HashSet<String>();

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /**
     * In this stub init only logs, and only with debug mode on; the JPush SDK's init starts its
     * push service.
     */
    public static void init(Context context) {
        log("init " + context.getPackageName());
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getSimpleName());
    }

    /**
     * 记下别名和标签，并在主线程以 0（成功）回调。
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
            final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            JPushInterface.alias = alias;
            JPushInterface.tags = tags == null ? new HashSet<String>() : new HashSet<String>(tags);
        }
        log("setAliasAndTags alias=" + alias + " tags=" + tags);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // This stub always reports 0. The JPush SDK reports a non-zero code when
                    // setting the alias and tags fails.
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** 最近一次 setAliasAndTags 记下的别名（未设置时为 null）。 */
    public static synchronized String getAlias() {
        return alias;
    }

    /** 最近一次 setAliasAndTags 记下的标签。 */
    public static synchronized Set<String> getTags() {
        return new HashSet<String>(tags);
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}

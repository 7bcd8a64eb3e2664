/*
 * Robolectric tests of how the app handles pushes. Each test sends a broadcast shaped like the
 * push service's: its action, the app package as category and a fixed notification id. It then
 * checks what MyReceiver did with it: the activity started for an opened notification, the
 * notification posted for a custom message, or the pages reached and what they share. push() turns
 * a PushEntity into the JSON the receiver reads, broadcast() delivers it and drains the main
 * looper, and opened() pops the activity the receiver started so that start() can bring it up.
 * Opened notifications are routed by message type, custom messages by url type and by who is
 * logged in.
 */
package com.torbelor.architecture.service.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytenia.drawstudio.R;
import com.torbelor.architecture.AppTestBase;
import com.torbelor.architecture.common.util.JsonTool;
import com.torbelor.architecture.entity.push.PushEntity;
import com.torbelor.architecture.module.studio.activity.main.ChildAParentsActivity;
import com.torbelor.architecture.module.studio.activity.main.TeacherActivity;
import com.torbelor.architecture.module.studio.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

/** Push broadcasts reach MyReceiver, and the notifications and pages they lead to. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest extends AppTestBase {
    private static final String PKG = "com.sytenia.drawstudio";

    private final Context app = RuntimeEnvironment.getApplication();

    /** A push message; the push service escapes the slashes of its urls ("http:\/\/..."). */
    private static String push(int id, String urlType, String msgType, String title, String url, String logo) {
        PushEntity p = new PushEntity();
        p.setP_id(id);
        p.setP_title(title);
        // The content is always the title plus "的内容", so the share test can expect the shared text
        // to be that title, "的内容", a newline and the url.
        p.setP_content(title + "的内容");
        p.setP_url_type(urlType);
        p.setP_msg_type(msgType);
        p.setP_msg_url(url == null ? null : url.replace("/", "\\/"));
        p.setP_logo(logo == null ? null : logo.replace("/", "\\/"));
        return JsonTool.gson.toJson(p);
    }

    /** Sends a broadcast the way the push service does: its action, the app's package as category. */
    private void broadcast(String action, String key, String value) {
        Intent intent = new Intent(action).addCategory(PKG);
        // Every broadcast carries id 7, yet the notifications for custom messages are found under
        // the message id (11, 12, 22) or under 0, so the posted id does not come from this extra.
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        if (key != null) intent.putExtra(key, value);
        app.sendBroadcast(intent);
        // Draining the main looper runs onReceive and anything the receiver posts, so the caller
        // can assert right afterwards.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent opened(String extra) {
        // With no extra the key stays null, so broadcast() adds no EXTRA_EXTRA at all instead of
        // an empty one.
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, extra == null ? null : JPushInterface.EXTRA_EXTRA, extra);
        // getNextStartedActivity removes the intent from Robolectric's queue, so each opened()
        // call consumes exactly one start. If the receiver started nothing, the next line fails
        // with a NullPointerException.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The receiver starts activities from a non-activity context, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return started;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The notification's own view, as the status bar shows it. */
    private static String shownTitle(Notification n) {
        // Applying the RemoteViews to a throwaway FrameLayout checks the app's custom layout
        // (tv_title), not the notification's standard title fields.
        View view = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) view.findViewById(R.id.tv_title)).getText().toString();
    }

    private static Intent target(Notification n) {
        // The content intent has to be an activity PendingIntent; getSavedIntent then returns the
        // intent that tapping the notification would launch.
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static Intent chooser(Activity from) {
        // The chooser may be started after the click returns, so this polls until one is queued
        // before popping it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The intent wrapped by the chooser holds the subject, text, stream or title that the
        // share tests assert.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void pushServiceBroadcastReachesMyReceiver() {
        // Each of the six actions, sent with the package category, must resolve to exactly one
        // receiver, and it must be MyReceiver. The action is passed as the assertion message so
        // that a failure names it.
        for (String action : new String[] {JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.ACTION_MESSAGE_RECEIVED,
                JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED,
                JPushInterface.ACTION_RICHPUSH_CALLBACK, JPushInterface.ACTION_CONNECTION_CHANGE}) {
            List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(new Intent(action).addCategory(PKG), 0);
            assertEquals(action, 1, found.size());
            assertEquals(MyReceiver.class.getName(), found.get(0).activityInfo.name);
        }
        // a notification opened without extra content opens the welcome screen
        Intent started = opened(null);
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        // The welcome screen must also stay open when started from that intent instead of
        // finishing at once.
        assertFalse(start(WelcomeActivity.class, started).isFinishing());
    }

    @Test
    public void openedNotificationOpensThePageOfItsMessageType() {
        // Here routing goes by message type. The last push has url type 1, which leads to the
        // image page for custom messages, yet it opens the welcome screen because its message type
        // is 3.
        String page = server.url() + "news/1.html", link = server.url() + "news/2.html";
        // type 1: the pushed web page under the message title, with a loading box until it is loaded
        Intent started = opened(push(1, "2", "1", "春季招生简章", page, null));
        assertEquals(PushUrlActivity.class.getName(), started.getComponent().getClassName());
        PushUrlActivity web = start(PushUrlActivity.class, started);
        assertEquals("春季招生简章", text(web, R.id.tv_name));
        WebView view = (WebView) web.findViewById(R.id.webView);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The loading box is looked up by its tag before any progress, so the same fragment is
        // checked at 40% and after it closes.
        DialogFragment loading = (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("webViewdialog");
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        idle();
        // Progress 40 shows as "正在加载 40%". idle() first runs any work the progress callback
        // posted, so the text is read after the update.
        assertEquals("正在加载 40%", ((TextView) loading.getDialog().findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        idle();
        // At 100 the box is dismissed, so the fragment no longer has a dialog.
        assertNull(loading.getDialog());
        // links: web pages open inside (and load), other schemes are dropped; back steps back through the pages
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
        idle();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:13800000001");
        // The news link was loaded in place, and the tel: link was dropped without replacing it as
        // the last loaded url.
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).pushEntryToHistory(page); // the history the WebView keeps
        // With two entries the view can go back, so the first back key steps back instead of
        // closing the page.
        shadowOf(view).pushEntryToHistory(link);
        assertOtherKeysKeepThePage(web);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // One back press gives exactly one goBack and the page stays open. The second press, with
        // no earlier page left, finishes the activity.
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());

        // type 1 with an address that is no web page: nothing is loaded, no loading box
        PushUrlActivity local = start(PushUrlActivity.class, opened(push(2, "2", "1", "本地页面", "file:///sdcard/a.html", null)));
        // A file: address is neither loaded nor given a loading box, so both checks find nothing.
        assertNull(shadowOf((WebView) local.findViewById(R.id.webView)).getLastLoadedUrl());
        assertNull(local.getSupportFragmentManager().findFragmentByTag("webViewdialog"));

        // type 2: the pushed image under the message title
        started = opened(push(3, "1", "2", "画室作品展", server.url() + "res/notice/2.png", null));
        assertEquals(PushImageActivity.class.getName(), started.getComponent().getClassName());
        PushImageActivity image = start(PushImageActivity.class, started);
        assertEquals("画室作品展", text(image, R.id.tv_name));
        // The select button is hidden on a pushed image.
        assertEquals(View.GONE, image.findViewById(R.id.bt_select).getVisibility());
        ImageView img = (ImageView) image.findViewById(R.id.img_icon);
        // The picture arrives from the server asynchronously, so the test waits until the view
        // holds a bitmap.
        waitFor(() -> img.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
        // 0xFFF44336 is opaque 0xF44336, the colour StudioServer.png gives every path under
        // res/notice/. It is read at the centre so that scaling in the view cannot change it.
        assertEquals(0xFFF44336, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));

        // another type: the welcome screen
        assertEquals(WelcomeActivity.class.getName(), opened(push(4, "1", "3", "其他", page, null)).getComponent().getClassName());
    }

    @Test
    public void customMessageWithoutStoredUserNotifiesToOpenWelcome() {
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                push(5, "2", "1", "家长会通知", server.url() + "news/1.html", null));
        assertEquals(1, notifications().size());
        // Without a stored user the notification is found under id 0, not under message id 5. The
        // logged-in tests below find theirs under the message id.
        Notification n = notifications().getNotification(0);
        assertEquals("家长会通知", n.tickerText.toString());
        // Both the ticker and the custom layout's title carry the message title.
        assertEquals("家长会通知", shownTitle(n));
        assertEquals(WelcomeActivity.class.getName(), target(n).getComponent().getClassName());
    }

    @Test
    public void customMessageForStoredUserOpensThePageOfItsUrlType() {
        // After the student login, a custom message is routed by its url type (1 image page, 2 web
        // page) instead of to the welcome screen.
        login(STUDENT, PWD, ChildAParentsActivity.class);
        String page = server.url() + "news/1.html", picture = server.url() + "res/notice/1.png";
        // url type 1: the image page
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                push(11, "1", "2", "寒假集训报名通知", picture, null));
        // The notification is posted under the message id, 11.
        Notification n = notifications().getNotification(11);
        assertEquals("寒假集训报名通知", n.tickerText.toString());
        assertEquals("寒假集训报名通知", shownTitle(n));
        Intent intent = target(n);
        assertEquals(PushImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("寒假集训报名通知", text(start(PushImageActivity.class, intent), R.id.tv_name));
        // url type 2: the web page, for a student with a child stored
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                push(12, "2", "1", "春季招生简章", page, null));
        n = notifications().getNotification(12);
        assertEquals("春季招生简章", shownTitle(n));
        intent = target(n);
        assertEquals(PushUrlActivity.class.getName(), intent.getComponent().getClassName());
        PushUrlActivity web = start(PushUrlActivity.class, intent);
        assertEquals("春季招生简章", text(web, R.id.tv_name));
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // Messages 11 and 12 have different ids, so the second notification is added beside the
        // first instead of replacing it.
        assertEquals(2, notifications().size());
    }

    @Test
    public void customMessageOfUrlTypeTwoIsOnlyForStudentsAndParents() {
        login(TEACHER, PWD, TeacherActivity.class);
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                push(21, "2", "1", "春季招生简章", server.url() + "news/1.html", null));
        // For a teacher, a url type 2 message posts nothing at all, while the url type 1 message
        // below is still posted under its id, 22.
        assertEquals(0, notifications().size());
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                push(22, "1", "2", "教师例会", server.url() + "res/notice/4.png", null));
        assertEquals("教师例会", shownTitle(notifications().getNotification(22)));
    }

    @Test
    public void shareWorksFromBothPushPages() {
        String page = server.url() + "news/1.html", link = server.url() + "news/2.html", logo = server.url() + "res/studio/logo.png";
        // web page without logo: the app icon goes along; the page shown is the one shared
        PushUrlActivity web = start(PushUrlActivity.class, opened(push(1, "2", "1", "春季招生简章", page, null)));
        WebView view = (WebView) web.findViewById(R.id.webView);
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
        idle();
        click(web, R.id.img_share);
        Intent send = chooser(web);
        assertEquals("春季招生简章", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text ends with the page last loaded (the followed link), not the pushed url.
        assertEquals("春季招生简章的内容\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        // With no logo pushed, the stream is the android.resource uri of icon_logo in the app
        // package.
        assertEquals(Uri.parse("android.resource://" + PKG + "/" + R.drawable.icon_logo),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // web page with the studio logo
        web = start(PushUrlActivity.class, opened(push(2, "2", "1", "画室作品展", page, logo)));
        click(web, R.id.img_share);
        send = chooser(web);
        assertEquals("画室作品展的内容\n" + page, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse(logo), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // image page: the WeChat choice, then the loaded picture is shared
        PushImageActivity image = start(PushImageActivity.class,
                opened(push(3, "1", "2", "画室作品展", server.url() + "res/notice/2.png", null)));
        click(image, R.id.img_share);
        // Sharing from the image page first shows a choice dialog tagged "dialog" instead of the
        // chooser.
        DialogFragment dialog = (DialogFragment) image.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog.getDialog().isShowing());
        // Choosing the ll_share1 entry leads to a chooser titled "分享到微信朋友圈" and dismisses the
        // dialog.
        dialog.getDialog().findViewById(R.id.ll_share1).performClick();
        send = chooser(image);
        assertEquals("分享到微信朋友圈", send.getStringExtra(Intent.EXTRA_TITLE));
        assertNull(dialog.getDialog());
    }
}

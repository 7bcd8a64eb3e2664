package com.torbelor.architecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torbelor.architecture.common.view.eventbus.EventCache;
import com.torbelor.architecture.constant.Constant;
import com.torbelor.architecture.db.DBProcess;
import com.torbelor.architecture.module.studio.activity.login.LoginActivity;
import com.torbelor.architecture.module.studio.activity.welcome.WelcomeActivity;
import com.sytenia.drawstudio.R;
import com.torbelor.studioserver.StudioServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts a fresh server stand-in for each test, points the app at it, and drives the app's
 * screens the way the app itself joins them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String STUDENT = "13800000001", PARENT = "13800000002",
            TEACHER = "13900000001", SUPER = "13900000002", PWD = "123456";

    protected StudioServer server;

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // the app keeps its state in statics; a new test is a new start of the app (whose
        // BaseApplication.onCreate sets the instance)
        DBProcess.studentProcess = null;
        DBProcess.teacherProcess = null;
        DBProcess.appUserProcess = null;
        server = StudioServer.start(0);
        Constant.SERVER_URL = server.url();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        controllers.clear();
        Field f = EventCache.eventOverAll.getClass().getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) f.get(EventCache.eventOverAll)).keySet())) {
            EventCache.eventOverAll.unregister(subscriber);
        }
    }

    /** Lets the main looper and the server replies run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Rebuilds the screen from its saved state, as Android does when the device is rotated. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T rotate(T activity) {
        ActivityController<T> controller = (ActivityController<T>) controllers.remove(activity);
        controller.recreate();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** A volume key goes to the system and leaves the page open. */
    public static void assertOtherKeysKeepThePage(Activity web) {
        assertFalse(web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(web.isFinishing());
    }

    /** One part of the server stand-in's seed data, such as its "students" or "tests". */
    protected Object seedData(String name) throws Exception {
        return field(field(field(server, "store"), "seed"), name);
    }

    /** A field of an object that has no getter for it, such as the server stand-in's data. */
    public static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Waits until {@code from} starts an activity, checks its class and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the list holds at least {@code rows} rows. */
    public static ListAdapter rows(AdapterView<?> list, int rows) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
        return (ListAdapter) list.getAdapter();
    }

    /** Taps row {@code position} (as the list counts it, header rows included). */
    public static void tap(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) row = ((ListAdapter) list.getAdapter()).getView(position, null, list);
        list.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app at its launcher, waits for the login screen and logs in. */
    public static <T extends Activity> T login(String phone, String password, Class<T> home) {
        LoginActivity login = next(start(WelcomeActivity.class, null), LoginActivity.class);
        ((TextView) login.findViewById(R.id.tv_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.tv_password)).setText(password);
        click(login, R.id.bt_login);
        return next(login, home);
    }
}

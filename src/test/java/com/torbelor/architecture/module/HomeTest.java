/*
 * Robolectric tests that log in as each of the four roles and check the home screen each lands on:
 * the student home, the parent's child list, the teacher's searchable student list and the super
 * teacher's two-tab pager, plus the side menu. MODULES and SCREENS are parallel arrays, and
 * modulesOpen walks them together, checking the started screen and its "student" extra. Some tests
 * edit seedData or stop the server mid-test, then restart it and repoint Constant.SERVER_URL.
 */
package com.torbelor.architecture.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.drawstudio.R;
import com.torbelor.architecture.AppTestBase;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.architecture.constant.Constant;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.module.studio.activity.login.LoginActivity;
import com.torbelor.architecture.module.studio.activity.main.AdminTeacherActivity;
import com.torbelor.architecture.module.studio.activity.main.ChildAParentsActivity;
import com.torbelor.architecture.module.studio.activity.main.MoreChildActivity;
import com.torbelor.architecture.module.studio.activity.main.SelectChildActivity;
import com.torbelor.architecture.module.studio.activity.main.TeacherActivity;
import com.torbelor.architecture.module.studio.activity.main.fragment.EventFragment;
import com.torbelor.architecture.module.studio.activity.main.fragment.UniteFragment;
import com.torbelor.architecture.module.studio.activity.op.EventmarkActivity;
import com.torbelor.architecture.module.studio.activity.op.UpdatePwdActivity;
import com.torbelor.architecture.module.studio.activity.selecter.DutyActivity;
import com.torbelor.architecture.module.studio.activity.selecter.EventActivity;
import com.torbelor.architecture.module.studio.activity.selecter.LifeActivity;
import com.torbelor.architecture.module.studio.activity.selecter.MonthPaperActivity;
import com.torbelor.architecture.module.studio.activity.selecter.NoticeActivity;
import com.torbelor.architecture.module.studio.activity.selecter.ProductionActivity;
import com.torbelor.architecture.module.studio.activity.selecter.ScoreActivity;
import com.torbelor.architecture.module.studio.activity.selecter.UserInfoActivity;

import com.torbelor.studioserver.StudioServer;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The home screen of each role as reached from login, and the side menu. */
public class HomeTest extends AppTestBase {
    /**
     * MODULES[i] must start SCREENS[i]. Both arrays hold seven entries, and adding to one without
     * the other breaks modulesOpen.
     */
    private static final int[] MODULES = {R.id.ll_main1, R.id.ll_main2, R.id.ll_main3, R.id.ll_main4,
            R.id.ll_main5, R.id.ll_main6, R.id.img_userinfo};
    private static final Class<?>[] SCREENS = {MonthPaperActivity.class, DutyActivity.class, ScoreActivity.class,
            ProductionActivity.class, LifeActivity.class, EventActivity.class, UserInfoActivity.class};

    /** Clicks the view and returns the intent of the activity it started. */
    private static Intent opened(Activity activity, int id) {
        click(activity, id);
        // getNextStartedActivity removes the intent it returns, so each click's intent is read
        // once. If nothing started, it returns null, and modulesOpen then fails on getComponent.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks each module and checks the screen it opens and the "student" it carries. */
    private static void modulesOpen(Activity home, Integer stuId) {
        for (int i = 0; i < MODULES.length; i++) {
            Intent intent = opened(home, MODULES[i]);
            assertEquals(SCREENS[i].getName(), intent.getComponent().getClassName());
            Student student = (Student) intent.getSerializableExtra("student");
            // The student home sends no student extra, while a child chosen from a list carries
            // its stu_id.
            if (stuId == null) assertNull(student);
            else assertEquals(stuId, student.getStu_id());
        }
    }

    /** Waits until the refresh tasks (AsyncTask) queued so far have run, so none outlives the test. */
    private static void refreshTasksDone() {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this marker runs only
        // after every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
    }

    private static String cell(AdapterView<?> list, int position, int id) {
        View row = list.getAdapter().getView(position, null, (ViewGroup) list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The student role lands on ChildAParentsActivity showing the studio and student names, and
     * every module opens without a student extra.
     */
    @Test
    public void studentHomeShowsChildAndOpensModules() {
        ChildAParentsActivity home = login(STUDENT, PWD, ChildAParentsActivity.class);
        assertEquals("青藤美术画室", text(home, R.id.tv_studioname));
        assertEquals("张晓雨", text(home, R.id.tv_name));
        assertEquals("张晓雨", text(home, R.id.tv_username));
        ImageView logo = home.findViewById(R.id.img_logo); // the placeholder is a shape, the server's logo a bitmap
        waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);
        modulesOpen(home, null);
    }

    /**
     * The parent sees two children. Choosing position 1 opens SelectChildActivity, whose modules
     * all carry stu_id 3.
     */
    @Test
    public void parentHomeListsChildrenAndOpensTheChosenOne() {
        MoreChildActivity home = login(PARENT, PWD, MoreChildActivity.class);
        assertEquals("李明轩的家长", text(home, R.id.tv_username));
        ListView list = home.findViewById(R.id.listView);
        assertEquals(2, rows(list, 2).getCount());
        assertEquals("李明轩", cell(list, 0, R.id.tv_name));
        assertEquals("李思彤", cell(list, 1, R.id.tv_name));

        tap(list, 1);
        SelectChildActivity child = next(home, SelectChildActivity.class);
        assertEquals("李思彤", text(child, R.id.tv_name));
        modulesOpen(child, 3);
    }

    /**
     * Searching 李 narrows the list to the header plus two students. A search with no match toasts
     * search_empty and keeps the previous rows, and an empty box reloads all seven.
     */
    @Test
    public void teacherHomeListsSearchesAndOpensStudents() {
        TeacherActivity home = login(TEACHER, PWD, TeacherActivity.class);
        assertEquals("王磊", text(home, R.id.tv_username));
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        assertEquals(7, rows(list, 7).getCount()); // header row + the six students
        assertEquals("张晓雨", cell(list, 1, R.id.tv_name));
        assertEquals("孙浩然", cell(list, 6, R.id.tv_name));

        TextView box = home.findViewById(R.id.edtext);
        box.setText("李");
        click(home, R.id.img_search);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("李明轩", cell(list, 1, R.id.tv_name));
        assertEquals("李思彤", cell(list, 2, R.id.tv_name));

        tap(list, 2);
        SelectChildActivity child = next(home, SelectChildActivity.class);
        assertEquals("李思彤", text(child, R.id.tv_name));

        box.setText("周");
        click(home, R.id.img_search);
        waitFor(() -> home.getString(R.string.search_empty).equals(toast()));
        // The failed search leaves the adapter at the three rows of the previous search.
        assertEquals(3, list.getAdapter().getCount());

        box.setText("");
        click(home, R.id.img_search); // reloads all after the refresh delay
        waitFor(() -> list.getAdapter().getCount() == 7);
        // The empty-box reload runs through AsyncTask; waiting for it keeps that work from running
        // into the next test.
        refreshTasksDone();
    }

    /**
     * The super teacher's pager holds a UniteFragment at position 0 and an EventFragment at
     * position 1, and clicking the second indicator tab selects item 1.
     */
    @Test
    public void superTeacherHomeShowsAttendanceAndEventTabs() throws Exception {
        AdminTeacherActivity home = login(SUPER, PWD, AdminTeacherActivity.class);
        assertEquals("陈静", text(home, R.id.tv_username));
        // The indicator's first child holds one TextView per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals(home.getString(R.string.unite1), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(home.getString(R.string.unite2), ((TextView) tabs.getChildAt(1)).getText().toString());
        String tag = "android:switcher:" + R.id.pager_admin + ":";
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(tag + 0) instanceof UniteFragment);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(tag + 1) instanceof EventFragment);

        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager_admin)).getCurrentItem());

        // the event tab's students: a refresh that finds none keeps the rows, which still open;
        // a refresh that fails stops its spinner
        View events = home.getSupportFragmentManager().findFragmentByTag(tag + 1).getView();
        PullToRefreshBase<ListView> pull = (PullToRefreshBase<ListView>) events.findViewById(R.id.pullToRefreshListView);
        rows(pull.getRefreshableView(), 7);
        ((List<?>) seedData("students")).clear();
        pull.setRefreshing(true);
        waitFor(() -> !pull.isRefreshing());
        tap(pull.getRefreshableView(), 2);
        assertEquals("李明轩", text(next(home, EventmarkActivity.class), R.id.tv_childname));
        // With the server down the refresh fails, and the wait only ends if the spinner stops.
        server.stop();
        pull.setRefreshing(true);
        waitFor(() -> !pull.isRefreshing());

        // rotated: both tabs are rebuilt in their places
        server = StudioServer.start(0);
        Constant.SERVER_URL = server.url();
        AdminTeacherActivity rotated = rotate(home);
        assertTrue(rotated.getSupportFragmentManager().findFragmentByTag(tag + 0) instanceof UniteFragment);
        assertTrue(rotated.getSupportFragmentManager().findFragmentByTag(tag + 1) instanceof EventFragment);
        // The rebuilt fragment can exist before its view does, so the test waits for getView()
        // before reading rows.
        waitFor(() -> rotated.getSupportFragmentManager().findFragmentByTag(tag + 1).getView() != null);
        View rebuilt = rotated.getSupportFragmentManager().findFragmentByTag(tag + 1).getView();
        rows(((PullToRefreshBase<ListView>) rebuilt.findViewById(R.id.pullToRefreshListView)).getRefreshableView(), 7);
    }

    /**
     * The drawer's child 0 is the menu and child 1 the content, which moves right (positive
     * translationX) when the menu opens. The menu rows open notices and password change, toast the
     * version, check for updates and log out.
     */
    @Test
    public void sideMenuRows() {
        ChildAParentsActivity home = login(STUDENT, PWD, ChildAParentsActivity.class);
        View menu = ((ViewGroup) home.findViewById(R.id.dl)).getChildAt(0);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        click(home, R.id.img_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(((ViewGroup) home.findViewById(R.id.dl)).getChildAt(1).getTranslationX() > 0);

        assertEquals(NoticeActivity.class.getName(), opened(home, R.id.setting_notice).getComponent().getClassName());
        assertEquals(UpdatePwdActivity.class.getName(), opened(home, R.id.setting_uppwd).getComponent().getClassName());
        click(home, R.id.setting_ver);
        assertEquals("版本号：1.0", toast());
        click(home, R.id.setting_update); // the server says version 2, the app is 1
        waitFor(() -> home.getString(R.string.update_yes).equals(toast()));

        click(home, R.id.setting_out);
        LoginActivity login = next(home, LoginActivity.class);
        // Logging out finishes the home screen as the login screen starts.
        assertTrue(home.isFinishing());
        assertEquals("", text(login, R.id.tv_phone)); // no stored user left to fill in
    }
}

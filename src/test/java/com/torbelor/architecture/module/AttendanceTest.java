/*
 * Robolectric tests that log in as the super teacher and drive the first pager tab's class list
 * and the OptionActivity it opens, against a StudioServer whose seed fixes the day's three classes
 * and six students. Small static helpers find the tab by its pager fragment tag, unwrap the
 * pull-to-refresh list, read row cells, drain the main looper after clicks and fetch the dialog
 * fragment tagged "dialog". Each test logs in anew, acts on the screens, then reads the result
 * back through a reload or another screen. The assertions rely on the seed having the day's first
 * class already taken and the second still open.
 */
package com.torbelor.architecture.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sytenia.drawstudio.R;
import com.torbelor.architecture.AppTestBase;
import com.torbelor.architecture.common.customview.LoadingPage;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.architecture.constant.Constant;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.module.studio.activity.main.AdminTeacherActivity;
import com.torbelor.architecture.module.studio.activity.op.OptionActivity;
import com.torbelor.architecture.module.studio.activity.selecter.DutyInfoActivity;
import com.torbelor.studioserver.StudioServer;

import org.junit.Test;

import java.time.LocalDate;

/** The super teacher's attendance tab and OptionActivity, against the server stand-in. */
public class AttendanceTest extends AppTestBase {
    /**
     * Read once per test class; every expected date and class name below is computed from it.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /** The seed's n-th class (0..2) on that day, e.g. 素描一班 on Mondays. */
    private static String className(LocalDate day, int n) {
        // getDayOfWeek().getValue() runs from 1 (Monday) to 7 (Sunday), so subtracting 1 indexes
        // the seven weekday characters. For example, a Wednesday gives value 3 and index 2, and n
        // = 1 yields 色彩三班. An n outside 0..2 throws ArrayIndexOutOfBoundsException.
        return new String[]{"素描", "色彩", "速写"}[n] + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1) + "班";
    }

    private static View tab(AdminTeacherActivity home) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
        // position 0 finds the attendance page. getView() stays null until that fragment has built
        // its view.
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_admin + ":0").getView();
    }

    private static ListView list(View root) {
        // Assertions need the plain ListView inside the pull-to-refresh wrapper, not the wrapper
        // itself.
        return ((PullToRefreshListView) root.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
    }

    private static void press(View view) {
        view.performClick();
        // Idling the main looper runs work the click posted, such as fragment commits, toasts and
        // dialogs, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(AdapterView<?> list, int position) {
        // getChildAt counts only laid-out rows, starting from the first visible position. An
        // off-screen position returns null, and the adapter then builds a detached row used only
        // for reading.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row != null ? row : list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    private static String cell(AdapterView<?> list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static Dialog dialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles first so a just-committed DialogFragment is attached. If no fragment carries the
        // tag, the getDialog call fails with NullPointerException.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    private static String header(OptionActivity option) {
        // Concatenates the seven header TextViews in order. The result reads as one sentence, for
        // example "本次考勤6人，0人请假，0人旷课，0人迟到", with the counts sitting between the fixed text pieces.
        String s = "";
        for (int id : new int[]{R.id.tv_info, R.id.tv_num, R.id.tv_end, R.id.tv_num1, R.id.tv_end1, R.id.tv_num2, R.id.tv_end2})
            s += text(option, id);
        return s;
    }

    /** Waits until the tab shows the classes and the date of {@code day}. */
    private static void showsDay(View tab, LocalDate day) {
        ListView classes = list(tab);
        // Position 0 is not a class row; positions 1 to 3 hold the day's three classes. The name
        // check ties the wait to the requested day, because the count is four on every day.
        waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 4
                && cell(classes, 1, R.id.tv_name).equals(className(day, 0)));
        // The date label is expected in LocalDate.toString form, that is yyyy-MM-dd.
        assertEquals(day.toString(), ((TextView) tab.findViewById(R.id.tv_today)).getText().toString());
    }

    /** Opens today's second class (the seed has the first one done). */
    private static OptionActivity openSecondClass(AdminTeacherActivity home) {
        ListView classes = list(tab(home));
        // Waits for the four rows, then taps position 2, the still-open second class. Position 1
        // is already taken and only toasts.
        rows(classes, 4);
        tap(classes, 2);
        return next(home, OptionActivity.class);
    }

    /**
     * Each arrow press moves one day. Seven presses back reach TODAY minus 7, and an eighth press
     * toasts the datemax string and leaves the date there. Seven presses forward return to today,
     * where the right arrow is invisible again.
     */
    @Test
    public void classListStepsBackAtMostSevenDays() {
        AdminTeacherActivity home = login(SUPER, PWD, AdminTeacherActivity.class);
        View tab = tab(home), left = tab.findViewById(R.id.img_date_left), right = tab.findViewById(R.id.img_date_right);
        showsDay(tab, TODAY);
        ListView classes = list(tab);
        // Seed state: the first class is 已考勤 and the second 未考勤.
        assertEquals(className(TODAY, 1), cell(classes, 2, R.id.tv_name));
        assertEquals("已考勤", cell(classes, 1, R.id.tv_state));
        assertEquals("未考勤", cell(classes, 2, R.id.tv_state));
        assertEquals(View.INVISIBLE, right.getVisibility());

        for (int i = 1; i <= 7; i++) {
            // Each step waits for the reloaded list and date before the next press, so presses
            // never overlap a pending load.
            press(left);
            showsDay(tab, TODAY.minusDays(i));
            assertEquals(View.VISIBLE, right.getVisibility());
        }
        press(left);
        assertEquals(home.getString(R.string.datemax), toast());
        assertEquals(TODAY.minusDays(7).toString(), ((TextView) tab.findViewById(R.id.tv_today)).getText().toString());
        // i runs from 6 down to 0, retracing TODAY-6 through TODAY.
        for (int i = 6; i >= 0; i--) {
            press(right);
            showsDay(tab, TODAY.minusDays(i));
        }
        assertEquals(View.INVISIBLE, right.getVisibility());
    }

    /**
     * Tapping the taken class only toasts and starts nothing. The open class loads with all six
     * students ticked and no remark row, so the header counts six with zero of each absence kind.
     */
    @Test
    public void takingAttendanceWithEveryonePresent() {
        AdminTeacherActivity home = login(SUPER, PWD, AdminTeacherActivity.class);
        View tab = tab(home);
        ListView classes = list(tab);
        rows(classes, 4);
        tap(classes, 1);
        assertEquals("已经完成考勤", toast());
        assertNull(shadowOf(home).getNextStartedActivity());

        OptionActivity option = openSecondClass(home);
        ListView students = option.findViewById(R.id.listView);
        assertEquals(6, rows(students, 6).getCount());
        for (int i = 0; i < 6; i++) {
            assertTrue(((CheckBox) row(students, i).findViewById(R.id.cb_selecter)).isChecked());
            assertEquals(View.GONE, row(students, i).findViewById(R.id.rl_mark).getVisibility());
        }
        assertEquals("本次考勤6人，0人请假，0人旷课，0人迟到", header(option));

        click(option, R.id.bt_submit);
        Dialog confirm = dialog(option);
        assertEquals("本次考勤6人，0人请假，0人旷课，0人迟到", ((TextView) confirm.findViewById(R.id.tv_contentstate)).getText().toString());
        // With no one absent, the confirm dialog shows tv_full and hides its absence list.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_full).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.listView).getVisibility());
        press(confirm.findViewById(R.id.bt_enter));
        // The success toast comes only after the server replies, so the test waits for it rather
        // than reading it at once.
        waitFor(() -> option.getString(R.string.attendance_success).equals(toast()));
        assertTrue(option.isFinishing());
        // The home list marks the class taken without a reload; the steps below check that the
        // server kept it.
        assertEquals("已考勤", cell(classes, 2, R.id.tv_state));

        // the server kept it: stepping away and back reloads the day from the server
        press(tab.findViewById(R.id.img_date_left));
        showsDay(tab, TODAY.minusDays(1));
        press(tab.findViewById(R.id.img_date_right));
        showsDay(tab, TODAY);
        assertEquals("已考勤", cell(classes, 2, R.id.tv_state));
    }

    /**
     * Unticking a row reveals its remark row, with the spinner on its first entry 请假. Spinner
     * indexes 1 and 2 select the other two kinds, and the header recounts on each change.
     * stored[i] is the state expected for list position i; index 3 covers the fourth student, who
     * stays ticked.
     */
    @Test
    public void uncheckedStudentsAreSentWithTheirLeaveType() {
        OptionActivity option = openSecondClass(login(SUPER, PWD, AdminTeacherActivity.class));
        ListView students = option.findViewById(R.id.listView);
        rows(students, 6);
        // untick 张晓雨, 李明轩, 李思彤, then set 旷课 and 迟到 for the last two
        for (int i = 0; i < 3; i++) {
            tap(students, i);
            assertEquals(View.VISIBLE, row(students, i).findViewById(R.id.rl_mark).getVisibility());
            assertEquals("请假", ((Spinner) row(students, i).findViewById(R.id.Spinner01)).getSelectedItem());
        }
        assertEquals("本次考勤6人，3人请假，0人旷课，0人迟到", header(option));
        ((Spinner) row(students, 1).findViewById(R.id.Spinner01)).setSelection(1, false);
        ((Spinner) row(students, 2).findViewById(R.id.Spinner01)).setSelection(2, false);
        // Idling runs the spinners' selection listeners. After row 1 moves to index 1 and row 2 to
        // index 2, the counts go from 3/0/0 to 1/1/1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("本次考勤6人，1人请假，1人旷课，1人迟到", header(option));

        // remark for 张晓雨: a 141st character is refused
        press(row(students, 0).findViewById(R.id.tv_mark));
        Dialog mark = dialog(option);
        EditText content = mark.findViewById(R.id.ed_content);
        // 140 characters fill the remark limit. Inserting a 141st at the end is refused with the
        // mark_full toast, and the text stays at the 140 characters.
        String remark = "家".repeat(140);
        content.setText(remark);
        content.setSelection(140);
        content.getText().insert(140, "中");
        assertEquals(option.getString(R.string.mark_full), toast());
        assertEquals(remark, content.getText().toString());
        press(mark.findViewById(R.id.bt_mark));

        click(option, R.id.bt_submit);
        Dialog confirm = dialog(option);
        assertEquals("本次考勤6人，1人请假，1人旷课，1人迟到", ((TextView) confirm.findViewById(R.id.tv_contentstate)).getText().toString());
        ListView absent = confirm.findViewById(R.id.listView);
        // Only the three unticked students appear, in list order; stored[3] is used only in the
        // record loop below.
        assertEquals(3, absent.getAdapter().getCount());
        assertEquals("张晓雨", cell(absent, 0, R.id.tv_name));
        String[] stored = {"请假", "旷课", "迟到", "出勤"};
        for (int i = 0; i < 3; i++) assertEquals(stored[i], cell(absent, i, R.id.tv_state));
        press(confirm.findViewById(R.id.bt_enter));
        waitFor(() -> option.getString(R.string.attendance_success).equals(toast()));

        // what the server stored, as each student's attendance record of this month shows it
        for (int s = 0; s < 4; s++) {
            // Each DutyInfoActivity gets the student object from the OptionActivity adapter, plus
            // year and month as strings.
            Intent intent = new Intent().putExtra("student", (Student) students.getAdapter().getItem(s))
                    .putExtra("year", TODAY.getYear() + "").putExtra("month", TODAY.getMonthValue() + "");
            DutyInfoActivity record = start(DutyInfoActivity.class, intent);
            ListView rows = list(record.getWindow().getDecorView());
            // A count above 1 means at least one record row past position 0 has loaded.
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
            int found = 1;
            while (!cell(rows, found, R.id.tv_name).equals(className(TODAY, 1))) found++;
            assertEquals(stored[s], cell(rows, found, R.id.tv_state));
            if (s == 0) {
                // Only for the first student, tapping the record row opens a dialog whose
                // tv_content must hold the whole 140-character remark.
                tap(rows, found);
                assertEquals(remark, ((TextView) dialog(record).findViewById(R.id.tv_content)).getText().toString());
            }
        }
    }

    /**
     * A confirm dialog open during rotation is not restored. The rebuilt OptionActivity reloads
     * six students and submits through a confirm dialog of its own.
     */
    @Test
    public void confirmBoxOpenWhileRotatingClosesAndTheRebuiltScreenSubmits() {
        OptionActivity option = openSecondClass(login(SUPER, PWD, AdminTeacherActivity.class));
        rows(option.findViewById(R.id.listView), 6);
        click(option, R.id.bt_submit);
        assertTrue(dialog(option).isShowing());

        OptionActivity rotated = rotate(option);
        assertEquals(6, rows(rotated.findViewById(R.id.listView), 6).getCount());
        assertNull(rotated.getSupportFragmentManager().findFragmentByTag("dialog"));
        click(rotated, R.id.bt_submit);
        press(dialog(rotated).findViewById(R.id.bt_enter));
        waitFor(() -> rotated.getString(R.string.attendance_success).equals(toast()));
    }

    @Test
    public void loadingPageRetryReloadsStudents() throws Exception {
        AdminTeacherActivity home = login(SUPER, PWD, AdminTeacherActivity.class);
        rows(list(tab(home)), 4);
        // With the server stopped, opening the class covers the frame with a LoadingPage. Its
        // state is awaited before restarting.
        server.stop();
        OptionActivity option = openSecondClass(home);
        FrameLayout frame = option.findViewById(R.id.frame);
        LoadingPage page = (LoadingPage) frame.getChildAt(frame.getChildCount() - 1);
        waitFor(() -> page.state == 1);

        server = StudioServer.start(0);
        // The new server's url replaces Constant.SERVER_URL so the retry reaches it.
        Constant.SERVER_URL = server.url();
        press(page); // 加载失败，点击重试
        assertEquals(6, rows(option.findViewById(R.id.listView), 6).getCount());
        // After a successful reload the page is removed from the frame, so indexOfChild returns
        // -1.
        assertEquals(-1, frame.indexOfChild(page));
    }
}

/*
 * A Robolectric test that adds a sixth event type to the server's seed, logs in as the super
 * teacher and marks an event for one student. It opens EventmarkActivity from the second pager
 * tab's student list and checks that the type spinner is rebuilt from the server's list. It then
 * checks that the date picker writes the chosen day, that empty content is refused, and that the
 * saved event reads back on EventActivity started with the same intent.
 */
package com.torbelor.architecture.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sytenia.drawstudio.R;
import com.torbelor.architecture.AppTestBase;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.architecture.entity.event.System_class;
import com.torbelor.architecture.module.studio.activity.main.AdminTeacherActivity;
import com.torbelor.architecture.module.studio.activity.op.EventmarkActivity;
import com.torbelor.architecture.module.studio.activity.selecter.EventActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

/** The super teacher marks an event for a student from the event tab. */
public class EventMarkTest extends AppTestBase {

    private static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
    }

    private static String cell(AdapterView<?> list, int position, int id) {
        // Always builds a fresh row from the adapter, so the position need not be on screen.
        View row = list.getAdapter().getView(position, null, (ViewGroup) list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Gives the server stand-in a sixth event type (the seed's five equal the app's built-in list). */
    @SuppressWarnings("unchecked")
    private void addEventType(int key, String name) throws Exception {
        // Must run before login so that the screen loading the types receives six; the seed list
        // is cast to a mutable List and appended to.
        System_class type = new System_class();
        type.setSc_key(key);
        type.setSc_value(name);
        ((List<System_class>) seedData("eventTypes")).add(type);
    }

    @Test
    public void markingAnEventShowsInTheStudentsEvents() throws Exception {
        addEventType(6, "进步");
        AdminTeacherActivity home = login(SUPER, PWD, AdminTeacherActivity.class);
        // Pager position 1 is the event tab, found by the same "android:switcher:<pager
        // id>:<position>" tag scheme.
        View tab = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_admin + ":1").getView();
        ListView students = list(tab);
        assertEquals(7, rows(students, 7).getCount()); // header row + the six students
        assertEquals("李明轩", cell(students, 2, R.id.tv_name));

        tap(students, 2);
        EventmarkActivity mark = next(home, EventmarkActivity.class);
        assertEquals("李明轩", text(mark, R.id.tv_childname));
        Spinner types = mark.findViewById(R.id.Spinner01);
        waitFor(() -> types.getAdapter().getCount() == 6); // rebuilt from the server's event types
        String[] expected = {"表扬", "批评", "获奖", "记录", "月评", "进步"};
        assertEquals(expected.length, types.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], types.getAdapter().getItem(i));

        // DatePickerDialog takes a zero-based month, hence getMonthValue() - 1.
        LocalDate day = LocalDate.now().plusDays(1);
        click(mark, R.id.tv_time);
        DatePickerDialog picker = (DatePickerDialog) mark.getSupportFragmentManager().findFragmentByTag("datepicker");
        assertTrue(picker.isAdded());
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick(); // calls onDateSet
        shadowOf(Looper.getMainLooper()).idle();
        // tv_time shows year, month and day joined by hyphens with no zero padding, unlike
        // LocalDate.toString; trim() drops any surrounding spaces.
        assertEquals(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth(), text(mark, R.id.tv_time).trim());

        click(mark, R.id.bt_submit);
        // With the content still empty, submit toasts event_content_empty instead of sending.
        assertEquals(mark.getString(R.string.event_content_empty), toast());

        EditText content = mark.findViewById(R.id.ed_content);
        // The padding spaces are expected to be stripped in the stored content. Spinner index 5 is
        // 进步, the type added above.
        content.setText("  水彩写生进步很大  ");
        types.setSelection(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        click(mark, R.id.bt_submit);
        waitFor(() -> mark.getString(R.string.submit_success).equals(toast()));
        // A successful submit clears the content box.
        assertEquals("", content.getText().toString());

        // Reusing the mark screen's intent hands EventActivity the same student extras.
        EventActivity events = start(EventActivity.class, mark.getIntent());
        ListView rows = list(events.getWindow().getDecorView());
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        assertEquals(day.toString(), cell(rows, 1, R.id.tv_time)); // newest first
        assertEquals("进步", cell(rows, 1, R.id.tv_state));
        assertEquals("水彩写生进步很大", cell(rows, 1, R.id.tv_content));
        // The record names the logged-in super teacher as its author.
        assertEquals("记录老师：陈静", cell(rows, 1, R.id.tv_name));
    }
}

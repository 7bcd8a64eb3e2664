/*
 * These are shared navigation and row-reading helpers for module tests, plus tests of the monthly
 * report, attendance, scores, works and life-photo modules. Each test logs in through a helper
 * that lands on a home screen, presses a module button and takes the activity that button started.
 * Lists are then read through their adapters rather than from the views on screen. Some tests
 * reach into the test server's stored data by reflection (field, seedData) and clear it
 * mid-screen, to check what a refresh does when data vanishes. photos holds the common walk
 * through the works and life-photo grids, driven by the slot numbers each caller passes.
 */
package com.torbelor.architecture.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sytenia.drawstudio.R;
import com.torbelor.architecture.AppTestBase;
import com.torbelor.architecture.common.customview.ShareWXFragmentDialog;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torbelor.architecture.module.studio.activity.main.ChildAParentsActivity;
import com.torbelor.architecture.module.studio.activity.main.MoreChildActivity;
import com.torbelor.architecture.module.studio.activity.main.SelectChildActivity;
import com.torbelor.architecture.module.studio.activity.selecter.DutyActivity;
import com.torbelor.architecture.module.studio.activity.selecter.DutyInfoActivity;
import com.torbelor.architecture.module.studio.activity.selecter.ImageBigBlowActivity;
import com.torbelor.architecture.module.studio.activity.selecter.ImageBlowActivity;
import com.torbelor.architecture.module.studio.activity.selecter.LifeActivity;
import com.torbelor.architecture.module.studio.activity.selecter.MonthPaperActivity;
import com.torbelor.architecture.module.studio.activity.selecter.ProductionActivity;
import com.torbelor.architecture.module.studio.activity.selecter.ScoreActivity;
import com.torbelor.architecture.module.studio.activity.selecter.WebViewPagerActivity;
import com.torbelor.architecture.module.studio.activity.selecter.WebViewScoreActivity;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

/** A child's modules reached from a home screen (monthly report, attendance, scores, works, life photos). */
public class ModulesTest extends AppTestBase {

    /** STUDENT home (ChildAParentsActivity, one child: stu 1) -> module button. */
    static <T extends Activity> T fromStudent(int button, Class<T> module) {
        ChildAParentsActivity home = login(STUDENT, PWD, ChildAParentsActivity.class);
        quietUpdateCheck();
        click(home, button);
        return next(home, module);
    }

    static SelectChildActivity parentsChild(int child) {
        MoreChildActivity home = login(PARENT, PWD, MoreChildActivity.class);
        quietUpdateCheck();
        // child is a row position in the parent's child list, here 0 or 1.
        tap((ListView) home.findViewById(R.id.listView), child);
        return next(home, SelectChildActivity.class);
    }

    /** PARENT home (MoreChildActivity: stu 2, stu 3) -> child -> SelectChildActivity -> module button. */
    static <T extends Activity> T fromParent(int child, int button, Class<T> module) {
        SelectChildActivity select = parentsChild(child);
        click(select, button);
        return next(select, module);
    }

    /** The launch's update check may answer late with its own toast; keep it off the toasts checked here. */
    static void quietUpdateCheck() {
        UmengUpdateAgent.setUpdateListener(null);
    }

    static String rowText(AdapterView<?> list, int position, int id) {
        // rows is asked for position+1 entries so that position exists. getView with a null
        // convertView builds a fresh row, so the text comes from the adapter's data even when that
        // row is off screen.
        View row = rows(list, position + 1).getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list inside a pull-to-refresh view. */
    static <T extends View> T refreshable(View pull) {
        // The cast is unchecked and T is picked by the caller's assignment, so a wrong target type
        // fails only there, with a ClassCastException.
        return ((PullToRefreshBase<T>) pull).getRefreshableView();
    }

    static Fragment page(FragmentActivity activity, int pagerId, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", and the
        // item id is the position by default. A null result means the pager has not created that
        // page yet.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    static String viewText(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void monthlyReportListsMonthsOpensThePageAndShares() {
        MonthPaperActivity months = fromParent(1, R.id.ll_main1, MonthPaperActivity.class);
        assertEquals("李思彤月报", text(months, R.id.tv_name));
        ListView list = refreshable(months.findViewById(R.id.pullToRefreshListView));
        assertEquals(5, rows(list, 5).getCount()); // refresh header + 4 months
        // Row 1 is last month, so the current month is not listed, and row 2 is two months ago.
        YearMonth m1 = YearMonth.now().minusMonths(1), m2 = YearMonth.now().minusMonths(2);
        assertEquals(m1.format(DateTimeFormatter.ofPattern("yyyy年MM月 月报")), rowText(list, 1, R.id.tv_title));

        tap(list, 2);
        WebViewPagerActivity web = next(months, WebViewPagerActivity.class);
        // yyyy-MM zero-pads the month in the title, while the URL below uses getMonthValue with no
        // padding. For example, month 3 gives "-03" in the title but "&3" in the URL.
        String ym = m2.format(DateTimeFormatter.ofPattern("yyyy-MM"));
        assertEquals(ym + "月报信息", text(web, R.id.tv_name));
        String url = server.url() + "monthly?p=3&" + m2.getYear() + "&" + m2.getMonthValue();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        DialogFragment loading = (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("webViewdialog");
        // The page's loading dialog is found by its tag and must still be up at this point.
        assertTrue(loading.getDialog().isShowing());
        assertOtherKeysKeepThePage(web);

        click(web, R.id.img_share);
        // Sharing goes through a chooser whose EXTRA_INTENT is a plain ACTION_SEND carrying the
        // page URL in its text.
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
    }

    @Test
    public void attendanceRecordYearsMonthsRecordsDescriptionAndEmptyMonth() throws Exception {
        DutyActivity duty = fromStudent(R.id.ll_main2, DutyActivity.class);
        Spinner spinner = (Spinner) duty.findViewById(R.id.Spinner01);
        AdapterView<?> grid = (AdapterView<?>) duty.findViewById(R.id.myGridView);
        int year = LocalDate.now().getYear();
        assertEquals(3, spinner.getAdapter().getCount());
        // The spinner offers three years in ascending order, two past years and then the current
        // one, so the current year is index 2.
        for (int i = 0; i < 3; i++) assertEquals(String.valueOf(year - 2 + i), spinner.getAdapter().getItem(i));
        // For the current year the grid lists only the months up to now.
        assertEquals(LocalDate.now().getMonthValue(), rows(grid, 1).getCount());
        assertEquals(year + "年考勤", text(duty, R.id.tv_name));

        // the late arrival 13 days ago carries the description "迟到十分钟"
        LocalDate late = LocalDate.now().minusDays(13);
        // Index 2 is the current year. In the first days of January, late falls in last year,
        // which gives index 1 instead.
        spinner.setSelection(2 - (year - late.getYear()));
        // A past year shows 12 months and the current year shows only the months so far, so
        // waiting on that count confirms the grid has reloaded for the selected year.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == (late.getYear() < year ? 12 : LocalDate.now().getMonthValue()));
        // Grid positions are month numbers minus one.
        tap(grid, late.getMonthValue() - 1);
        DutyInfoActivity info = next(duty, DutyInfoActivity.class);
        assertEquals(late.getYear() + "年" + late.getMonthValue() + "月份考勤", text(info, R.id.tv_name));
        ListView list = refreshable(info.findViewById(R.id.pullToRefreshListView));
        int expected = 0;
        // This counts which of these days-ago offsets fall in late's month. For example, if today
        // is the 20th, late is the 7th; offsets 0 through 18 reach back to the 2nd, so expected is
        // 8 and the list holds 9 rows.
        for (int ago : new int[] {0, 1, 2, 4, 7, 9, 13, 18, 24, 31, 39, 48}) {
            if (YearMonth.from(LocalDate.now().minusDays(ago)).equals(YearMonth.from(late))) expected++;
        }
        assertEquals(expected + 1, rows(list, expected + 1).getCount());
        // Each variable holds the last row seen with that state.
        int lateRow = -1, plainRow = -1;
        for (int i = 1; i <= expected; i++) {
            String state = rowText(list, i, R.id.tv_state);
            if (state.equals("迟到")) lateRow = i;
            else if (state.equals("出勤")) plainRow = i;
            // Every row's time starts with the opened month in yyyy-MM form.
            assertTrue(rowText(list, i, R.id.tv_addtime).startsWith(YearMonth.from(late).toString()));
        }
        tap(list, plainRow);
        // A plain attendance row opens no dialog, while the late row opens one showing its
        // description.
        assertNull(info.getSupportFragmentManager().findFragmentByTag("dialog"));
        tap(list, lateRow);
        DialogFragment desc = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("迟到十分钟", viewText(desc.getDialog().getWindow().getDecorView(), R.id.tv_content));

        // the records are gone from the server: a refresh says so and the rows shown still open
        ((List<?>) field(field(server, "store"), "attendance")).clear();
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) info.findViewById(R.id.pullToRefreshListView);
        // The refresh runs against the emptied attendance store, and the test waits for it to
        // finish.
        pull.setRefreshing(true);
        waitFor(() -> !pull.isRefreshing());
        assertEquals(info.getString(R.string.duty_list_empty), toast());
        // The earlier rows survive the empty refresh, so lateRow still names a row that can be
        // tapped.
        tap(list, lateRow);

        // an earlier year has all 12 months; January two years ago has no records
        spinner.setSelection(0);
        // Index 0 is two years back, a past year, so the grid shows all 12 months.
        waitFor(() -> grid.getAdapter().getCount() == 12);
        assertEquals((year - 2) + "年考勤", text(duty, R.id.tv_name));
        tap(grid, 0);
        next(duty, DutyInfoActivity.class);
        // The test waits because the empty answer arrives after the activity has opened.
        waitFor(() -> "本月暂无考勤记录".equals(toast()));
    }

    @Test
    public void scoresFourTabsListTheirTestsAndOpenTheScorePage() {
        ScoreActivity score = fromParent(1, R.id.ll_main3, ScoreActivity.class);
        assertEquals("李思彤成绩信息", text(score, R.id.tv_name));
        String[] titles = {"10月月考", "全省美术联考", "中国美术学院校考", "第一次模拟考"};
        ListView[] lists = new ListView[4];
        for (int i = 0; i < 4; i++) {
            lists[i] = refreshable(page(score, R.id.pager, i).getView().findViewById(R.id.pullToRefreshListView));
            // Each tab holds two rows: a leading row and one test.
            assertEquals(2, rows(lists[i], 2).getCount());
            assertEquals(titles[i], rowText(lists[i], 1, R.id.tv_title));
        }
        tap(lists[3], 1);
        WebViewScoreActivity web = next(score, WebViewScoreActivity.class);
        assertEquals("第一次模拟考详情", text(web, R.id.tv_name));
        assertEquals(server.url() + "score?p=3&16", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertOtherKeysKeepThePage(web);

        // rotated: the rebuilt tabs keep their position and student and list the same tests
        ScoreActivity rotated = rotate(score);
        for (int i = 0; i < 4; i++) {
            int tab = i;
            // Pages rebuilt after rotation may not have views yet, so each one is waited for
            // before it is read.
            waitFor(() -> page(rotated, R.id.pager, tab).getView() != null);
            ListView list = refreshable(page(rotated, R.id.pager, i).getView().findViewById(R.id.pullToRefreshListView));
            assertEquals(titles[i], rowText(list, 1, R.id.tv_title));
        }
    }

    @Test
    public void scoreTabsKeepTheirTestsWhenARefreshFindsNone() throws Exception {
        ScoreActivity score = fromParent(1, R.id.ll_main3, ScoreActivity.class);
        PullToRefreshBase<?>[] pulls = new PullToRefreshBase<?>[4];
        for (int i = 0; i < 4; i++) {
            pulls[i] = (PullToRefreshBase<?>) page(score, R.id.pager, i).getView().findViewById(R.id.pullToRefreshListView);
            // This waits for each tab's first load, so the rows come from data fetched before the
            // wipe below.
            rows(refreshable(pulls[i]), 2);
        }
        ((Map<?, ?>) seedData("tests")).clear();
        // All refreshes start before any is awaited, so the four tabs reload against the emptied
        // map together.
        for (PullToRefreshBase<?> pull : pulls) pull.setRefreshing(true);
        for (PullToRefreshBase<?> pull : pulls) waitFor(() -> !pull.isRefreshing());
        for (PullToRefreshBase<?> pull : pulls) {
            // Row 1 still opens the score page, so an empty refresh leaves each tab's earlier test
            // in place.
            tap(refreshable(pull), 1);
            next(score, WebViewScoreActivity.class);
        }
    }

    /** 16 slots by sort, empty slot toast, pager at the index among existing items, page, share dialog, big image. */
    private void photos(int button, Class<? extends Activity> module, int[] filled, String emptyToast, int slot,
            int pagerIndex, String name, String comment, String bigPath) {
        Activity activity = fromStudent(button, module);
        AdapterView<?> grid = refreshable(activity.findViewById(R.id.myGridView));
        // The grid always has 16 cells, however many of them are filled.
        assertEquals(16, rows(grid, 16).getCount());
        // Slot 16 is filled in neither caller, so its label stands for the text of an empty cell.
        String empty = rowText(grid, 15, R.id.tv_name);
        // filled must be ascending. f walks it, so slot i+1 counts as filled exactly when the next
        // unmatched entry equals i+1. With {1,2,3,5,8}, slots 1 to 3 match, slot 4 does not, and
        // slot 5 does.
        for (int i = 0, f = 0; i < 16; i++) {
            boolean exists = f < filled.length && filled[f] == i + 1;
            if (exists) f++;
            assertEquals("slot " + (i + 1), exists, !rowText(grid, i, R.id.tv_name).equals(empty));
        }
        assertEquals(name, rowText(grid, slot, R.id.tv_name));
        // emptySlot ends at the first index whose slot number is missing from filled: 3 for
        // {1,2,3,5,8} and 2 for {1,2,4}. filled needs such a gap before its end, or the loop runs
        // past the array.
        int emptySlot = 0;
        while (filled[emptySlot] == emptySlot + 1) emptySlot++;
        tap(grid, emptySlot);
        assertEquals(emptyToast, toast());
        // Tapping an empty slot only shows a toast and starts nothing.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        tap(grid, slot);
        ImageBlowActivity blow = next(activity, ImageBlowActivity.class);
        // The pager holds only existing items. In the works case, grid index 4 (slot 5) is the
        // fourth existing work, so it opens at pager index 3.
        assertEquals(pagerIndex, ((ViewPager) blow.findViewById(R.id.pager_imgblow)).getCurrentItem());
        View page = page(blow, R.id.pager_imgblow, pagerIndex).getView();
        assertEquals(name, viewText(page, R.id.tv_name));
        assertEquals(comment, viewText(page, R.id.tv_comment));
        page.findViewById(R.id.img_share).performClick();
        // The test waits until the fragment tagged "dialog" is the share dialog, then checks that
        // it is showing.
        waitFor(() -> blow.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ShareWXFragmentDialog);
        assertTrue(((DialogFragment) blow.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().isShowing());
        page.findViewById(R.id.bt_select).performClick();
        ImageBigBlowActivity big = next(blow, ImageBigBlowActivity.class);
        // The big image's url is the server root plus "res/" plus the stored path.
        assertEquals(server.url() + "res/" + bigPath, big.getIntent().getStringExtra("url"));
    }

    @Test
    public void worksSixteenSlotsPagerPositionShareAndBigImage() {
        // works at sorts 1, 2, 3, 5, 8; slot 5 is the fourth existing work
        photos(R.id.ll_main4, ProductionActivity.class, new int[] {1, 2, 3, 5, 8}, "这个位置还没有作品", 4, 3,
                "人物速写", "色调和谐，注意冷暖对比", "works/1_5.png");
    }

    @Test
    public void lifePhotosSixteenSlotsPagerPositionShareAndBigImage() {
        // life photos at sorts 1, 2, 4; slot 4 is the third existing photo
        photos(R.id.ll_main5, LifeActivity.class, new int[] {1, 2, 4}, "这个位置还没有生活照", 3, 2,
                "集体合影", "写生途中留影", "life/1_4.png");
    }

    @Test
    public void workWithoutThumbnailCannotBeShared() {
        ProductionActivity works = fromStudent(R.id.ll_main4, ProductionActivity.class);
        AdapterView<?> grid = refreshable(works.findViewById(R.id.myGridView));
        rows(grid, 16);
        // Grid index 2 is slot 3, the third existing work, so it is pager page 2.
        tap(grid, 2); // 风景速写 has no thumbnail
        ImageBlowActivity blow = next(works, ImageBlowActivity.class);
        View page = page(blow, R.id.pager_imgblow, 2).getView();
        assertEquals("风景速写", viewText(page, R.id.tv_name));
        page.findViewById(R.id.img_share).performClick();
        assertEquals("暂无图片，无法分享", toast());
        // Without a thumbnail, share only shows a toast and adds no dialog.
        assertNull(blow.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}

/*
 * Drives the app's event, basic-info and notice screens after a student or parent login, and
 * checks the rows and texts they show against the test server's data. The navigation and
 * row-reading helpers (fromParent, fromStudent, parentsChild, page, refreshable, rowText) come
 * from ModulesTest, while server, login and the waiting helpers come from AppTestBase. Two kinds
 * of test change the server while a screen is open. One adds an event through a second
 * HttpService, whose reply the Teacher listener hears, and then pulls to refresh. The others stop
 * the server, start a new one on another port, and retry from the loading page.
 */
package com.torbelor.architecture.module;

import static com.torbelor.architecture.module.ModulesTest.fromParent;
import static com.torbelor.architecture.module.ModulesTest.fromStudent;
import static com.torbelor.architecture.module.ModulesTest.page;
import static com.torbelor.architecture.module.ModulesTest.parentsChild;
import static com.torbelor.architecture.module.ModulesTest.refreshable;
import static com.torbelor.architecture.module.ModulesTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.sytenia.drawstudio.R;
import com.torbelor.architecture.AppTestBase;
import com.torbelor.architecture.common.view.eventbus.EventCache;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torbelor.architecture.constant.Constant;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.httpclient.request.Event;
import com.torbelor.architecture.module.studio.activity.base.BaseFragment;
import com.torbelor.architecture.module.studio.activity.main.ChildAParentsActivity;
import com.torbelor.architecture.module.studio.activity.main.SelectChildActivity;
import com.torbelor.architecture.module.studio.activity.selecter.EventActivity;
import com.torbelor.architecture.module.studio.activity.selecter.MonthPaperActivity;
import com.torbelor.architecture.module.studio.activity.selecter.NoticeActivity;
import com.torbelor.architecture.module.studio.activity.selecter.ScoreActivity;
import com.torbelor.architecture.module.studio.activity.selecter.UserInfoActivity;
import com.torbelor.architecture.module.studio.activity.setting.SettingActivity;
import com.torbelor.architecture.service.jpush.PushImageActivity;
import com.torbelor.studioserver.StudioServer;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Collections;

/** Events, info, notices, and reloading a module's list (pull to refresh, loading page retry). */
public class ModuleListsTest extends AppTestBase {

    @Test
    public void eventsListTheChildsEventsNewestFirst() {
        // the seed has no reachable child without events, so the empty-list toast is not reached here
        EventActivity events = fromParent(0, R.id.ll_main6, EventActivity.class);
        assertEquals("李明轩事件记录", text(events, R.id.tv_name));
        ListView list = refreshable(events.findViewById(R.id.pullToRefreshListView));
        // Rows 1 to 4 are read below, so the events follow a leading row 0, and row 1 holds the
        // newest event.
        assertEquals(5, rows(list, 5).getCount());
        assertEquals("晚课速写未按时提交", rowText(list, 1, R.id.tv_content));
        assertEquals("批评", rowText(list, 1, R.id.tv_state));
        assertEquals("记录老师：刘洋", rowText(list, 1, R.id.tv_name));
        // Row 4 is the last row, so it holds the oldest event.
        assertEquals("素描作业完成认真，明暗关系处理到位", rowText(list, 4, R.id.tv_content));
    }

    @Test
    public void infoShowsTheChildsDetailsAndOpensSettings() {
        // fromParent logs in as PARENT, opens child 0 and presses the info button on that child's
        // SelectChildActivity.
        UserInfoActivity info = fromParent(0, R.id.img_userinfo, UserInfoActivity.class);
        assertEquals("李明轩基本信息", text(info, R.id.tv_title));
        assertEquals("李明轩", text(info, R.id.tv_name));
        assertEquals("性别：男", text(info, R.id.tv_sex));
        assertEquals("手机号：13700000002", text(info, R.id.tv_phone));
        assertEquals("籍贯：浙江省杭州市", text(info, R.id.tv_city));
        assertEquals("所在高中：学军中学", text(info, R.id.tv_school));
        assertEquals("所在画室：青藤美术画室", text(info, R.id.tv_studio));
        assertEquals("应往届：应届", text(info, R.id.tv_ywj));
        assertEquals("入学时间：2025-09-01", text(info, R.id.tv_addtime));
        click(info, R.id.img_setting);
        next(info, SettingActivity.class);
    }

    @Test
    public void noticesFromTheSideMenuListTheUsersNoticesAndOpenOne() {
        // The test logs in directly instead of calling fromStudent, because notices open from the
        // home screen's side menu rather than from a module button.
        ChildAParentsActivity home = login(STUDENT, PWD, ChildAParentsActivity.class);
        click(home, R.id.setting_notice);
        NoticeActivity notices = next(home, NoticeActivity.class);
        ListView list = (ListView) notices.findViewById(R.id.listView_notice);
        // notices for everyone plus the student group's; the parents' and teachers' are left out
        assertEquals(3, rows(list, 3).getCount());
        assertEquals("寒假集训报名通知", rowText(list, 0, R.id.tv_title));
        assertEquals("画室作品展", rowText(list, 1, R.id.tv_title));
        assertEquals("速写作业提醒", rowText(list, 2, R.id.tv_title));
        assertEquals("本周速写作业二十张，周日晚课前上交。", rowText(list, 2, R.id.tv_content));
        // Tapping row 2, the third notice, opens it in PushImageActivity, which carries the
        // notice's title.
        tap(list, 2);
        PushImageActivity push = next(notices, PushImageActivity.class);
        assertEquals("速写作业提醒", text(push, R.id.tv_name));
    }

    @Test
    public void pullToRefreshShowsAnEventMarkedMeanwhile() {
        // The student's home shows stu 1, the same id the event below is filed for, so the
        // refreshed list must gain it.
        EventActivity events = fromStudent(R.id.ll_main6, EventActivity.class);
        PullToRefreshBase<ListView> pull = (PullToRefreshBase<ListView>) events.findViewById(R.id.pullToRefreshListView);
        ListView list = pull.getRefreshableView();
        assertEquals(5, rows(list, 5).getCount());

        // a teacher marks an event for the child while the list is open
        Event event = new Event();
        event.setEvent_type("1");
        event.setEvent_date(LocalDate.now().toString());
        event.setEvent_content("今天的色彩写生很出色");
        event.setEvent_stu_id("1");
        event.setEvent_tea_id("1");
        Teacher teacher = new Teacher();
        // The listener is registered before the request so the reply cannot be missed. waitFor
        // then holds until the reply reports success, which means the refresh below runs only
        // after the server has stored the event.
        EventCache.eventOverAll.register(teacher);
        teacher.http.addEvent(events, Collections.singletonList(event));
        waitFor(() -> teacher.added);

        // This starts a refresh as if the list had been pulled. Waiting for isRefreshing to drop
        // means the reload has finished before the rows are counted.
        pull.setRefreshing(true);
        waitFor(() -> !pull.isRefreshing());
        // There is one more row than before. The new event is dated today, so it lands at row 1 in
        // the newest-first order.
        assertEquals(6, rows(list, 6).getCount());
        assertEquals("今天的色彩写生很出色", rowText(list, 1, R.id.tv_content));
        assertEquals("表扬", rowText(list, 1, R.id.tv_state));
        assertEquals("记录老师：王磊", rowText(list, 1, R.id.tv_name));
    }

    /** Hears the reply to the teacher's event/add. */
    public static class Teacher {
        /**
         * The listener has its own HttpService so that Match can tell this reply apart from
         * replies to the app's own requests on the same event bus.
         */
        final HttpService http = new HttpService();
        /**
         * The field is volatile because onEvent and the waitFor poll may run on different threads.
         */
        volatile boolean added;

        public void onEvent(XhlResultPack pack) {
            // Replies to other services or paths are ignored. A failed reply leaves added false,
            // so the test keeps waiting.
            if (pack.Match(http, "event/add")) added = pack.Success();
        }
    }

    /** A new server (another free port) with the app pointed at it. */
    private void serverComesBackOnAnotherPort() throws Exception {
        // This replaces the inherited server field, so later server.url() calls refer to the new
        // instance.
        server = StudioServer.start(0);
        // Without this line the app would keep sending requests to the stopped server's address.
        Constant.SERVER_URL = server.url();
    }

    @Test
    public void loadingPageRetryReloadsAfterAFailure() throws Exception {
        SelectChildActivity select = parentsChild(1);
        // The server is stopped before the module opens, so the module's first load fails.
        server.stop();
        click(select, R.id.ll_main1);
        MonthPaperActivity months = next(select, MonthPaperActivity.class);
        // The test waits until the loading view exists and has reached state 1, the state it holds
        // while the server is down.
        waitFor(() -> months.loading != null && months.loading.state == 1);
        ListView list = refreshable(months.findViewById(R.id.pullToRefreshListView));
        // With no data loaded, the list has either no adapter yet or a single entry.
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 1);

        serverComesBackOnAnotherPort();
        // Retry is pressed only after the new server is up and SERVER_URL points at it.
        months.loading.performClick();
        assertEquals(5, rows(list, 5).getCount());
        // A successful retry removes the loading view and leaves the field null.
        waitFor(() -> months.loading == null);
    }

    @Test
    public void scoreTabRetryReloadsOnlyThatTab() throws Exception {
        SelectChildActivity select = parentsChild(1);
        server.stop();
        click(select, R.id.ll_main3);
        ScoreActivity score = next(select, ScoreActivity.class);
        // Every tab's loading view must reach the failed state before the server returns, so no
        // tab has loaded data from the old server.
        BaseFragment[] tabs = new BaseFragment[4];
        for (int i = 0; i < 4; i++) {
            // The local tab is effectively final, so each lambda captures its own iteration's
            // fragment.
            BaseFragment tab = tabs[i] = (BaseFragment) page(score, R.id.pager, i);
            waitFor(() -> tab.loading != null && tab.loading.state == 1);
        }

        serverComesBackOnAnotherPort();
        // Only the third tab is retried.
        tabs[2].loading.performClick();
        ListView school = refreshable(tabs[2].getView().findViewById(R.id.pullToRefreshListView));
        // The count is two: one leading row plus that tab's single test.
        assertEquals(2, rows(school, 2).getCount());
        assertEquals("中国美术学院校考", rowText(school, 1, R.id.tv_title));
        waitFor(() -> tabs[2].loading == null);
        // The other three tabs still hold the failed state, so retrying one tab does not reload
        // its neighbours.
        for (int i : new int[] {0, 1, 3}) assertEquals(1, tabs[i].loading.state);
    }
}

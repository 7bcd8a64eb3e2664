/*
 * Robolectric tests of the entry path: the welcome screen, its error dialog while the server is
 * down, login field checks, and routing each role to its home. They also check what login stores:
 * the app user row, students or teachers through DBProcess, and the JPush alias and tags. Later
 * tests cover settings, password change and logout, each reading the DBProcess tables to show what
 * was kept or cleared. Private helpers at the end fill fields, click, return the resulting toast,
 * and find the welcome error dialog through ShadowDialog.
 */
package com.torbelor.architecture.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sytenia.drawstudio.R;
import com.torbelor.architecture.AppTestBase;
import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.constant.Constant;
import com.torbelor.architecture.db.DBProcess;
import com.torbelor.architecture.entity.AppUser;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.entity.Teacher;
import com.torbelor.architecture.module.studio.activity.login.LoginActivity;
import com.torbelor.architecture.module.studio.activity.main.AdminTeacherActivity;
import com.torbelor.architecture.module.studio.activity.main.ChildAParentsActivity;
import com.torbelor.architecture.module.studio.activity.main.MoreChildActivity;
import com.torbelor.architecture.module.studio.activity.main.TeacherActivity;
import com.torbelor.architecture.module.studio.activity.op.UpdatePwdActivity;
import com.torbelor.architecture.module.studio.activity.selecter.UserInfoActivity;
import com.torbelor.architecture.module.studio.activity.setting.SettingActivity;
import com.torbelor.architecture.module.studio.activity.welcome.WelcomeActivity;
import com.torbelor.studioserver.StudioServer;

import cn.jpush.android.api.JPushInterface;
import com.umeng.update.UmengUpdateAgent;

import com.nostra13.universalimageloader.core.ImageLoader;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Welcome, login and routing by role, settings, password change and logout. */
public class LoginFlowTest extends AppTestBase {

    @Test
    public void welcomeShowsVersionLoadsBaseInfoAndOpensLogin() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        // started by the host through BaseApplication, which set up the image loader
        assertTrue(welcome.getApplication() instanceof BaseApplication);
        assertSame(welcome.getApplication(), BaseApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("V1.0", text(welcome, R.id.tv_version));
        next(welcome, LoginActivity.class);
        assertTrue(welcome.isFinishing());
        // The loaded base path must start with the running server's url.
        assertTrue(BaseApplication.getInstance().getBaseInfo().getBasePath().startsWith(server.url()));
    }

    @Test
    public void serverDownShowsErrorDialogWithRetryAndClose() throws Exception {
        server.stop();
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        // the failed update check toasts too; silence it so the next toast is the screen's own
        UmengUpdateAgent.setUpdateListener(null);
        waitFor(() -> errorDialog() != null);
        Dialog first = errorDialog();
        // bt_enter is the retry; the wait below requires a dialog object different from first,
        // proving a new one appeared.
        first.findViewById(R.id.bt_enter).performClick();
        // still down: asked again, the message and the dialog come back
        waitFor(() -> errorDialog() != null && errorDialog() != first);
        assertEquals("网络连接失败，请检查网络", toast());
        // rotated: the rebuilt screen asks again and shows its own dialog; the old one is not rebuilt
        WelcomeActivity rotated = rotate(welcome);
        waitFor(() -> errorDialog() != null);
        server = StudioServer.start(0);
        Constant.SERVER_URL = server.url();
        // getShownDialogs lists every dialog shown during the test; only those still showing and
        // carrying bt_enter get their retry pressed, so whichever one is live reaches the
        // restarted server.
        for (Dialog shown : ShadowDialog.getShownDialogs())
            if (shown.isShowing() && shown.findViewById(R.id.bt_enter) != null) shown.findViewById(R.id.bt_enter).performClick();
        next(rotated, LoginActivity.class);

        server.stop();
        WelcomeActivity closing = start(WelcomeActivity.class, null);
        waitFor(() -> errorDialog() != null);
        errorDialog().findViewById(R.id.bt_logout).performClick();
        assertTrue(closing.isFinishing());
        assertNull(shadowOf(closing).getNextStartedActivity());
    }

    @Test
    public void loginChecksFieldsAndRepeatedTaps() throws Exception {
        LoginActivity login = loginScreen();
        assertEquals("请输入手机号", tapLogin(login, "", ""));
        assertEquals("正在登录，请稍候…", tapLogin(login, STUDENT, PWD));
        Thread.sleep(1100);
        assertEquals("请输入密码", tapLogin(login, STUDENT, "  "));
        Thread.sleep(1100);
        assertEquals("手机号格式不正确", tapLogin(login, "1380000000", PWD));
        // nothing was sent
        assertNull(BaseApplication.getInstance().getProgressDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = loginScreen();
        tapLogin(login, STUDENT, "654321");
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertNull(BaseApplication.getInstance().getProgressDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(DBProcess.getAppUserProcess(login).select().isEmpty());
    }

    @Test
    public void studentAndParentOpenTheirHomesWithStoredChildren() {
        login(STUDENT, PWD, ChildAParentsActivity.class);
        assertStoredUser(STUDENT, "1");
        assertEquals(List.of("张晓雨"), storedStudents());
        assertPush(STUDENT, "1_student");

        login(PARENT, PWD, MoreChildActivity.class);
        assertStoredUser(PARENT, "2");
        assertEquals(List.of("李明轩", "李思彤"), storedStudents());
        assertPush(PARENT, "1_parent");
    }

    @Test
    public void teacherAndSuperTeacherOpenTheirHomesWithStoredTeacher() {
        login(TEACHER, PWD, TeacherActivity.class);
        assertStoredUser(TEACHER, "3");
        assertEquals(List.of("王磊"), storedTeachers());
        assertPush(TEACHER, "1_teacher");

        login(SUPER, PWD, AdminTeacherActivity.class);
        assertStoredUser(SUPER, "4");
        assertEquals(List.of("陈静"), storedTeachers());
        assertPush(SUPER, "1_teacher");
    }

    @Test
    public void storedUserPrefillsLoginAndClearButtonEmptiesPhone() {
        login(STUDENT, PWD, ChildAParentsActivity.class);
        LoginActivity login = loginScreen();
        assertEquals(STUDENT, text(login, R.id.tv_phone));
        assertEquals(PWD, text(login, R.id.tv_password));
        click(login, R.id.img_close);
        assertEquals("", text(login, R.id.tv_phone));
        assertEquals(View.GONE, login.findViewById(R.id.img_close).getVisibility());
    }

    @Test
    public void settingsOpenPasswordShowVersionAndLogOut() {
        login(TEACHER, PWD, TeacherActivity.class);
        ChildAParentsActivity home = login(STUDENT, PWD, ChildAParentsActivity.class);
        click(home, R.id.img_userinfo);
        UserInfoActivity info = next(home, UserInfoActivity.class);
        click(info, R.id.img_setting);
        SettingActivity settings = next(info, SettingActivity.class);

        click(settings, R.id.setting_uppwd);
        assertEquals(STUDENT, text(next(settings, UpdatePwdActivity.class), R.id.tv_phone));
        click(settings, R.id.setting_ver);
        assertEquals("版本号：1.0", toast());

        assertEquals(1, storedTeachers().size());
        click(settings, R.id.setting_out);
        assertTrue(DBProcess.getAppUserProcess(settings).select().isEmpty());
        assertTrue(storedStudents().isEmpty());
        assertTrue(storedTeachers().isEmpty());
        assertEquals("", text(next(settings, LoginActivity.class), R.id.tv_phone));
    }

    @Test
    public void passwordChangeChecksFieldsAndRefusesWrongOldPassword() {
        UpdatePwdActivity pwd = passwordScreen();
        assertEquals("请输入原密码", changePassword(pwd, "", "abcdef", "abcdef"));
        assertEquals("请输入新密码", changePassword(pwd, PWD, " ", " "));
        assertEquals("两次输入的新密码不一致", changePassword(pwd, PWD, "abcdef", "abcdeg"));
        assertNull(BaseApplication.getInstance().getProgressDialog());

        changePassword(pwd, "000000", "abcdef", "abcdef");
        waitFor(() -> "密码修改失败".equals(toast()));
        assertEquals("000000", text(pwd, R.id.tv_old_password));
        assertFalse(DBProcess.getAppUserProcess(pwd).select().isEmpty());
    }

    @Test
    public void passwordChangeClearsFieldsAndLaterLoginNeedsNewPassword() throws Exception {
        UpdatePwdActivity pwd = passwordScreen();
        changePassword(pwd, PWD, "abcdef", "abcdef");
        waitFor(() -> "密码修改成功".equals(toast()));
        assertEquals("", text(pwd, R.id.tv_old_password));
        assertEquals("", text(pwd, R.id.tv_new_password));
        assertEquals("", text(pwd, R.id.tv_able_password));
        assertTrue(DBProcess.getAppUserProcess(pwd).select().isEmpty());

        LoginActivity login = loginScreen();
        assertEquals("", text(login, R.id.tv_phone));
        tapLogin(login, STUDENT, PWD);
        waitFor(() -> "用户名或密码错误".equals(toast()));
        Thread.sleep(1100);
        tapLogin(login, STUDENT, "abcdef");
        next(login, ChildAParentsActivity.class);
    }

    private static LoginActivity loginScreen() {
        // Reaches login through WelcomeActivity, the same way the app starts.
        return next(start(WelcomeActivity.class, null), LoginActivity.class);
    }

    private static String tapLogin(LoginActivity login, String phone, String password) {
        ((TextView) login.findViewById(R.id.tv_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.tv_password)).setText(password);
        click(login, R.id.bt_login);
        // For a field-check failure this is the message itself; server replies toast later, so
        // callers wait on toast() instead.
        return toast();
    }

    private static UpdatePwdActivity passwordScreen() {
        ChildAParentsActivity home = login(STUDENT, PWD, ChildAParentsActivity.class);
        click(home, R.id.setting_uppwd);
        UpdatePwdActivity pwd = next(home, UpdatePwdActivity.class);
        assertEquals(STUDENT, text(pwd, R.id.tv_phone));
        return pwd;
    }

    private static String changePassword(UpdatePwdActivity pwd, String old, String nw, String again) {
        ((TextView) pwd.findViewById(R.id.tv_old_password)).setText(old);
        ((TextView) pwd.findViewById(R.id.tv_new_password)).setText(nw);
        ((TextView) pwd.findViewById(R.id.tv_able_password)).setText(again);
        click(pwd, R.id.bt_enter);
        return toast();
    }

    private static void assertStoredUser(String phone, String role) {
        // Exactly one user row is expected, holding the password PWD that every login here uses.
        List<AppUser> users = DBProcess.appUserProcess.select();
        assertEquals(1, users.size());
        assertEquals(phone, users.get(0).getUsername());
        assertEquals(PWD, users.get(0).getPassword());
        assertEquals(role, users.get(0).getRoleflag());
    }

    private static void assertPush(String alias, String tag) {
        assertEquals(alias, JPushInterface.getAlias());
        // Set.of makes the check exact: the single expected tag and no others.
        assertEquals(Set.of(tag), JPushInterface.getTags());
    }

    private static List<String> storedStudents() {
        List<String> names = new ArrayList<>();
        for (Student s : DBProcess.studentProcess.select()) names.add(s.getStu_name());
        return names;
    }

    private static List<String> storedTeachers() {
        List<String> names = new ArrayList<>();
        for (Teacher t : DBProcess.teacherProcess.select()) names.add(t.getTea_name());
        return names;
    }

    /** The welcome screen's error dialog while it shows, else null. */
    private static Dialog errorDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The bt_enter check picks out the welcome error dialog among the latest shown dialogs; a
        // dismissed one counts as absent.
        return d != null && d.isShowing() && d.findViewById(R.id.bt_enter) != null ? d : null;
    }
}

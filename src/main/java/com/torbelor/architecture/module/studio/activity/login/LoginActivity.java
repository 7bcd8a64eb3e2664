/*
 * Shows the login form, checks the typed account and password, and sends them through its own
 * HttpService. The login reply comes back in onEvent, which matches it to this screen's request.
 * On success, getLoginState picks the home screen from the role stored in BaseApplication, and the
 * push alias and tag are registered with JPush. A 1000 ms throttle on the login button and a clear
 * button for the account field keep the form's input state in step. The fields are prefilled from
 * the first stored user row when one exists.
 */
package com.torbelor.architecture.module.studio.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.constant.Constant;
import com.torbelor.architecture.db.DBProcess;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.main.AdminTeacherActivity;
import com.torbelor.architecture.module.studio.activity.main.ChildAParentsActivity;
import com.torbelor.architecture.module.studio.activity.main.MoreChildActivity;
import com.torbelor.architecture.module.studio.activity.main.TeacherActivity;
import com.sytenia.drawstudio.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 登陆
 */
public class LoginActivity extends BaseFragmentActivity {

    /**
     * Account and password inputs. onClick reads both trimmed, and initView may prefill them from
     * the stored user table.
     */
    AutoCompleteTextView tv_phone, tv_password;
    Button bt_login;
    ImageView img_close;
    /**
     * Time in milliseconds of the last accepted login tap. It starts at 0, so the first tap always
     * passes the 1000 ms throttle in onClick.
     */
    private long exitTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The inherited back flag and the layout are both set before super.onCreate, so they are
        // in place when the base class's onCreate runs.
        isCanBack = false;
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
        // onEvent passes this instance to Match to pick out replies to this screen's own login
        // call.
        httpService = new HttpService();
    }

    @Override
    protected void initView() {
        tv_phone = (AutoCompleteTextView) findViewById(R.id.tv_phone);
        tv_password = (AutoCompleteTextView) findViewById(R.id.tv_password);
        bt_login = (Button) findViewById(R.id.bt_login);
        img_close = (ImageView) findViewById(R.id.img_close);
        // Prefill happens only when the stored user table has at least one row. The null and size
        // checks guard the get(0) reads, and select() is called again for each read, up to four
        // times.
        if (DBProcess.getAppUserProcess(LoginActivity.this).select() != null && DBProcess.getAppUserProcess(LoginActivity.this).select().size() != 0) {
            tv_phone.setText(DBProcess.getAppUserProcess(LoginActivity.this).select().get(0).getUsername());
            tv_password.setText(DBProcess.getAppUserProcess(LoginActivity.this).select().get(0).getPassword());
        }

    }

    @Override
    protected void setListeners() {
        bt_login.setOnClickListener(this);
        img_close.setOnClickListener(this);
        tv_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // The clear button follows the raw content, so even a lone space makes it visible.
                // The focus listener below tests the trimmed length instead.
                if (content != null && !content.equals("")) {
                    img_close.setVisibility(View.VISIBLE);
                } else {
                    img_close.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On regaining focus the clear button shows only for non-blank text. Losing focus
                // always hides it, whatever the content.
                if (hasFocus) {
                    if (tv_phone.getText().toString().trim().length() != 0)
                        img_close.setVisibility(View.VISIBLE);
                } else {
                    img_close.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Creating the inherited intent here also means getLoginState has a non-null intent when
        // the login reply arrives after this tap.
        if (intent == null) {
            intent = new Intent();
        }
        switch (v.getId()) {
            // 点击登录按钮事件
            case R.id.bt_login:
                // A tap within 1000 ms of the last accepted one only shows the logging-in toast.
                // Example: a tap accepted at 5000 ms followed by one at 5600 ms gives 600, which
                // is rejected; a tap at 6100 ms passes.
                if (System.currentTimeMillis() - exitTime > 1000) {
                    //登录逻辑
                    if (tv_phone.getText().toString().trim().equals("")) {
                        Utils.showTextToast(LoginActivity.this, getString(R.string.admin_empty));
                    } else if (tv_password.getText().toString().trim().equals("")) {
                        Utils.showTextToast(LoginActivity.this, getString(R.string.pwd_empty));
                    } else if (tv_phone.getText().toString().trim().length() < 11) {
                        Utils.showTextToast(LoginActivity.this, getString(R.string.admin_format));
                    } else {
                        httpService.login(this, tv_phone.getText().toString().trim(), tv_password.getText().toString().trim());
                    }
                    // The timestamp is refreshed even when validation fails, so a rejected tap
                    // still blocks taps for the next second.
                    exitTime = System.currentTimeMillis();
                } else {
                    Utils.showTextToast(LoginActivity.this, getString(R.string.logining));
                }
                break;
            case R.id.img_close:
                // Emptying the field also hides the clear button through the TextWatcher's
                // empty-content branch.
                tv_phone.setText("");
                break;

        }
    }

    @Override
    public void onEvent(XhlResultPack acyMsg) {
        // Only replies from this screen's httpService for the login/appLogin path are handled. The
        // progress dialog is dismissed on both success and failure.
        if (acyMsg.Match(httpService, "login/appLogin")) {
            Utils.cancelDialog();
            if (acyMsg.Success()) {
                // getLoginState may call finish(), but this method keeps running, so the push
                // alias and tags are still registered afterwards.
                getLoginState();
                Set<String> set = new HashSet<String>();
                //传入要设置的tags到方法内
                set.add(BaseApplication.getInstance().getAppUser().getStudio_id() + "_" + BaseApplication.getInstance().getAppUser().getTag());
                JPushInterface.setAliasAndTags(this, BaseApplication.getInstance().getAppUser().getAlia(), set, new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode, String alias, Set<String> tags) {
                        // The callback only logs the code and alias, so a failed push registration
                        // does not affect the login flow.
                        LogTool.E("responseCode", responseCode + "");
                        LogTool.E("tag", alias);
                    }
                });

            } else {
                // On failure the server message is both logged and shown to the user.
                LogTool.E("login/appLogin", acyMsg.getMessage());
                Utils.showTextToast(LoginActivity.this, acyMsg.getMessage());
            }
        }

    }

    /**
     * Routes by the role held in BaseApplication after a successful login. Students need exactly
     * one student record. Parents go to the multi-child screen when there is more than one record
     * and to the single-child home when there is one. Teachers and super teachers need a teacher
     * record. Each success starts the target screen and finishes this one; every other case leaves
     * the user here with a toast.
     */
    public void getLoginState() {
        if (BaseApplication.getInstance().loginState == Constant.LoginState.学生) {
            // A student login with zero or several records is refused rather than sent to the
            // multi-child screen.
            if (BaseApplication.getInstance().getListStundents().size() == 1) {

                intent.setClass(this, ChildAParentsActivity.class);
                startActivity(intent);
                finish();
            } else {
                Utils.showTextToast(LoginActivity.this, getString(R.string.null_student));
            }
        } else if (BaseApplication.getInstance().loginState == Constant.LoginState.家长) {
            if (BaseApplication.getInstance().getListStundents().size() > 1) {
                intent.setClass(this, MoreChildActivity.class);
                startActivity(intent);
                finish();
            } else if (BaseApplication.getInstance().getListStundents().size() == 1) {
                intent.setClass(this, ChildAParentsActivity.class);
                startActivity(intent);
                finish();
            } else {
                Utils.showTextToast(LoginActivity.this, getString(R.string.null_student));
            }
        } else if (BaseApplication.getInstance().loginState == Constant.LoginState.老师) {
            if (BaseApplication.getInstance().getTeacther() != null) {
                intent.setClass(this, TeacherActivity.class);
                startActivity(intent);
                finish();
            } else {
                Utils.showTextToast(LoginActivity.this, getString(R.string.null_teacther));
            }
        } else if (BaseApplication.getInstance().loginState == Constant.LoginState.超级老师) {
            if (BaseApplication.getInstance().getTeacther() != null) {
                intent.setClass(this, AdminTeacherActivity.class);
                startActivity(intent);
                finish();
            } else {
                Utils.showTextToast(LoginActivity.this, getString(R.string.null_teacther));
            }
        } else {
            Utils.showTextToast(LoginActivity.this, getString(R.string.body_fail));
        }
    }
}

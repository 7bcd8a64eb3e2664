/*
 * Home screen for the student and parent roles, showing one student chosen by BaseApplication's
 * studentPosition. Six tiles each open a feature screen, and the student received at launch is
 * passed on to every opened screen under the "student" extra. A DragLayout side menu offers
 * notices, password change, version, update and logout, as on the teacher screens. The module
 * icons fade in together when the views are built.
 */
package com.torbelor.architecture.module.studio.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.customview.DragLayout;
import com.torbelor.architecture.common.util.ImageLoaderTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.constant.Constant;
import com.torbelor.architecture.db.DBProcess;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.login.LoginActivity;
import com.torbelor.architecture.module.studio.activity.op.UpdatePwdActivity;
import com.torbelor.architecture.module.studio.activity.selecter.DutyActivity;
import com.torbelor.architecture.module.studio.activity.selecter.EventActivity;
import com.torbelor.architecture.module.studio.activity.selecter.LifeActivity;
import com.torbelor.architecture.module.studio.activity.selecter.MonthPaperActivity;
import com.torbelor.architecture.module.studio.activity.selecter.NoticeActivity;
import com.torbelor.architecture.module.studio.activity.selecter.ProductionActivity;
import com.torbelor.architecture.module.studio.activity.selecter.ScoreActivity;
import com.torbelor.architecture.module.studio.activity.selecter.UserInfoActivity;
import com.umeng.update.UmengUpdateAgent;
import com.sytenia.drawstudio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长
 */
public class ChildAParentsActivity extends BaseFragmentActivity {
    private DragLayout dl;
    /**
     * The six feature tiles; onClick maps each one to a single screen.
     */
    private LinearLayout ll_main1, ll_main2, ll_main3, ll_main4, ll_main5, ll_main6;
    //左拉框
    ImageView img_userinfo, img_menu, img_logo;
    private TextView tv_studioname, tv_username, tv_name;
    private LinearLayout setting_uppwd, setting_notice, setting_ver, setting_out, setting_update;

    /**
     * The student passed in by the launching screen under the "student" key. It may be null, and
     * then no extra is added when navigating.
     */
    Student student;
    ImageView img_module1, img_module2, img_module3, img_module4, img_module5, img_module6;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // For a student or parent login with more than one stored student, the inherited back flag
        // is cleared before super.onCreate. With a single student it keeps its inherited value.
        if (BaseApplication.getInstance().loginState.equals(Constant.LoginState.学生) || BaseApplication.getInstance().loginState.equals(Constant.LoginState.家长)) {
            if (BaseApplication.getInstance().getListStundents().size() > 1) {
                isCanBack = false;
            }
        }
        // The launch intent itself becomes the navigation intent, so any extras it carried also
        // reach every screen opened from here.
        intent = getIntent();
        if (intent != null) {
            student = (Student) intent.getSerializableExtra("student");
        }
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds the module icons that initView collects for the fade-in; duration is the fade length
     * in milliseconds.
     */
    List<ImageView> listImageView = new ArrayList<>();
    final int duration = 3000;

    @Override
    public void onClick(View v) {
        if (intent == null) {
            intent = new Intent();
        }
        // The student is put back under "student" before every click is handled, including clicks
        // that start nothing, such as opening the menu.
        if (student != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("student", student);
            intent.putExtras(bundle);
        }
        switch (v.getId()) {
            case R.id.img_menu:
                dl.open();
                break;
            case R.id.img_userinfo:
                intent.setClass(this, UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_main1:
                intent.setClass(this, MonthPaperActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_main2:
                intent.setClass(this, DutyActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_main3:
                intent.setClass(this, ScoreActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_main4:
                intent.setClass(this, ProductionActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_main5:
                intent.setClass(this, LifeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_main6:
                intent.setClass(this, EventActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_notice:
                intent.setClass(this, NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_uppwd:
                intent.setClass(this, UpdatePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_ver:
                Utils.showTextToast(this, getString(R.string.ver) + Utils.getAppVersionCode(this));
                break;
            case R.id.setting_update:
                UmengUpdateAgent.update(this);
                break;
            case R.id.setting_out:
                // Logout clears the cached login, opens LoginActivity and finishes this screen so
                // it does not stay beneath the login form.
                DBProcess.clearLoginCache(this);
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        tv_studioname = (TextView) findViewById(R.id.tv_studioname);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_studioname.setText(BaseApplication.getInstance().getAppUser().getSt_name());
        tv_name = (TextView) findViewById(R.id.tv_name);
        // studentPosition must be a valid index into getListStundents(). The same entry supplies
        // both the title here and the user label below.
        tv_name.setText(BaseApplication.getInstance().getListStundents().get(BaseApplication.getInstance().studentPosition).getStu_name());
        img_menu = (ImageView) findViewById(R.id.img_menu);
        img_userinfo = (ImageView) findViewById(R.id.img_userinfo);
        ll_main1 = (LinearLayout) findViewById(R.id.ll_main1);
        ll_main2 = (LinearLayout) findViewById(R.id.ll_main2);
        ll_main3 = (LinearLayout) findViewById(R.id.ll_main3);
        ll_main4 = (LinearLayout) findViewById(R.id.ll_main4);
        ll_main5 = (LinearLayout) findViewById(R.id.ll_main5);
        ll_main6 = (LinearLayout) findViewById(R.id.ll_main6);

        img_module1 = (ImageView) findViewById(R.id.img_module1);
        img_module2 = (ImageView) findViewById(R.id.img_module2);
        img_module3 = (ImageView) findViewById(R.id.img_module3);
        img_module4 = (ImageView) findViewById(R.id.img_module4);
        img_module5 = (ImageView) findViewById(R.id.img_module5);
        img_module6 = (ImageView) findViewById(R.id.img_module6);
        listImageView.add(img_module1);
        listImageView.add(img_module2);
        listImageView.add(img_module3);
        listImageView.add(img_module4);
        listImageView.add(img_module5);
        listImageView.add(img_module6);
        // All six icons fade from alpha 0 to 1 at the same time over 3000 ms, using
        // nineoldandroids' ObjectAnimator on the alpha property.
        for (int i = 0; i < listImageView.size(); i++) {
            ObjectAnimator.ofFloat(listImageView.get(i), "alpha", 0f, 1f).setDuration(duration).start();
        }
        dl = (DragLayout) findViewById(R.id.dl);
        setting_uppwd = (LinearLayout) findViewById(R.id.setting_uppwd);
        setting_notice = (LinearLayout) findViewById(R.id.setting_notice);
        setting_ver = (LinearLayout) findViewById(R.id.setting_ver);
        setting_out = (LinearLayout) findViewById(R.id.setting_out);
        setting_update = (LinearLayout) findViewById(R.id.setting_update);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        // The logo loads only when its relative URL is non-null and non-empty, and the shared base
        // path is prefixed to it.
        if (BaseApplication.getInstance().getAppUser().getSt_logoUrl() != null && !BaseApplication.getInstance().getAppUser().getSt_logoUrl().equals("")) {
            ImageLoaderTool.imageLoader.displayImage(BaseApplication.getInstance().getBaseInfo().getBasePath() + BaseApplication.getInstance().getAppUser().getSt_logoUrl(), img_logo, ImageLoaderTool.options_normal);
        }
        // A roleflag of "1" shows the student's name alone; any other value shows the name
        // followed by 的家长.
        if (BaseApplication.getInstance().getAppUser().getRoleflag().equals("1")) {
            tv_username.setText(BaseApplication.getInstance().getListStundents().get(BaseApplication.getInstance().studentPosition).getStu_name());
        } else {
            tv_username.setText(BaseApplication.getInstance().getListStundents().get(BaseApplication.getInstance().studentPosition).getStu_name() + "的家长");

        }

    }

    @Override
    protected void setListeners() {
        // Every tile and menu entry shares this activity's onClick, which tells them apart by view
        // id.
        ll_main1.setOnClickListener(this);
        ll_main2.setOnClickListener(this);
        ll_main3.setOnClickListener(this);
        ll_main4.setOnClickListener(this);
        ll_main5.setOnClickListener(this);
        ll_main6.setOnClickListener(this);
        img_menu.setOnClickListener(this);
        img_userinfo.setOnClickListener(this);
        setting_uppwd.setOnClickListener(this);
        setting_notice.setOnClickListener(this);
        setting_ver.setOnClickListener(this);
        setting_out.setOnClickListener(this);
        setting_update.setOnClickListener(this);

        dl.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onDrag(float percent) {
            }
        });
        checkUpdate();
    }


}

/*
 * Home screen for the super teacher role. It has a two-tab pager, with UniteFragment and
 * EventFragment linked to a TabPageIndicator, and a DragLayout side menu of settings entries. The
 * header shows the studio name, logo and teacher name, all read from BaseApplication. onClick
 * sends each menu entry to its screen through the inherited intent. Logout clears the login cache
 * and returns to LoginActivity.
 */
package com.torbelor.architecture.module.studio.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.customview.DecoratorViewPager;
import com.torbelor.architecture.common.customview.DragLayout;
import com.torbelor.architecture.common.util.ImageLoaderTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.common.view.viewpagerindicator.TabPageIndicator;
import com.torbelor.architecture.db.DBProcess;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.login.LoginActivity;
import com.torbelor.architecture.module.studio.activity.main.fragment.EventFragment;
import com.torbelor.architecture.module.studio.activity.main.fragment.UniteFragment;
import com.torbelor.architecture.module.studio.activity.op.UpdatePwdActivity;
import com.torbelor.architecture.module.studio.activity.selecter.NoticeActivity;
import com.torbelor.architecture.module.studio.activity.setting.SettingActivity;
import com.umeng.update.UmengUpdateAgent;
import com.sytenia.drawstudio.R;

/**
 * 超级老师
 */
public class AdminTeacherActivity extends BaseFragmentActivity {
    /**
     * Tab title resources. Its length sets the page count, which is 2, and getPageTitle indexes it
     * modulo that length.
     */
    private final int[] CONTENT = new int[]{R.string.unite1, R.string.unite2,};
    private DecoratorViewPager pager_admin;
    private TabPageIndicator indicator; // 标题
    TextView tv_studioname, tv_username, tv_name;
    ImageView img_userinfo, img_logo, img_menu;
    private DragLayout dl;
    private LinearLayout setting_uppwd, setting_notice, setting_ver, setting_out, setting_update;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views exist when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_adminteacher);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // One inherited Intent serves every navigation; each case overwrites its target class
        // before starting it.
        if (intent == null) {
            intent = new Intent();
        }
        switch (v.getId()) {
            case R.id.img_menu:
                dl.open();
                break;
            case R.id.img_userinfo:
                intent.setClass(this, SettingActivity.class);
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
                // Shows the version label resource followed by the app's version code.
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
        img_userinfo = (ImageView) findViewById(R.id.img_userinfo);
        tv_studioname = (TextView) findViewById(R.id.tv_studioname);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_studioname.setText(BaseApplication.getInstance().getAppUser().getSt_name());
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText("考勤管理");
        pager_admin = (DecoratorViewPager) findViewById(R.id.pager_admin);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        // The adapter is attached to the pager before setViewPager because the indicator builds
        // its tabs from that adapter's titles.
        FragmentPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        pager_admin.setAdapter(adapter);
        indicator.setViewPager(pager_admin);
        dl = (DragLayout) findViewById(R.id.dl);
        img_menu = (ImageView) findViewById(R.id.img_menu);
        setting_uppwd = (LinearLayout) findViewById(R.id.setting_uppwd);
        setting_notice = (LinearLayout) findViewById(R.id.setting_notice);
        setting_ver = (LinearLayout) findViewById(R.id.setting_ver);
        setting_update = (LinearLayout) findViewById(R.id.setting_update);
        setting_out = (LinearLayout) findViewById(R.id.setting_out);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        // The logo loads only when its relative URL is non-null and non-empty, and the shared base
        // path is prefixed to it.
        if (BaseApplication.getInstance().getAppUser().getSt_logoUrl() != null && !BaseApplication.getInstance().getAppUser().getSt_logoUrl().equals("")) {
            ImageLoaderTool.imageLoader.displayImage(BaseApplication.getInstance().getBaseInfo().getBasePath() + BaseApplication.getInstance().getAppUser().getSt_logoUrl(), img_logo, ImageLoaderTool.options_normal);
        }
        // getTeacther() is non-null when the user arrives from LoginActivity, which opens this
        // screen only after that check.
        tv_username.setText(BaseApplication.getInstance().getTeacther().getTea_name());
    }

    @Override
    protected void setListeners() {
        img_userinfo.setOnClickListener(this);
        img_menu.setOnClickListener(this);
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

    /**
     * 加载fragment的适配器
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives UniteFragment and position 1 gives EventFragment, each built with
            // its own position. Any other position gets a plain empty Fragment.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new UniteFragment(position);
                    break;
                case 1:
                    // 事件
                    fragment = new EventFragment(position);
                    break;
                default:
                    fragment = new Fragment();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Example: position 1 maps to CONTENT[1 % 2], which is R.string.unite2, and the text
            // is upper-cased for the tab label.
            return getResources().getString(CONTENT[position % CONTENT.length]).toUpperCase();
        }
        @Override
        public int getCount() {
            // The count comes from CONTENT, so adding a title here also needs a matching case in
            // getItem.
            return CONTENT.length;
        }
    }
}

/*
 * Holds app-wide session data (teacher, student list with a chosen position, user, base info,
 * login state and a shared progress dialog) in public fields that callers reach through the static
 * instance. onCreate stores that instance first, then starts JPush, then runs init, which
 * configures the global ImageLoader. Each getter and setter reads or replaces a single field and
 * does nothing else. Login state starts as 身份校验失败 until a caller sets it.
 */
package com.torbelor.architecture;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.torbelor.architecture.common.customview.CustomProgressDialog;
import com.torbelor.architecture.constant.Constant;
import com.torbelor.architecture.entity.AppUser;
import com.torbelor.architecture.entity.Baseinfo;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.entity.Teacher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类的功能说明:
 * 全局Application
 */
public class BaseApplication extends Application {
    /**
     * Assigned in onCreate, so from then on getInstance returns the running Application rather
     * than building one.
     */
    public static BaseApplication application;
    public Teacher teacther;
    /**
     * Starts as an empty list, not null, so callers can iterate before any students are set;
     * setListStundents swaps in the caller's list reference.
     */
    public List<Student> listStundents = new ArrayList<Student>();
    public int studentPosition;
    public AppUser appUser;
    public Baseinfo baseInfo;

    public Baseinfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(Baseinfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public AppUser getAppUser() {
        return appUser;
    }

    public void setAppUser(AppUser appUser) {
        this.appUser = appUser;
    }

    public int getStudentPosition() {
        return studentPosition;
    }

    public void setStudentPosition(int studentPosition) {
        this.studentPosition = studentPosition;
    }

    public CustomProgressDialog progressDialog;
    /**
     * Default state before any login result is recorded through setLoginState.
     */
    public Constant.LoginState loginState = Constant.LoginState.身份校验失败;
    public Constant.LoginState getLoginState() {
        return loginState;
    }
    public void setLoginState(Constant.LoginState loginState) {
        this.loginState = loginState;
    }

    /**
     * Once onCreate has run, application is already set and this only returns it; before that it
     * creates one with new.
     */
    public static BaseApplication getInstance() {
        if (application == null)
            application = new BaseApplication();
        return application;
    }

    public CustomProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(CustomProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public Teacher getTeacther() {
        return teacther;
    }

    public void setTeacther(Teacher teacther) {
        this.teacther = teacther;
    }

    public List<Student> getListStundents() {
        return listStundents;
    }

    public void setListStundents(List<Student> listStundents) {
        this.listStundents = listStundents;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before JPush and init run, so any code they reach that calls getInstance gets this
        // object.
        application = this;
        // Debug mode is switched on before init so it applies from JPush start-up onward.
        JPushInterface.setDebugMode(true);//设置调试模式
        JPushInterface.init(this);
        //程序初始化
        init();
    }

    /**
     * 程序初始化
     */
    private void init() {
        //设置imageLoader的缓存路径
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
                "huaStudio/imageCache");
        //imageLoader 全局配置
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                this)
                .threadPoolSize(10)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .imageDownloader(
                        new BaseImageDownloader(this, 10 * 1000, 60 * 1000))
                .discCache(new UnlimitedDiscCache(cacheDir)).threadPoolSize(5)
                .build();
        // The loader must be initialised before any image request, and Application.onCreate runs
        // before any activity. The configuration names cached files by MD5, keeps an unlimited
        // disk cache under the app's own huaStudio/imageCache directory, and builds the downloader
        // with a 10 s connect timeout and a 60 s read timeout.
        ImageLoader.getInstance().init(configuration);
    }
}

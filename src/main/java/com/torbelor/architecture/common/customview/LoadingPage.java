/*
 * An opaque full-size overlay with two states: 0 shows a progress spinner and "loading" text, and
 * 1 shows a failure message and a retry button. setState changes the state and the position
 * together and redraws. In state 1, a click anywhere returns the page to loading and passes the
 * stored position to ILoadingDo.soapFail. The caller then reports the result through setState
 * again.
 */
package com.torbelor.architecture.common.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 类的功能说明:
 * 加载页：盖在页面内容上，加载中显示进度圈，加载失败显示重试。
 * 点击重试后回到加载中，并把position交给 ILoadingDo.soapFail 重新加载。
 */
public class LoadingPage extends FrameLayout implements View.OnClickListener {

    public interface ILoadingDo {
        void soapFail(String position);
    }

    /** 0 加载中，1 加载失败 */
    public int state = 0;
    /**
     * Stored as given and passed back unchanged to soapFail on retry. It is set by setPosition or
     * setState.
     */
    private String position;
    private ILoadingDo iLoadingDo;

    private ProgressBar progressBar;
    private TextView tv_msg;
    private Button bt_retry;

    /**
     * iLoadingDo must be non-null, because onClick calls it without a check.
     */
    public LoadingPage(Context context, ILoadingDo iLoadingDo) {
        super(context);
        this.iLoadingDo = iLoadingDo;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 不透明并接收点击，下面的内容看不到也点不到；失败时点击任意处都会重试
        setBackgroundColor(Color.WHITE);
        // The button gets the same listener, so a click on the button or on the page both go to
        // onClick.
        setOnClickListener(this);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        tv_msg = new TextView(context);
        tv_msg.setTextColor(Color.GRAY);
        tv_msg.setGravity(Gravity.CENTER);
        tv_msg.setPadding(0, 20, 0, 20);
        bt_retry = new Button(context);
        bt_retry.setText("重试");
        bt_retry.setOnClickListener(this);
        content.addView(progressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(tv_msg, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(bt_retry, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // state starts at 0, so the page first shows loading.
        showState();
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Any state other than 1 shows the loading view.
     */
    public void setState(int state, String position) {
        this.state = state;
        this.position = position;
        showState();
    }

    private void showState() {
        if (state == 1) {
            progressBar.setVisibility(View.GONE);
            tv_msg.setText("加载失败，点击重试");
            bt_retry.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            tv_msg.setText("正在加载...");
            bt_retry.setVisibility(View.GONE);
        }
    }

    /** 失败时点击页面或重试按钮：回到加载中并重新加载 */
    @Override
    public void onClick(View v) {
        // Clicks while loading are ignored. The state is reset before the callback, so a failure
        // the callback reports again through setState(1, ...) stays on screen.
        if (state == 1) {
            setState(0, position);
            iLoadingDo.soapFail(position);
        }
    }
}

/*
 * A vertical LinearLayout holding a header and a subclass-built refreshable view below it. The
 * intercept and touch handlers share the down Y and the dragging flag. A downward drag that begins
 * while isReadyForPull holds moves the header with the finger. An ACTION_UP past the pull distance
 * calls setRefreshing, which shows the spinner and calls the listener. onRefreshComplete must
 * follow: until it does, mRefreshing makes both handlers pass every event through.
 */
package com.torbelor.architecture.common.view.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 类的功能说明:
 * 下拉刷新的基类：包着一个可刷新的View（由 createRefreshableView 创建）。
 * 可刷新的View在顶部时向下拉过一定距离再松开，显示"正在刷新..."并回调 OnRefreshListener，
 * 数据回来后调用 onRefreshComplete 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 触发刷新的下拉距离（dp） */
    private static final int PULL_DISTANCE_DP = 60;

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Package-private so subclasses in this package use it directly.
     */
    T mRefreshableView;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    /**
     * Set once the finger moves down past the slop while the view is at the top.
     */
    private boolean mBeingDragged;
    private float mDownY;
    private final int mTouchSlop;
    /**
     * 60dp: 180 px at density 3.
     */
    private final int mPullDistance;

    /** 刷新头：外层在隐藏时高度为0，内层显示进度圈和文字 */
    final LinearLayout mHeaderView;
    private final LinearLayout mHeaderContent;
    private final ProgressBar mHeaderProgress;
    private final TextView mHeaderText;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (PULL_DISTANCE_DP * density);

        mHeaderView = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        mHeaderContent.setPadding(0, padding, 0, padding);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderText = new TextView(context);
        mHeaderText.setTextColor(Color.GRAY);
        mHeaderText.setPadding(padding, 0, 0, 0);
        mHeaderContent.addView(mHeaderProgress);
        mHeaderContent.addView(mHeaderText);
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // While the content is gone, the header has no height.
        mHeaderContent.setVisibility(View.GONE);

        // Called from this constructor, so subclass instance fields are not yet initialised inside
        // createRefreshableView.
        mRefreshableView = createRefreshableView(context, attrs);
        // 内部View不能与外层XML中的id相同
        mRefreshableView.setId(View.generateViewId());
        // Added before the refreshable view, so the default header sits above it.
        addRefreshHeader(mHeaderView);
        // Height 0 with weight 1 gives the view all the height below the header.
        addView(mRefreshableView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** 创建可刷新的View */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 默认把刷新头放在可刷新View的上方 */
    protected void addRefreshHeader(View header) {
        addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 可刷新的View是否在顶部（可以开始下拉） */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * 进入刷新状态：显示"正在刷新..."并回调刷新监听（已在刷新时不重复）。
     * doScroll 为 true 时把列表滚回顶部以露出刷新头。
     */
    public final void setRefreshing(boolean doScroll) {
        // A repeat call does nothing and does not call the listener again.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        showHeader("正在刷新...", true, 0);
        // Only an AbsListView can be scrolled back to the top this way.
        if (doScroll && mRefreshableView instanceof AbsListView) {
            ((AbsListView) mRefreshableView).setSelection(0);
        }
        if (mOnRefreshListener != null) {
            // Called synchronously, after the header already shows the spinner.
            mOnRefreshListener.onRefresh(this);
        }
    }

    /** 刷新完成，收起刷新头 */
    public final void onRefreshComplete() {
        // Also clears the dragging flag, so a later drag starts fresh.
        mRefreshing = false;
        mBeingDragged = false;
        mHeaderContent.setVisibility(View.GONE);
    }

    private void showHeader(String text, boolean progress, int extraTop) {
        mHeaderText.setText(text);
        mHeaderProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
        // The top padding pushes the header content down while pulling.
        mHeaderView.setPadding(0, extraTop, 0, 0);
        mHeaderContent.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, nothing is intercepted or consumed, so the child gets every touch.
        if (mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move at the top is intercepted. Upward moves stay with the child
                // for normal scrolling.
                if (ev.getY() - mDownY > mTouchSlop && isReadyForPull()) {
                    mBeingDragged = true;
                }
                break;
        }
        // Once this returns true, later moves arrive at onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // A down is claimed only at the top, so the moves that follow come here.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mBeingDragged && dy > mTouchSlop && isReadyForPull()) {
                    mBeingDragged = true;
                }
                if (mBeingDragged) {
                    // Dragging back above the start point hides the header.
                    if (dy <= 0) {
                        mHeaderContent.setVisibility(View.GONE);
                    } else {
                        // 头部随手指下移（阻尼一半）
                        showHeader(dy >= mPullDistance ? "松开刷新" : "下拉刷新", false,
                                (int) Math.max(0, dy / 2 - mHeaderContent.getHeight()));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // Only an ACTION_UP past the distance refreshes. No scroll is needed because
                    // the view is already at the top. A cancel always collapses the header.
                    if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - mDownY >= mPullDistance) {
                        setRefreshing(false);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /** 列表/网格在顶部：没有内容，或第一项完整显示 */
    static boolean isAbsListViewAtTop(AbsListView view) {
        // An empty list counts as at the top.
        if (view.getChildCount() == 0) {
            return true;
        }
        // For example, with paddingTop 10, a first-child top of 10 is at the top, but 5 means it
        // has scrolled.
        return view.getFirstVisiblePosition() == 0
                && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }
}

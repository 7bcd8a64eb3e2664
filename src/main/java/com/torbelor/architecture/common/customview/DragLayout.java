/*
 * A two-child side drawer: the first child is the menu and the second is the main content, which
 * slides right by a range of 60% of the layout width. open and close set the opened flag, move the
 * content and notify the optional DragListener. The touch handlers share the down point, the
 * content's translation at down and the dragging flag. onFinishInflate must run before any other
 * method, because every method uses the two child views it stores.
 */
package com.torbelor.architecture.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 类的功能说明:
 * 侧滑菜单布局。XML中放两个子View：第一个是左侧菜单，第二个是主界面。
 * 打开时主界面右移宽度的60%，露出左侧菜单；关闭时菜单隐藏（不接收点击），主界面铺满。
 * 打开状态下点击主界面即关闭；关闭状态下从左边缘向右拖动可拉出菜单。
 * （support-v4 r7 没有 ViewDragHelper，拖动用简单的触摸处理）
 */
public class DragLayout extends FrameLayout {

    /** 打开时主界面右移的比例 */
    private static final float RANGE_RATE = 0.6f;

    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }

    private View vg_left;
    private View vg_main;
    private DragListener dragListener;
    private boolean opened;
    private final int touchSlop;
    /**
     * Width in pixels of the left-edge strip where a drag may open the closed menu: 24dp, so 48 px
     * at density 2.
     */
    private final int edgeSize;
    private float downX, downY;
    /**
     * A drag moves the content relative to where it was at down. For example, with the menu open
     * at 432 and the finger moved 100 px left, the content moves to 332.
     */
    private float downTranslation;
    private boolean dragging;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least two children, with the menu first.
        vg_left = getChildAt(0);
        vg_main = getChildAt(1);
        vg_left.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reapplied because the range depends on the width. For example, when an open layout
        // becomes 720 px wide, the content moves to 432.
        vg_main.setTranslationX(opened ? getRange() : 0);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /** 打开左侧菜单 */
    public void open() {
        opened = true;
        moveTo(getRange());
        if (dragListener != null) {
            dragListener.onOpen();
        }
    }

    /** 关闭左侧菜单 */
    public void close() {
        opened = false;
        moveTo(0);
        // Hidden after moving, so a closed menu under the content takes no clicks.
        vg_left.setVisibility(View.INVISIBLE);
        if (dragListener != null) {
            dragListener.onClose();
        }
    }

    private int getRange() {
        // For example, a width of 720 gives 432. The range is 0 before layout.
        return (int) (getWidth() * RANGE_RATE);
    }

    private void moveTo(float x) {
        vg_left.setVisibility(View.VISIBLE);
        vg_main.setTranslationX(x);
        // The range check avoids dividing by zero before layout. The reported percent runs from 0
        // when closed to 1 when fully open.
        if (dragListener != null && getRange() > 0) {
            dragListener.onDrag(x / getRange());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = vg_main.getTranslationX();
                dragging = false;
                // 打开时按在主界面上：由本布局处理（拖回或点击关闭），主界面不响应
                return opened && downX >= downTranslation;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Intercepts only a closed-state drag that started inside the edge strip, moved
                // right past the slop and moved more horizontally than vertically. For example,
                // with an edge of 48 and a slop of 16, a down at x=20 followed by x=40 gives
                // dx=20, which is intercepted.
                if (!opened && downX < edgeSize && dx > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = vg_main.getTranslationX();
                dragging = false;
                // Reached when no child took the down. It is claimed while open, or inside the
                // edge strip.
                return opened || downX < edgeSize;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The dragging flag may already be set by the intercept. Otherwise a drag starts
                // after the slop in either direction.
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Clamped to 0..range. For example, with a range of 432, a start of 0 and
                    // dx=500, the content moves to 432.
                    moveTo(Math.max(0, Math.min(getRange(), downTranslation + dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag released past half the range snaps open, and any other drag snaps closed.
                // For example, with a range of 432, a translation of 250 is more than 216, so it
                // opens. A plain tap while open closes the menu.
                if (dragging && vg_main.getTranslationX() > getRange() / 2) {
                    open();
                } else if (dragging || opened) {
                    close();
                }
                dragging = false;
                return true;
        }
        return true;
    }
}

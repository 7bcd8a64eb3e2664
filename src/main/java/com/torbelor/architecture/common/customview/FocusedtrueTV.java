/*
 * A TextView that always reports itself focused, so a marquee ellipsize keeps scrolling even when
 * the view does not hold real focus.
 */
package com.torbelor.architecture.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 类的功能说明:
 * 始终处于"获得焦点"状态的TextView，使 ellipsize="marquee" 的跑马灯一直滚动
 */
public class FocusedtrueTV extends TextView {

    public FocusedtrueTV(Context context) {
        super(context);
    }

    public FocusedtrueTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusedtrueTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        // TextView checks this when deciding whether the marquee runs.
        return true;
    }
}

/*
 * A ViewPager subclass that adds no behaviour of its own; both constructors only pass their
 * arguments to ViewPager.
 */
package com.torbelor.architecture.common.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 类的功能说明:
 * 主界面（超级老师）中的ViewPager
 */
public class DecoratorViewPager extends ViewPager {

    public DecoratorViewPager(Context context) {
        super(context);
    }

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

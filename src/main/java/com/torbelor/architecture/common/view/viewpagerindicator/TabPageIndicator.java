/*
 * Shows one clickable title per ViewPager page in a horizontally scrollable row and keeps the
 * highlighted title in step with the pager. setViewPager must run after the pager has its adapter:
 * it registers this view as the page-change listener, rebuilds the tabs and highlights the current
 * page. Swipes, tab clicks and setCurrentItem all end in selectTab. selectTab recolors every tab
 * and scrolls the chosen one toward the center.
 */
package com.torbelor.architecture.common.view.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 类的功能说明:
 * ViewPager的标题栏：每页一个标题（适配器的 getPageTitle），选中页标题高亮，点击标题切换到该页。
 * 标题少时平分宽度，多时可横向滚动。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = 0xFFFF6600;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the row to this view's width when the titles are narrower, so
        // each tab's weight of 1 splits the width evenly; a wider row scrolls instead.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 绑定ViewPager（须已设置适配器），按页生成标题 */
    public void setViewPager(ViewPager view) {
        viewPager = view;
        // setOnPageChangeListener replaces whatever listener the pager already had rather than
        // adding another.
        viewPager.setOnPageChangeListener(this);
        // Clearing first lets setViewPager be called again, for example after the adapter changed,
        // without duplicating tabs.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // Converts 12dp to pixels; at density 2.0 this gives 24 px horizontal and 12 px vertical
        // padding.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener captures its own page index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(viewPager.getCurrentItem());
    }

    /** 切换到第item页 */
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        // selectTab is called here as well as through onPageSelected, so the highlight updates
        // even when the pager sends no page-change callback.
        selectTab(item);
    }

    private void selectTab(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // 让选中的标题滚动到可见位置
        post(new Runnable() {
            @Override
            public void run() {
                View tab = tabLayout.getChildAt(selectedIndex);
                // getChildAt returns null when the index is outside the tabs, for example when the
                // adapter has no pages.
                if (tab != null) {
                    // Centers the tab. With a 1080 px wide view and a 200 px tab at left 900, it
                    // scrolls to 900 - (1080 - 200) / 2 = 460; smoothScrollTo clamps targets past
                    // either end.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

/*
 * Supplies a GridView for the pull-to-refresh base, passing it this view's XML attributes and
 * defaulting to four columns. Readiness to pull is the shared at-top list check, and item clicks
 * go straight to the inner grid.
 */
package com.torbelor.architecture.common.view.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 类的功能说明:
 * 下拉刷新的GridView（刷新头在网格上方，不占网格的位置）。
 * XML中GridView的属性（numColumns、horizontalSpacing 等）会传给内部的GridView，
 * 没写 numColumns 时为4列（作品、生活记录都是16格）。
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    /**
     * The namespace where numColumns is looked up.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // The same attrs give the grid the attributes written on this view.
        GridView gridView = new GridView(context, attrs);
        // A numColumns attribute present in XML is kept, and only its absence sets 4.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "numColumns") == null) {
            gridView.setNumColumns(4);
        }
        return gridView;
    }

    @Override
    protected boolean isReadyForPull() {
        // Reached through the inherited touch handlers.
        return isAbsListViewAtTop(mRefreshableView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }
}

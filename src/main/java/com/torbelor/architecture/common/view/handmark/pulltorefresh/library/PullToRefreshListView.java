/*
 * Wraps a ListView as the pull-to-refresh target. The base class gets a ListView built from the
 * same XML attributes, and the refresh header goes in as a list header. A pull may start only
 * while the list is scrolled to its top. Item clicks are forwarded to the inner list.
 */
package com.torbelor.architecture.common.view.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 类的功能说明:
 * 下拉刷新的ListView。刷新头是ListView的一个头部（不可点击），
 * 所以数据第0行在点击回调中的position为1。
 * XML中ListView的属性（divider、dividerHeight、cacheColorHint 等）会传给内部的ListView。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected void addRefreshHeader(View header) {
        // Passing false for isSelectable stops the header from being clicked, but it still takes
        // adapter position 0.
        mRefreshableView.addHeaderView(header, null, false);
    }

    @Override
    protected boolean isReadyForPull() {
        return isAbsListViewAtTop(mRefreshableView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }
}

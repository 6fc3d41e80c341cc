/*
 * Base refresh controller that acts as its own refresh listener. It supplies PullToRefreshView as
 * the header and PullToLoadMoreView as the footer. It creates no task mark and ignores load-more,
 * so subclasses supply the actual refresh work through the listener methods left abstract.
 */
package com.obtazo.bag.app.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.base.mob.task.mark.ATaskMark;
import com.base.ui.view.refresh.ARefreshViewController;

public abstract class RefreshControllerView extends ARefreshViewController implements ARefreshViewController.OnRefreshListener {
    public RefreshControllerView(Context context){
        super(context);
        // Both constructors register this object as the listener, so refresh callbacks arrive on
        // the subclass however it was created.
        setOnRefreshListener(this);
    }

    public RefreshControllerView(Context context, AttributeSet attrs){
        super(context, attrs);
        setOnRefreshListener(this);
    }


    @Override
    protected View createRefreshHeaderView() {
        return new PullToRefreshView(getContext());
    }

    @Override
    protected View createRefreshFooterView() {
        return new PullToLoadMoreView(getContext());
    }

    @Override
    protected ATaskMark createTaskMark() {
        return null;
    }

    @Override
    public void onLoadMore(ARefreshViewController controller) {

    }
}

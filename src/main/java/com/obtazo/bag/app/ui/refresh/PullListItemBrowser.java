/*
 * Connects a list browser to a pull-to-refresh controller so a list can be pulled down to reload.
 * canPullDown lets the controller start a pull only when the list is scrolled to its very top and
 * its task is in neither status 1 nor status 2. Pulling up is always refused. When a result
 * arrives for a task of type 1, receiveResult tells the controller to finish the refresh: 0 if the
 * task status is 0, otherwise 1.
 */
package com.obtazo.bag.app.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.base.mob.service.ActionException;
import com.base.mob.task.mark.ATaskMark;
import com.base.ui.browser.ListItemBrowser;
import com.base.ui.view.refresh.ARefreshViewController;
import com.base.ui.view.refresh.IPullable;
import com.obtazo.bag.app.CardApplication;

public abstract class PullListItemBrowser extends ListItemBrowser<CardApplication> implements IPullable {
    protected ARefreshViewController mController;

    /**
     * The controller passed here is the one that receiveResult later notifies; this constructor is
     * the only one that stores it.
     */
    public PullListItemBrowser(Context context, ARefreshViewController controller){
        super(context);
        mController = controller;
    }

    public PullListItemBrowser(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        int status = mTaskMark.getTaskStatus();
        // no pull while the task is in status 1 or 2
        if(status == 2 || status == 1){
            return false;
        }
        // If the list is empty there is no child at index 0, so firstView is null and no pull is
        // allowed.
        View firstView = adapterView.getChildAt(0);
        // The first child must be at adapter position 0 and its top must sit exactly on the top
        // padding. If item 0 is visible but scrolled up by 5 pixels, its top is below the padding
        // and the pull is refused.
        return firstView != null && adapterView.getFirstVisiblePosition() == 0 && firstView.getTop() == adapterView.getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        return false;
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException ex, Object result) {
        // The base class handles the result first; the refresh controller is told only after that.
        super.receiveResult(taskMark, ex, result);
        if(taskMark.getTaskType() == 1){
            if(taskMark.getTaskStatus() == 0)
                mController.refreshFinish(0);
            else
                mController.refreshFinish(1);
        }
    }
}

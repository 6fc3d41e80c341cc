/*
 * Info view that shows one FixedHeightMockListView for an ATaskMark. initList builds a new list
 * and adapter on the first call or when the mark differs by reference; a repeat call with the same
 * mark only refreshes the adapter. createContentView runs the forceReloadView, params, header and
 * footer hooks before the adapter is set, and flushView also ends in a refresh.
 */
package com.base.ui.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.base.mob.AMApplication;
import com.base.mob.task.mark.ATaskMark;
import com.base.ui.R;
import com.base.ui.view.CommonInfoView;
import com.base.ui.view.FixedHeightMockListView;

public abstract class FixedHeightMockListBrowser<A extends AMApplication> extends CommonInfoView<A> {

    protected ATaskMark mTaskMark;
    protected FixedHeightMockListView fixedHeightMockListView;

    public FixedHeightMockListBrowser(Context context) {
        this(context, null);
    }

    public FixedHeightMockListBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initList(ATaskMark taskMark) {
        // A null mark does nothing; marks are compared by reference, not by equals.
        if (taskMark != null
                && (fixedHeightMockListView == null || mTaskMark != taskMark)) {
            mTaskMark = taskMark;
            // Drops the previous list so the view holds only the new one.
            removeAllViews();
            fixedHeightMockListView = createContentView();
            fixedHeightMockListView.setAdapter(createAdapter());
            addView(fixedHeightMockListView);
        } else if (taskMark != null) {
            notifyDataSetChanged();
        }
    }

    protected FixedHeightMockListView createContentView() {
        FixedHeightMockListView list = new FixedHeightMockListView(getContext());
        // Hooks run in this order, before initList sets the adapter, so subclasses can style the
        // list and add header and footer views.
        list.setForceReloadView(forceReloadView());
        setListParams(list);
        setListHeader(list);
        setListFooter(list);
        return list;
    }

    protected boolean forceReloadView() {
        return false;
    }

    protected void setListHeader(FixedHeightMockListView list) {
    }

    protected void setListFooter(FixedHeightMockListView list) {
    }

    protected void setListParams(FixedHeightMockListView list) {
        list.setBackgroundResource(R.drawable.mui__common_view_bg);
        list.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void flushView(int msgType) {
        super.flushView(msgType);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Relies on fixedHeightMockListView having been created by initList; flushView reaches
        // this too.
        FixedHeightMockListView.FixHeightViewAdapter adapter = fixedHeightMockListView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected abstract FixedHeightMockListView.FixHeightViewAdapter createAdapter();
}

/*
 * LoadableView that builds an AdapterView with its adapter, handles its item clicks and long
 * clicks itself, and decides when to load more items for its ATaskMark. createContentView combines
 * the createAdapterView and createAdapter hooks; getMAdapter unwraps header and footer wrappers,
 * so emptiness checks and refreshes reach the subclass's own adapter. tryQueryNewItems checks the
 * mark's load-end flag and task status before calling handleLoadNewItems and then updates the view
 * status.
 */
package com.base.ui.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;

import com.base.mob.AMApplication;
import com.base.mob.task.AServiceWrapper;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.mark.ATaskMark;
import com.base.ui.widget.GridViewWithHeaderAndFooter;

public abstract class LoadableList<A extends AMApplication> extends LoadableView<A>
		implements IResultReceiver, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	public final static String TAG = LoadableList.class.getSimpleName();

	protected AdapterView adapterView;

	public LoadableList(Context context) {
		super(context);
	}

	public LoadableList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createContentView() {
		adapterView = createAdapterView();
		adapterView.setVerticalScrollBarEnabled(false);
		adapterView.setHorizontalScrollBarEnabled(false);
		// The list itself takes focus before its row views.
		adapterView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		adapterView.setOnItemClickListener(this);
		adapterView.setOnItemLongClickListener(this);
		BaseAdapter adapter = createAdapter();
		// ExpandableListView needs its own setAdapter overload, so the created adapter must then
		// also implement ExpandableListAdapter.
		if (adapterView instanceof ExpandableListView) {
			((ExpandableListView) adapterView).setAdapter((ExpandableListAdapter) adapter);
		} else {
			adapterView.setAdapter(adapter);
		}
		return adapterView;
	}

	protected abstract AdapterView createAdapterView();

	protected abstract BaseAdapter createAdapter();

	public AdapterView getAdapterView() {
		return adapterView;
	}

	@Override
	public boolean isLoadDataEmpty() {
		// Counts only the wrapped adapter, so header or footer views never make the list look
		// non-empty.
		return getDataItemCount() == 0;
	}

	public int getDataItemCount() {
		Adapter adapter = getMAdapter();
		return (adapter != null ? adapter.getCount() : 0);
	}

	protected BaseAdapter getMAdapter() {
		// Unwraps both the ListView header wrapper and the grid's header wrapper; any other
		// adapter is cast as is.
		Adapter adapter = null;
		if (adapterView != null) {
			adapter = adapterView.getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = (BaseAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			} else if (adapter instanceof GridViewWithHeaderAndFooter.HeaderViewGridAdapter) {
				adapter = (BaseAdapter) ((GridViewWithHeaderAndFooter.HeaderViewGridAdapter) adapter).getWrappedAdapter();
			}
		}
		return (BaseAdapter) adapter;
	}

	@Override
	protected void tryQueryNewItems(int taskType) {
		// Type 0 always updates the view status; other types update it only when the task status
		// is not 1.
		if (taskType == 0) {
			tryQueryNewItems(true, taskType);
		} else {
			tryQueryNewItems(false, taskType);
		}
	}

	protected void tryQueryNewItems(boolean showStatus, int taskType) {
		// Loads when the mark is not at its end, or when taskType is 1 even at the end, and only
		// if the status is neither 1 nor 2.
		if ((!mTaskMark.isLoadEnd() || taskType == 1)
				&& mTaskMark.getTaskStatus() != 1
				&& mTaskMark.getTaskStatus() != 2) {
			mTaskMark.setTaskType(taskType);
			if (mTaskMark.getDependTask() != null) {
				mTaskMark.getDependTask().setTaskType(taskType);
			}
			if (isAutoLoad()) {
				handleLoadNewItems(mTaskMark);
			} else {
				mTaskMark.setTaskStatus(3);
			}
		} else if (mTaskMark.getTaskStatus() == 1) {
			// Status 1 hands the running task's results to this list through forceTakeoverTask.
			AServiceWrapper.forceTakeoverTask(this, mTaskMark);
		}
		// With showStatus false and status 1, the view status is left as it was.
		if (showStatus
				|| mTaskMark.getTaskStatus() != 1) {
			updateViewStatus(mTaskMark);
		}
	}

	protected abstract void handleLoadNewItems(ATaskMark taskMark);

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		BaseAdapter adapter = getMAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}

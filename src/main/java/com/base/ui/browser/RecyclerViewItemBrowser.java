/*
 * Uses a RecyclerView as LoadableView's content view and judges emptiness by the item count of the
 * adapter attached to it. tryQueryNewItems decides whether to start a load through the subclass's
 * handleLoadNewItems, take over a task already running, or only mark the task as waiting, and then
 * refreshes the status display. notifyDataSetChanged updates the placeholders first and the
 * adapter second. The header and footer helpers act only when the attached adapter is an
 * ARecyclerViewWithHeaderFooterAdapter.
 */
package com.base.ui.browser;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.base.mob.AMApplication;
import com.base.mob.task.AServiceWrapper;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.mark.ATaskMark;
import com.base.ui.R;

/**
 * recyclerView 就是contentView
 */
public abstract class RecyclerViewItemBrowser<A extends AMApplication> extends LoadableView<A> implements IResultReceiver{
	public static final String TAG = RecyclerViewItemBrowser.class.getSimpleName();
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView.Adapter adapter;
	
	public RecyclerViewItemBrowser(Context context) {
		super(context);
	}

	public RecyclerViewItemBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Called from initView; the layout manager is set before the adapter, both from subclass
	 * hooks, and the fixed id means initView's fallback id is never used here.
	 */
	@Override
	protected View createContentView() {
		recyclerView = new RecyclerView(this.getContext());
		recyclerView.setId(R.id.mui__recyclerview_id);
		layoutManager = createLayoutManager();
		recyclerView.setLayoutManager(layoutManager);
		adapter = createAdapter();
		recyclerView.setAdapter(adapter);
		setRecyclerViewParameters(recyclerView);
		return recyclerView;
	}
	
	protected void setRecyclerViewParameters(RecyclerView recyclerView){
		recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		recyclerView.addItemDecoration(createItemDecoration());

		recyclerView.setPadding(0, 0, 0, 0);
	}
	
	protected RecyclerView.ItemDecoration createItemDecoration(){
		RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(this.getContext(), 0);
		itemDecoration.setPadding(0, 0, 0, 0);
		return itemDecoration;
	}
	
	@Override
	public boolean isLoadDataEmpty() {
		// No adapter counts as zero items, so the view reads as empty before the content is built.
		return getDataItemCount() == 0;
	}
	
	public int getDataItemCount() {
		int size = 0;
		RecyclerView.Adapter adapter = getMAdapter();
		if(adapter != null) {
			size = adapter.getItemCount();
		}
		return size;
	}

	protected abstract RecyclerView.Adapter createAdapter();
	
	/**
	 * Reads the adapter from the RecyclerView rather than the field, so an adapter swapped in
	 * later is the one counted and notified.
	 */
	protected RecyclerView.Adapter getMAdapter() {
		if(recyclerView != null) {
			return recyclerView.getAdapter();
		}
		return null;
	}
	
	protected abstract RecyclerView.LayoutManager createLayoutManager();
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		RecyclerView.Adapter adapter = getMAdapter();
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void tryQueryNewItems(int taskType){
		// Only type 0 forces a status update; other types update the status only when the mark is
		// not running.
		if(taskType == 0) {
			tryQueryNewItems(true, taskType);
		} else {
			tryQueryNewItems(false, taskType);
		}
	}
	
	protected void tryQueryNewItems(boolean showStatus, int taskType) {
		// No new load starts when the data is fully loaded (unless this is a type 1 refresh), when
		// a task is running, or when the mark is in error; a running task is taken over so its
		// result still reaches this view.
		if((mTaskMark.isLoadEnd() && taskType != 1)
			 || (mTaskMark.getTaskStatus() == 1)
			 || (mTaskMark.getTaskStatus() == 2)) {
			if(mTaskMark.getTaskStatus() == 1) {
				// 正在拉取数据，接管该任务
				AServiceWrapper.forceTakeoverTask(this, mTaskMark);
			}
		} else {
			// The type is copied to the dependent task so both report under the same type.
			mTaskMark.setTaskType(taskType);
			if(mTaskMark.getDependTask() != null) {
				// 依赖任务使用相同的类型
				mTaskMark.getDependTask().setTaskType(taskType);
			}
			if(isAutoLoad()) {
				handleLoadNewItems(mTaskMark);
			} else {
				// Status 3 becomes WAIT, which shows the wait button for a manual load.
				mTaskMark.setTaskStatus(3);
			}
		}
		// For example, a type 1 refresh whose mark is in status 1 after this call leaves the
		// display untouched, while a type 0 load always updates it.
		if(showStatus
				|| (mTaskMark.getTaskStatus() != 1)) {
			// 处理界面状态
			updateViewStatus(mTaskMark);
		}
	}
	
	protected abstract void handleLoadNewItems(ATaskMark taskMark);
	
	/**
	 * Does nothing for other adapters; recyclerView must already exist, so call this only after
	 * initView has run.
	 */
	protected void addHeader(View view){
		if(recyclerView.getAdapter() instanceof ARecyclerViewWithHeaderFooterAdapter){
			ARecyclerViewWithHeaderFooterAdapter adapter = (ARecyclerViewWithHeaderFooterAdapter) recyclerView.getAdapter();
			adapter.addHeader(view);
		}
	}
	
	protected void removeHeader(View view){
		if(recyclerView.getAdapter() instanceof ARecyclerViewWithHeaderFooterAdapter){
			ARecyclerViewWithHeaderFooterAdapter adapter = (ARecyclerViewWithHeaderFooterAdapter) recyclerView.getAdapter();
			adapter.removeHeader(view);
		}
	}
	
	protected void addFooter(View view){
		if(recyclerView.getAdapter() instanceof ARecyclerViewWithHeaderFooterAdapter){
			ARecyclerViewWithHeaderFooterAdapter adapter = (ARecyclerViewWithHeaderFooterAdapter) recyclerView.getAdapter();
			adapter.addFooter(view);
		}
	}
	
	protected void removeFooter(View view){
		if(recyclerView.getAdapter() instanceof ARecyclerViewWithHeaderFooterAdapter){
			ARecyclerViewWithHeaderFooterAdapter adapter = (ARecyclerViewWithHeaderFooterAdapter) recyclerView.getAdapter();
			adapter.removeFooter(view);
		}
	}
}

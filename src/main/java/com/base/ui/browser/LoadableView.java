/*
 * Stacks an optional top view, a content view that takes the remaining height by weight, an empty
 * view, a status strip and an optional bottom view, then swaps between content, a loading
 * placeholder and the empty view according to the bound ATaskMark. initLoadableView binds the mark
 * and either starts a query through the subclass's tryQueryNewItems or takes over a running task
 * and shows its current status. Results arrive in receiveResult, which maps the mark's numeric
 * status into lastNoteState and sends a message; handleChainMessage answers it with
 * doUpdateStatusView. The inner StatusView shows a loading indicator or a wait/retry button whose
 * click restarts loading through handleManualLoadItem.
 */
package com.base.ui.browser;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.mob.AMApplication;
import com.base.mob.MLog;
import com.base.mob.service.ActionException;
import com.base.mob.task.AServiceWrapper;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.mark.ATaskMark;
import com.base.ui.R;
import com.base.ui.util.UIConstants;
import com.base.ui.view.CommonInfoView;

/**
 * 根据ATaskMark的状态显示加载中、空数据、出错重试等界面，
 * 状态机可以被接管
 */
public abstract class LoadableView<A extends AMApplication >extends CommonInfoView<A> implements IResultReceiver{
	public static final String TAG = LoadableView.class.getSimpleName();
	
	protected View topView;
	protected View contentView;
	protected View bottomView;
	protected View loadingView;
	private View emptyView;
	
	protected ATaskMark mTaskMark;
	private boolean mAutoLoad = true; // 为false时只置为等待状态，需要手动加载
	/**
	 * Last status derived from the mark; reset to OVER by every initLoadableView call and read
	 * only by doUpdateStatusView.
	 */
	private ViewStatus lastNoteState = ViewStatus.OVER;
	private StatusView statusView;
	
	/**
	 * changeViewStatus maps task status 0 to OVER, 1 to DOING, 2 to ERROR and 3 to WAIT; any other
	 * status throws.
	 */
	protected enum ViewStatus{
		OVER, DOING, WAIT, ERROR
	}
	
	public LoadableView(Context context) {
		super(context);
	}

	public LoadableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void initLoadableView() {
		initLoadableView(null, true, true, false);
	}
	
	public void initLoadableView(ATaskMark taskMark) {
		initLoadableView(taskMark, true, true, false);
	}
	
	/**
	 * loadInit为false时不主动拉取数据
	 */
	public void initLoadableView(ATaskMark taskMark, boolean loadInit) {
		initLoadableView(taskMark, true, loadInit, false);
	}
	
	
	/**
	 * The children are rebuilt when there is no content view yet, the mark is null or it differs
	 * from the bound one; re-binding the same mark keeps the existing views and data.
	 */
	public void initLoadableView(ATaskMark taskMark, boolean autoLoad, boolean loadInit, boolean forceLoad) {
		if(contentView == null || taskMark == null || this.mTaskMark != taskMark) {
			this.mTaskMark = taskMark;
			initView(getContext());
		} else {
			this.mTaskMark = taskMark;
		}
		
		this.mAutoLoad = autoLoad;
		this.lastNoteState = ViewStatus.OVER;
		MLog.d(false, TAG, "%%%% \n loadInit: "+loadInit+" empty: "+isLoadDataEmpty()+"\n forceload: "+forceLoad+" \ntaskmark: "+this.mTaskMark);
		// A query starts only with loadInit and a mark, and then only if forced, if no data is
		// shown, or if the mark is in status 3 (WAIT); for example a first bind with an empty
		// adapter calls tryQueryNewItems(0).
		if(loadInit && mTaskMark != null && (forceLoad || isLoadDataEmpty() || mTaskMark.getTaskStatus() == 3)) {
			tryQueryNewItems(0);
		} else {
			if(mTaskMark != null) {
				// The mark may already have a task running, so this view takes it over as the
				// IResultReceiver and its result lands in receiveResult.
				AServiceWrapper.forceTakeoverTask(this, mTaskMark);
			}
			updateViewStatus(mTaskMark);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * removeAllViews drops the old loading view too, so the field is cleared to let
	 * showLoadingProgeessView create a fresh one; the child order is top, content, empty, status,
	 * bottom.
	 */
	protected void initView(Context context) {
		removeAllViews();
		loadingView = null;
		topView = createTopView(context);
		if(topView != null) {
			addView(topView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		contentView = createContentView();
		contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// A subclass's own id is kept; the fallback id is set only when the content view has none.
		if (contentView.getId() == View.NO_ID) {
			contentView.setId(R.id.mui__loadable_contentview_id);
		}
		LinearLayout.LayoutParams linerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				0);
		linerLayoutParams.weight = 1;
		addView(contentView, linerLayoutParams);
		
		emptyView = createEmptyView();
		if (emptyView != null) {
			// The empty view reuses the content's weighted parameters, so it fills the same space
			// when content is hidden.
			addView(emptyView, linerLayoutParams);
		}
		statusView = createStatusView(context);
		if (statusView != null) {
			addView(statusView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		bottomView = createBottomView(context);
		if(bottomView != null) {
			addView(bottomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} 
		// Sets the initial choice of content, loading or empty view before any result arrives.
		updateEmptyView();
	}

	protected View createTopView(Context context) {
		return null;
	}
	
	protected View createEmptyView() {
		return LayoutInflater.from(this.getContext()).inflate(R.layout.mui__empty_view, null);
	}
	
	protected StatusView createStatusView(Context context){
		StatusView statusView = new StatusView(context);
		statusView.setBackgroundColor(this.getResources().getColor(R.color.mui__status_frame_bg));
		statusView.setFocusable(false);
		statusView.hideNoteView();
		return statusView;
	}
	
	protected View createBottomView(Context context){
		return null;
	}
	
	/**
	 * 出错或等待状态时可以手动加载
	 */
	protected boolean isCanManualLoad() {
		// Manual loading is allowed only in status 2 (ERROR) or 3 (WAIT), the two states in which
		// the button is visible.
		return mTaskMark != null && (mTaskMark.getTaskStatus() == 2 || mTaskMark.getTaskStatus() == 3);
	}
	
	/**
	 * For task type 0 the status is set to 3 first, because the subclass's tryQueryNewItems does
	 * nothing while the mark is in status 2; task type 1 goes through the refresh path.
	 */
	protected void handleManualLoadItem() {
		if(mTaskMark != null) {
			if(mTaskMark.getTaskType() == 0) {
				mTaskMark.setTaskStatus(3);
				tryQueryNewItems(0);
			} else if(mTaskMark.getTaskType() == 1){
				handleRefreshLoadItem();
			}
		} 
	}

	/**
	 * 返回值表示是否处理了刷新加载
	 */
	public boolean  handleRefreshLoadItem() {
		// Refused while the mark is in status 1 (running); otherwise the mark is reinitialised and
		// a type 1 query is started.
		boolean succ = false;
		if(mTaskMark != null && mTaskMark.getTaskStatus() != 1) {
			mTaskMark.reinitTaskMark();
			tryQueryNewItems(1);
			succ = true;
		} 
		return succ;
	}
	
	protected View createStatusFrameLoadingView() {
		return LayoutInflater.from(this.getContext()).inflate(R.layout.mui__status_frame_loading_view, null);
	}
	
	protected Button createStatusFrameWaitButton() {
		Button waitButton = new Button(this.getContext());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		waitButton.setLayoutParams(layoutParams);
		waitButton.setMinHeight(getResources().getDimensionPixelSize(R.dimen.mui__status_frame_wait_button_min_height));
		waitButton.setTextColor(getResources().getColor(R.color.mui__status_frame_wait_button_text_color));
		// The dimension is read in pixels, so the text size is set with COMPLEX_UNIT_PX to avoid
		// scaling it twice.
		waitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.mui__status_frame_wait_button_font_size));
		waitButton.setGravity(Gravity.CENTER);
		waitButton.setBackgroundColor(getResources().getColor(R.color.mui__status_frame_wait_button_background_color));
		return waitButton;
	}
	
	protected abstract View createContentView();
	
	/**
	 *  数据列表是否为空
	 */
	public abstract boolean isLoadDataEmpty();
	

	/**
	 * Type 0 is what the initial and manual loads request, type 1 what handleRefreshLoadItem
	 * requests.
	 */
	protected abstract void tryQueryNewItems(int taskType) ;

	/**
	 * Accepts null, the bound mark or a sub-mark of it; any other mark throws, so stale results
	 * cannot drive this view.
	 */
	protected void updateViewStatus(ATaskMark aTaskMark) {
		
		if(aTaskMark !=null && aTaskMark != mTaskMark && !aTaskMark.isSubTaskMarkOf(mTaskMark)) {
			throw new IllegalArgumentException("aTaskMark 不被接受："+aTaskMark);
		}
		changeViewStatus(aTaskMark);
	}
	
	private void changeViewStatus(ATaskMark aTaskMark) {
		if(aTaskMark == null) {
			lastNoteState = ViewStatus.OVER;
		}else {
			switch(aTaskMark.getTaskStatus()) {
				case 0:
					lastNoteState = ViewStatus.OVER;
					break;
				case 1:
					lastNoteState = ViewStatus.DOING;
					break;
				case 2:
					lastNoteState = ViewStatus.ERROR;
					break;
				case 3:
					lastNoteState = ViewStatus.WAIT;
					break;
				default:
					throw new IllegalArgumentException("unknow status taskMark: "+aTaskMark);
			} 
		}
		// The views are not changed here; the change happens when handleChainMessage receives this
		// id.
		sendEmptyMessage(R.id.mui__mm_update_load_state_id);
	}
	
	@Override
	public void handleChainMessage(Message message) {
		if(message.what == R.id.mui__mm_update_load_state_id) {
			doUpdateStatusView();
		} else if(message.what == R.id.mui__delay_flush_view) {
			// 延迟刷新
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Without a status strip only the full-area placeholders are updated.
	 */
	private void doUpdateStatusView() {
		if(statusView == null) {
			updateEmptyView();
		} else {
			switch(lastNoteState) {
			case DOING:
				// While loading with no data, with a loading placeholder present, or for a type 1
				// load, the full-area view shows progress and the strip's button is hidden; only a
				// type 0 load over existing items, such as a further page below 20 shown items,
				// shows the strip's loading indicator.
				if(this.isLoadDataEmpty() || loadingView != null || mTaskMark.getTaskType() == 1) {
					updateEmptyView();
					statusView.hideWaitView();
				}else {
					statusView.showLoadView();
				}
				break;
				
			case ERROR:
				statusView.showErrorView();
				break;
		
			case WAIT:
				statusView.showWaitView();
				break;
			case OVER:
				updateEmptyView();
				statusView.hideNoteView();
				break;
			default:
				throw new IllegalArgumentException("unknow status lastNoteState: "+lastNoteState);
			}
		}
	}

	/**
	 * Three outcomes: no mark or some data removes the placeholders and shows content; no data
	 * with the load ended shows the empty view; no data while still loading shows the loading
	 * view.
	 */
	protected void updateEmptyView() {
		if(mTaskMark == null || !this.isLoadDataEmpty()) {
			clearLoadingProgressView();
		} else { 
			if(mTaskMark.isLoadEnd()) {
				// 加载结束了
				if(loadingView != null) {
					removeView(loadingView);
					loadingView = null; // 同实例不能多次addView
				}
				if(emptyView != null) {
					// clearLoadingProgressView may have removed the empty view, so it is
					// reinserted at the content view's index, taking the place of the now hidden
					// content.
					if(indexOfChild(emptyView) == -1) {
						LinearLayout.LayoutParams linerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								0);
						linerLayoutParams.weight = 1;
						// 在中间
						int index = indexOfChild(contentView);
						addView(emptyView, index, linerLayoutParams);
					}
					contentView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					clearLoadingProgressView();
				}
			} else {
				showLoadingProgeessView();
			}
		}
	}
	
	@Override
	public void flushView(int what) {
		notifyDataSetChanged();
		
		// Top and bottom views that are CommonInfoView are refreshed along with this view.
		if(topView instanceof CommonInfoView) {
			((CommonInfoView) topView).flushView(UIConstants.NONE_VIEW);
		}
		if(bottomView instanceof CommonInfoView) {
			((CommonInfoView) bottomView).flushView(UIConstants.NONE_VIEW);
		}
	}
	
	@Override
	public void receiveResult(ATaskMark taskMark,
			ActionException exception, Object trackerResult) {
		// Data is refreshed before the status, so isLoadDataEmpty already reflects the new items
		// when the status view is chosen.
		if(taskMark == mTaskMark || taskMark.isSubTaskMarkOf(mTaskMark)) {
			notifyDataSetChanged();
			updateViewStatus(taskMark);
		}
	}

	private void clearLoadingProgressView() {
		if(loadingView != null) {
			removeView(loadingView);
			loadingView = null; // 同实例不能多次addView
		}
		if(emptyView != null) {
			removeView(emptyView);
		}
		if(contentView != null && contentView.getVisibility() != View.VISIBLE) {
			contentView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The loading view is created once and kept until removed; it is inserted at the content
	 * view's index so it appears where the hidden content was.
	 */
	private void showLoadingProgeessView() {
		if(loadingView == null) {
			loadingView = this.createLoadingView(getContext());
			LinearLayout.LayoutParams linerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					0);
			linerLayoutParams.weight = 1;
			// 在中间
			int index = indexOfChild(contentView);
			addView(loadingView, index, linerLayoutParams);
		}
		
		contentView.setVisibility(View.GONE);
		if(emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		
		loadingView.setVisibility(View.VISIBLE);
	}
	
	protected View createLoadingView(Context context) {
		return LayoutInflater.from(this.getContext()).inflate(R.layout.mui__loading_view, null);
	}
	
	public void notifyDataSetChanged() {
		updateEmptyView();
	}
	

	public void notifyDataSetChangedDelay() {
		// Handled by handleChainMessage, which calls notifyDataSetChanged after DELAY_FLUSH_TIME
		// milliseconds.
		sendEmptyMessageDelay(R.id.mui__delay_flush_view, DELAY_FLUSH_TIME);
	}
	
	public ATaskMark getTaskMark() {
		return mTaskMark;
	}
	
	public void showTopView() {
		if(topView != null) {
			topView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideTopView() {
		if(topView != null) {
			topView.setVisibility(View.GONE);
		}
	}
	
	public void showBottomView() {
		if(bottomView != null) {
			bottomView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideBottomView() {
		if(bottomView != null) {
			bottomView.setVisibility(View.GONE);
		}
	}
	
	private final int DELAY_FLUSH_TIME = 50; // 毫秒
	
	
	public boolean isAutoLoad() {
		return mAutoLoad;
	}
	
	/**
	 * Read by the subclass's query path; false leaves the mark in status 3 so the wait button is
	 * shown instead of loading.
	 */
	public void setAutoLoad(boolean autoLoad) {
		mAutoLoad = autoLoad;
	}
	
	/**
	 * Inner class, so it builds its children and handles clicks through the enclosing view's
	 * factory methods and load logic.
	 */
	public class StatusView extends FrameLayout implements View.OnClickListener{
		protected View loadView;
		protected Button waitButton;
		
		public StatusView(Context context) {
			super(context);
			initNoteView(context);
		}

		public StatusView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initNoteView(context);
		}
		
		/**
		 * Both children start invisible and the frame hidden; the button's id is what onClick
		 * checks.
		 */
		private void initNoteView(Context context) {
			this.setFocusable(false);
			loadView = createStatusFrameLoadingView();
			loadView.setId(R.id.mui_status_frame_loading_view_id);
			loadView.setFocusable(false);
			loadView.setVisibility(View.INVISIBLE);
			waitButton = createStatusFrameWaitButton();
			waitButton.setId(R.id.mui_status_frame_wait_button_id);
			waitButton.setFocusable(false);
			waitButton.setVisibility(View.INVISIBLE);
			
			waitButton.setOnClickListener(this);
			addNoteFrameView(context, loadView, waitButton);
			hideNoteView();
		}
		
		/**
		 * Override to arrange the loading view and button differently inside the frame.
		 */
		protected void addNoteFrameView(Context context, View loadView, TextView waitView) {
			addView(loadView);
			addView(waitView);
		}
		
		public void showLoadView() {
			this.setVisibility(View.VISIBLE);
			waitButton.setVisibility(View.GONE);
			loadView.setVisibility(View.VISIBLE);
		}
		
		/**只隐藏waitButton*/
		public void hideWaitView() {
			waitButton.setVisibility(View.GONE);
		}
		
		public void showErrorView() {
			this.setVisibility(View.VISIBLE);
			waitButton.setVisibility(View.VISIBLE);
			waitButton.setText(R.string.mui__status_frame_retry);
			loadView.setVisibility(View.GONE);
		}
		
		public void showWaitView() {
			this.setVisibility(View.VISIBLE);
			waitButton.setVisibility(View.VISIBLE);
			waitButton.setText(R.string.mui__status_frame_load_wait);
			loadView.setVisibility(View.GONE);
		}
		
		public void hideNoteView() {
			this.setVisibility(View.GONE);
		}
		
		/**
		 * Clicks are ignored unless the mark is in ERROR or WAIT; the frame is hidden before
		 * loading so the next status update decides what to show.
		 */
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.mui_status_frame_wait_button_id) {
				if(isCanManualLoad()) {
					hideNoteView();
					handleManualLoadItem();
				}
			}
		} 
	}
}

package com.base.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.base.mob.task.mark.ATaskMark;

/**
 * Pull-to-refresh container: header above the content, footer below it. When the content (an
 * IPullable) is pulled down past the header's height and released, onRefresh is called; pulled up
 * past the footer's height, onLoadMore. The header or footer then stays out until refreshFinish.
 */
public abstract class ARefreshViewController extends ViewGroup {

	public interface OnRefreshListener {
		void onRefresh(ARefreshViewController controller);

		void onLoadMore(ARefreshViewController controller);
	}

	/**
	 * INIT: not pulled past the refresh distance. RELEASE_TO_REFRESH: past it, so a release starts
	 * a refresh. REFRESHING: waiting for refreshFinish, and pulls are ignored.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	protected View headerView;
	protected View contentView;
	protected View footerView;

	private OnRefreshListener mListener;
	private int state = INIT;
	/** How far the content is moved: down (> 0) shows the header, up (< 0) the footer. */
	private float offset;
	/**
	 * Y of the previous event, so each move is measured from the last one, not from the down.
	 */
	private float lastY;

	public ARefreshViewController(Context context) {
		super(context);
		initView();
	}

	public ARefreshViewController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		headerView = createRefreshHeaderView();
		contentView = createContentView();
		footerView = createRefreshFooterView();
		addView(headerView);
		addView(contentView);
		addView(footerView);
		// offset is still 0 here, so this is always the header.
		IPullableTracker tracker = tracker();
		if (tracker != null) {
			tracker.onRefreshInit();
		}
	}

	/** Usually an IPullableTracker, so it can show the pull state. */
	protected abstract View createRefreshHeaderView();

	/** Must implement IPullable. Called from the constructor. */
	protected abstract View createContentView();

	protected abstract View createRefreshFooterView();

	/** The task that the content loads; may be null. This class does not use it. */
	protected abstract ATaskMark createTaskMark();

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// dy > 0 is a move down.
				float dy = ev.getY() - lastY;
				lastY = ev.getY();
				// A move taken by the pull reaches the content as a cancel, so it neither scrolls
				// nor clicks.
				if (pull(dy)) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				release();
				break;
		}
		// The event always reaches the children. Returning true keeps the whole gesture here even
		// when no child takes the down.
		super.dispatchTouchEvent(ev);
		return true;
	}

	/**
	 * Moves the content by half of the finger's move dy, if it may be pulled that way. Returns
	 * whether the move was taken by the pull.
	 */
	public boolean pull(float dy) {
		IPullable pullable = (IPullable) contentView;
		// A pull may only start from offset 0 toward an edge the content allows. Once started, it
		// goes on whatever the content says.
		if (state == REFRESHING
				|| offset == 0 && !(dy > 0 && pullable.canPullDown() || dy < 0 && pullable.canPullUp())) {
			return false;
		}
		// Half the finger's move: dy 40px moves the content 20px.
		float moved = offset + dy / 2;
		// A pull ends at the edge it started from; it does not turn into the opposite pull.
		offset = offset > 0 && moved < 0 || offset < 0 && moved > 0 ? 0 : moved;
		float refreshDis = refreshDistance();
		// Either direction uses the same state. The sign of offset at release picks onRefresh or
		// onLoadMore.
		int newState = Math.abs(offset) >= refreshDis ? RELEASE_TO_REFRESH : INIT;
		IPullableTracker tracker = tracker();
		if (tracker != null) {
			// The state callbacks fire only when the refresh distance is crossed. onPullToRefresh
			// fires on every move.
			if (newState != state) {
				if (newState == RELEASE_TO_REFRESH) {
					tracker.onReleaseToRefresh();
				} else {
					tracker.onRefreshInit();
				}
			}
			tracker.onPullToRefresh(refreshDis, Math.abs(offset), this);
		}
		// Set after the tracker calls, so the comparison above sees the previous state.
		state = newState;
		requestLayout();
		return true;
	}

	/**
	 * Ends a pull. Past the refresh distance the header (or footer) stays out and the listener is
	 * called; short of it the content moves back.
	 */
	public void release() {
		if (state == RELEASE_TO_REFRESH) {
			state = REFRESHING;
			boolean down = offset > 0;
			// Snaps to exactly the header (or footer) height so it stays fully shown: offset 150
			// with a 120px header becomes 120.
			offset = Math.signum(offset) * refreshDistance();
			IPullableTracker tracker = tracker();
			if (tracker != null) {
				tracker.onRefreshing();
			}
			requestLayout();
			if (mListener != null) {
				if (down) {
					mListener.onRefresh(this);
				} else {
					mListener.onLoadMore(this);
				}
			}
		} else if (state == INIT && offset != 0) {
			offset = 0;
			requestLayout();
		}
	}

	/**
	 * Ends the refresh or load started by a pull: result 0 is success, 1 failure. The header or
	 * footer is hidden again. Does nothing when no refresh is running.
	 */
	public void refreshFinish(int result) {
		if (state != REFRESHING) {
			return;
		}
		// Must be read before offset is reset, because at offset 0 tracker() always gives the
		// header, and the footer of a load would hear nothing.
		IPullableTracker tracker = tracker();
		if (tracker != null) {
			if (result == 0) {
				tracker.onRefreshSuccess();
			} else {
				tracker.onRefreshError();
			}
			// After the result, the tracker goes back to its initial look.
			tracker.onRefreshInit();
		}
		state = INIT;
		offset = 0;
		requestLayout();
	}

	private IPullableTracker tracker() {
		// At offset 0 this is the header.
		View view = offset < 0 ? footerView : headerView;
		return view instanceof IPullableTracker ? (IPullableTracker) view : null;
	}

	/** Height of the header (or footer) being pulled out; 60dp while it has not been measured. */
	private float refreshDistance() {
		int height = (offset < 0 ? footerView : headerView).getMeasuredHeight();
		// 60dp is 180px on a density-3 screen.
		return height > 0 ? height : 60 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sets this view's own size first, so the children can be measured against it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Header and footer take their natural height. The content fills the whole view.
		headerView.measure(width, unspecified);
		contentView.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		footerView.measure(width, unspecified);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// At offset 0 the header sits just above the top edge and the footer just below the
		// bottom, both out of view.
		int top = (int) offset;
		int bottom = top + contentView.getMeasuredHeight();
		headerView.layout(0, top - headerView.getMeasuredHeight(), r - l, top);
		contentView.layout(0, top, r - l, bottom);
		footerView.layout(0, bottom, r - l, bottom + footerView.getMeasuredHeight());
	}
}

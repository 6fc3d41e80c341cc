package com.base.ui.view.refresh;

/**
 * Header or footer of an ARefreshViewController, told about each change of the pull state.
 */
public interface IPullableTracker {
	/**
	 * Called at start, on dropping below the refresh distance, and after each result.
	 */
	void onRefreshInit();

	/**
	 * moveDis is how far the view is pulled out; reaching refreshDis makes a release start the
	 * refresh.
	 */
	void onPullToRefresh(float refreshDis, float moveDis, ARefreshViewController controller);

	/**
	 * Called once when the pull reaches the refresh distance.
	 */
	void onReleaseToRefresh();

	void onRefreshing();

	void onRefreshSuccess();

	void onRefreshError();
}

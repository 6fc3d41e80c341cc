package com.base.ui.view.refresh;

/**
 * Content of an ARefreshViewController: tells whether it is scrolled to the edge where a pull may
 * start.
 */
public interface IPullable {
	/**
	 * True when the content is at its top, so a pull down may begin. canPullUp is the same for the
	 * bottom.
	 */
	boolean canPullDown();

	boolean canPullUp();
}

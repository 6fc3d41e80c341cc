// Stands in for recyclerview-v7 StaggeredGridLayoutManager: RecyclerView lays it out as an even grid; full-span items take a row.
package android.support.v7.widget;

import android.view.ViewGroup;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

	public static final int GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS = 2;

	private final int spanCount;

	/**
	 * orientation is ignored, so the grid is always vertical here.
	 */
	public StaggeredGridLayoutManager(int spanCount, int orientation) {
		this.spanCount = spanCount;
	}

	public int getSpanCount() {
		return spanCount;
	}

	/** An even grid leaves no gaps to handle. */
	public void setGapStrategy(int gapStrategy) {
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {

		boolean fullSpan;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public void setFullSpan(boolean fullSpan) {
			this.fullSpan = fullSpan;
		}
	}
}

// Stands in for recyclerview-v7 GridLayoutManager: RecyclerView fills rows of spanCount spans, each item taking its span size.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

	private final int spanCount;
	private SpanSizeLookup spanSizeLookup;

	public GridLayoutManager(Context context, int spanCount) {
		super(context);
		// There is no check that spanCount is at least 1, unlike GridLayoutManager.
		this.spanCount = spanCount;
	}

	public int getSpanCount() {
		return spanCount;
	}

	public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
		this.spanSizeLookup = spanSizeLookup;
	}

	int getSpanSize(int position) {
		return spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
	}

	public abstract static class SpanSizeLookup {

		public abstract int getSpanSize(int position);
	}
}
